/*
 * TextView that behaves normally while expanded is false. While expanded is true, onMeasure fixes
 * the height to maxLines lines and onDraw draws the text itself. It breaks the text with
 * Paint.breakText on the content width or at '\n', and it narrows the last of three lines to leave
 * room for "...".
 */
package com.bellanix.trans.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
	/**
	 * This is a separate field from TextView's own max-lines setting; it drives both the measured
	 * height and the number of lines drawn.
	 */
	private int maxLines =3;
	private boolean expanded = false;
	private Paint paint = null;
	private int cachedWidth = -1;
	private int cachedHeight = -1;
	private Context context;

	public ExpandableTextView(Context context) {
		super(context);
		this.context = context;
		// This keeps TextView's own paint, so the color and size set in onDraw change the paint
		// TextView uses as well.
		paint = getPaint();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = getPaint();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = getPaint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (expanded) {
			Paint.FontMetrics fontmetric = getPaint().getFontMetrics();
			float eachHeight = (int) Math.ceil(fontmetric.descent
					- fontmetric.ascent)
					+ getLineSpacingExtra();

			// Height is maxLines * (ceil(descent - ascent) + line spacing extra) plus the compound
			// paddings. For example, ascent -30 and descent 8 give 38, plus 4 extra is 42, times 3
			// is 126, and padding of 10+10 makes 146.
			int height = (int) (this.maxLines * eachHeight)
					+ getCompoundPaddingTop() + getCompoundPaddingBottom();

			int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

			// The width is the spec size whatever the spec mode, so under AT_MOST the view takes
			// the whole allowed width.
			this.setMeasuredDimension(widthSize, height);
		}
	}

	
	//折叠状态
	@Override
	protected void onDraw(Canvas canvas) {		
		if (!expanded) {
			super.onDraw(canvas);
		}
		else {
			// 获取paint的一些固定参数
			paint.setColor(getCurrentTextColor());// 设置字体颜色
			paint.setTextSize(getTextSize());
			String text = getText().toString();

			int lineCount = maxLines;// 最大显示行数
			int lastLineIndex = maxLines - 1;

			// The origin moves up by the descent. Because pos advances before each draw, the first
			// baseline lands at paddingTop - ascent + extra spacing.
			canvas.translate(getPaddingLeft(), getPaddingTop()
					- paint.getFontMetrics().descent);

			// 正文区域的宽度（去掉左右padding）
			int available_width = this.getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight();
			// This reserves 30% of the full measured width. For example, a measured width of 1000
			// with padding of 20 on each side gives an available width of 960 and a max_width of
			// 660.
			int max_width = this.getMeasuredWidth() - getPaddingLeft()
					- getPaddingRight() - (int) (this.getMeasuredWidth() * 0.30f);
			Paint.FontMetrics fontmetric = paint.getFontMetrics();
			int eachHeight = (int) Math.ceil(fontmetric.descent
					- fontmetric.ascent);
			int pos = 0;

			// 按宽度或\n分行，最多绘制maxLines行
			for (int i = 0; i < lineCount; i++) {
				int charsCount = 0;
				// Only the last line of a three-line layout uses the narrower width; every other
				// line uses the full content width.
				if (i != lastLineIndex || lineCount != 3) {
					charsCount = paint.breakText(text, true, available_width,
							null);
				}
				else {//最后一行且最大行数为3时
					charsCount = paint.breakText(text, true, max_width,
							null);
				}
				String lineItem = text.substring(0, charsCount);
				int bLinePoint = lineItem.indexOf("\n");
				// Each pass recomputes expanded, and it stays true only while maxLines is at least
				// 3.
				this.expanded = false;
				if(maxLines>=3){
					this.expanded = true;
				}
				if (bLinePoint == -1) {
					// The "..." is added to the third line even when the remaining text already
					// fit, as long as the chunk holds no newline.
					if (i == lastLineIndex && i <= 2&&expanded )//在第三行末尾加...
						lineItem += "...";//
					// The drawn characters are removed from the front, so the next line starts
					// where this one ended. Once the text is used up, breakText returns 0 and the
					// remaining lines draw as empty.
					text = text.substring(charsCount, text.length());
				} else {
					// The line stops at the first newline, and the newline is skipped. Characters
					// after it that were measured into this chunk start the next line.
					lineItem = lineItem.substring(0, bLinePoint);		
					text = text.substring(bLinePoint + 1, text.length());
				}
				pos += eachHeight + getLineSpacingExtra();
				canvas.drawText(lineItem, 0, pos, paint);
			}
		}
	}


}
