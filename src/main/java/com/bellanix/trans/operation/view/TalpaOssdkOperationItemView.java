/*
 * RelativeLayout that, after XML inflation, finds its title TextView and icon ImageView by id and
 * keeps them in fields; the three constructors only pass through to the superclass.
 */
package com.bellanix.trans.operation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanix.trans.R;

public class TalpaOssdkOperationItemView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;

    public TalpaOssdkOperationItemView(Context context) {
        super(context);
    }

    public TalpaOssdkOperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalpaOssdkOperationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches only this view's children, so the inflated content must hold these
        // ids. A missing id leaves the field null, and a view of another type throws
        // ClassCastException at the cast.
        titleView = (TextView) findViewById(R.id.talpaossdk_item_tv);
        iconView = (ImageView) findViewById(R.id.talpaossdk_item_iv);
    }
}
