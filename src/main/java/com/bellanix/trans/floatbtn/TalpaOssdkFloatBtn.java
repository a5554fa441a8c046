/*
 * Builds a round floating button as a FrameLayout with two stacked children. The constructor reads
 * the colors, the shadow offset, the blur and the icon from XML attributes. It reads the fixed
 * size, the start margin, the size limits and the mask alphas from resources. Once inflation ends,
 * onFinishInflate adds a blurred shadow circle and then the icon view on top, both sized from the
 * same size value. onMeasure keeps the whole button within the maximum width and height.
 */
package com.bellanix.trans.floatbtn;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellanix.trans.R;
import com.bellanix.trans.animation.PulseDrawable;

public class TalpaOssdkFloatBtn extends FrameLayout {
    private int floatColor;
    private int shadowColor;
    private int shadowOffsetY;
    private int iconResId;
    private int size;
    private int shadowRadius;
    private int marginLeft;
    private int maxHeight;
    private int maxWidth;
    private int maskStartAlpha;
    private int maskEndAlpha;
    /**
     * Unset attributes fall back to black colors, a zero offset and blur, and an icon id of -1,
     * which onFinishInflate treats as no icon.
     */
    public TalpaOssdkFloatBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TalpaOssdkFloatBtn);
        floatColor = ta.getColor(R.styleable.TalpaOssdkFloatBtn_talpaossdkFloatBtnColor,Color.BLACK);
        shadowColor = ta.getColor(R.styleable.TalpaOssdkFloatBtn_talpaossdkShadowColor,Color.BLACK);
        // getDimension returns float pixels, and the cast truncates them, so 4.7px becomes 4.
        shadowOffsetY = (int) ta.getDimension(R.styleable.TalpaOssdkFloatBtn_talpaossdkShadowOffsetY,0);
        shadowRadius = (int) ta.getDimension(R.styleable.TalpaOssdkFloatBtn_talpaossdkShadowRadius,0);
        iconResId = ta.getResourceId(R.styleable.TalpaOssdkFloatBtn_talpaossdkFloatBtnSrc,-1);
        // All attribute reads must happen before recycle, because the TypedArray must not be
        // touched afterwards.
        ta.recycle();
        // This one size is both the shadow circle's diameter and the icon view's width and height,
        // which keeps the two aligned.
        size = context.getResources().getDimensionPixelSize(R.dimen.talpaossdk_floatbtn_wh);
        marginLeft = context.getResources().getDimensionPixelSize(R.dimen.talpaossdk_floatbtn_marginLeft);
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.talpaossdk_floatbtn_maxHeight);
        maxWidth = context.getResources().getDimensionPixelSize(R.dimen.talpaossdk_floatbtn_maxWidth);
        maskStartAlpha = context.getResources().getInteger(R.integer.talpaossdk_floatbtn_mask_startalpha);
        maskEndAlpha = context.getResources().getInteger(R.integer.talpaossdk_floatbtn_mask_endalpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures normally. Any axis that comes out larger than its cap is
        // measured again with an EXACTLY spec at the cap. For example, a measured height of 300
        // with maxHeight 200 is re-measured at exactly 200, while the width keeps its original
        // spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        boolean needRemeasure = false;
        if (measuredHeight > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            needRemeasure = true;
        }
        if (measuredWidth > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            needRemeasure = true;
        }
        if (needRemeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // marginLeft becomes the shadow's offsetX, so the shadow circle shifts right by the same
        // start margin the icon view gets below.
        ShadowConfig config = new ShadowConfig(size,shadowColor,shadowOffsetY,shadowRadius,marginLeft);
        // FrameLayout draws its children in the order they were added, so the shadow goes in first
        // to lie under the icon.
        addView(new TalpaOssdkShadowBgView(getContext(),config));
        ImageView floatView = new ImageView(getContext());
        // This loads the same state-list animator resource that the shadow view uses, so both
        // children react to state changes with the same animation.
        floatView.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(),R.animator.talpaossdk_btn_shadow_anim));
        floatView.setScaleType(ImageView.ScaleType.CENTER);
        floatView.setBackground(new PulseDrawable(1,size,floatColor,
                Color.BLACK, getContext().getResources().getInteger(R.integer.talpaossdk_operation_item_bg_animation_duration),
                maskStartAlpha, maskEndAlpha));
        // The default of -1 fails this check, so the ImageView keeps no image when the attribute
        // is missing.
        if(iconResId>0){
            floatView.setImageResource(iconResId);
        }
        LayoutParams flp = new LayoutParams(size, size);
        flp.setMarginStart(marginLeft);
        // The 2px top margin matches the +2 in the shadow view's circle center, so the shadow sits
        // exactly offsetY below the icon.
        flp.topMargin=2;
        addView(floatView, flp);
    }

}
