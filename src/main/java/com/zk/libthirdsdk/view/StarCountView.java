/*
 * Draws count filled stars side by side in one amber colour. onMeasure asks for 12dp per star, and
 * onDraw sizes each star by the view's actual height, so a taller layout gives larger stars spaced
 * by that height. setCount clamps negatives to zero and triggers a new layout and redraw, while
 * addStar is only stored and read back.
 */
package com.zk.libthirdsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of filled five-point stars, one per count (a promoted app's rating). addStar records that
 * a count was once given.
 */
public class StarCountView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private int count;
	private boolean addStar;

	public StarCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0xF5, 0xA6, 0x23));
	}

	public void setCount(int count) {
		// Both calls are needed: the width depends on count, and the star row must be redrawn.
		this.count = Math.max(0, count);
		requestLayout();
		invalidate();
	}

	public boolean isAddStar() {
		return addStar;
	}

	public void setAddStar(boolean addStar) {
		this.addStar = addStar;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 a count of 3 asks for 72x24 px, which the parent's specs may then override.
		int size = (int) (12 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * count, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = getHeight();
		for (int i = 0; i < count; i++) {
			star.reset();
			// Star i is centred in the i-th square cell of side height; the inner radius is 0.4 of
			// the outer one.
			float cx = size * i + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
			for (int p = 0; p < 10; p++) {
				// Ten points 36 degrees apart alternate between outer and inner radius, starting
				// at -90 degrees so the first tip points straight up.
				double angle = Math.PI / 5 * p - Math.PI / 2;
				float r = p % 2 == 0 ? outer : inner;
				float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
				if (p == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.close();
			canvas.drawPath(star, paint);
		}
	}
}
