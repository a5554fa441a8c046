/*
 * Compound view that inflates a two-button layout into itself. After this view's XML inflation
 * finishes, it looks up the left and right buttons so callers can attach listeners to them.
 */
package com.bellanix.trans.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellanix.trans.R;

public class TalpaOssdkTwoBtnWithDivider extends LinearLayout {
	
	private Button leftButton;
	private Button rightButton;
	
	public TalpaOssdkTwoBtnWithDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.talpaossdk_two_btn_with_divider, this, true);
	}
	
	@Override
	protected void onFinishInflate() {
		// The constructor has already attached the inflated children, so both lookups can find
		// them. Before this callback both fields are null.
		leftButton = (Button) findViewById(R.id.talpaossdk_left_btn);
		rightButton = (Button) findViewById(R.id.talpaossdk_right_btn);
	}
	
	public Button getLeftButton() {
		return leftButton;
	}
	
	public Button getRightBtn() {
		return rightButton;
	}
	
	
}
