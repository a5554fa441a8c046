/*
 * ImageView subclass that adds only a constructor for code; its onDraw just calls ImageView's.
 */
package com.bellanix.trans.floatbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class TalpaOssdkFloatIv extends ImageView {

    public TalpaOssdkFloatIv(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
