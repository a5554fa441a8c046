/*
 * Draws a filled, blurred circle to serve as a button shadow. All settings come from a
 * ShadowConfig read once in the constructor: the circle radius is half the config size, the blur
 * is the config radius, and the two offsets move the center.
 */
package com.bellanix.trans.floatbtn;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bellanix.trans.R;

public class TalpaOssdkShadowBgView extends View {
    private Paint paint;
    private int shadowColor;
    private int radius;
    private int offsetY;
    private int blurRadius;
    private int offsetX;

    public TalpaOssdkShadowBgView(Context context,ShadowConfig config) {
        super(context);
        configure(config);
    }

    private void configure(ShadowConfig config) {
        radius = config.getSize()/2;
        offsetY = config.getOffsetY();
        shadowColor = config.getColor();
        blurRadius = config.getRadius();
        paint = new Paint();
        paint.setColor(shadowColor);
        BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(maskFilter);
        // BlurMaskFilter has no effect on hardware-accelerated canvases, so this view is drawn in
        // a software layer with this paint.
        setLayerType(LAYER_TYPE_SOFTWARE,paint);
        offsetX = config.getOffsetX();
        setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(),R.animator.talpaossdk_btn_shadow_anim));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The center is (radius+offsetX, radius+2+offsetY). For example, size 48, offsetX 8 and
        // offsetY 4 give radius 24 and center (32, 30). The 2 matches the icon view's top margin.
        canvas.drawCircle(radius + offsetX,radius+2+offsetY,radius,paint);
        super.onDraw(canvas);
    }

}
