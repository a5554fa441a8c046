/*
 * Compound view that inflates a one-button layout into itself. Once this view's own XML inflation
 * finishes, it exposes that button to callers.
 */
package com.bellanix.trans.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellanix.trans.R;

public class TalpaOssdkOneBtnWithDivider extends LinearLayout {

	/**
	 * Null until onFinishInflate runs, then holds the child with id btn.
	 */
	private Button button;

	public TalpaOssdkOneBtnWithDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.talpaossdk_one_btn_with_divider, this, true);
	}
	
	@Override
	protected void onFinishInflate() {
		button = (Button) findViewById(R.id.btn);
	}
	
	public Button getButton() {
		return button;
	}
}
