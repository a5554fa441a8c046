/*
 * RelativeLayout that inflates its own item layout and fills in the icon and title given as XML
 * attributes. The shorter constructors chain to the three-argument one with null attrs and style
 * 0. That constructor reads the two resource ids and inflates the content. onFinishInflate then
 * applies them to the child views, which the getters expose for callers to change later.
 */
package com.bellanix.trans.operation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellanix.trans.R;

public class TalpaOssdkOperationView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;
    private int titleRes ;
    private int iconRes ;

    public TalpaOssdkOperationView(Context context) {
        this(context,null);
    }

    public TalpaOssdkOperationView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TalpaOssdkOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attrs is null, no attribute is found, so both ids fall back to -1 and nothing is
        // applied later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TalpaOssdkOperation);
        iconRes = typedArray.getResourceId(R.styleable.TalpaOssdkOperation_talpaossdkOperationItemIcon,-1);
        titleRes = typedArray.getResourceId(R.styleable.TalpaOssdkOperation_talpaossdkOperationItemTitle,-1);
        typedArray.recycle();
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // lookups just below find them at once.
        LayoutInflater.from(getContext()).inflate(R.layout.talpaossdk_operation_item_content,this,true);
        titleView = (TextView) findViewById(R.id.talpaossdk_item_tv);
        iconView = (ImageView) findViewById(R.id.talpaossdk_item_iv);
    }


    /**
     * Android calls onFinishInflate only for views inflated from XML, so an instance built in code
     * never applies iconRes or titleRes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.talpaossdk_item_tv);
        iconView = (ImageView) findViewById(R.id.talpaossdk_item_iv);
        // Only real (positive) resource ids are applied; the -1 default leaves the child as the
        // inflated layout defined it.
        if(iconRes > 0){
            iconView.setImageResource(iconRes);
        }
        if(titleRes>0){
            titleView.setText(titleRes);
        }
    }


    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
