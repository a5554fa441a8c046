/*
 * TextView that draws its own text, wrapping it character by character instead of at word
 * boundaries. The inner LineWrapper measures each character with the view's paint, breaks lines at
 * '\n' or when the next character would exceed the width, and draws up to the max-lines cap with
 * "..." on the last line shown. Text and max-lines changes only set needsLayout, and onDraw
 * applies them before drawing. The wrapper is built once, on the first draw or getLineCount call,
 * and keeps the width it read at that moment. onDraw never calls super.onDraw, so only the
 * wrapper's drawing appears.
 */
package com.bellanix.trans.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptableTextView extends TextView {

	LineWrapper textLayout;
	boolean needsLayout = false;

	public AdaptableTextView(Context context) {
		super(context);
	}

	public AdaptableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdaptableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// This only marks the wrapper as stale; the new text is picked up in the next onDraw.
		needsLayout = true;
	}

	@Override
	public int getLineCount() {
		// This counts the wrapper's lines rather than TextView's layout lines, and it creates the
		// wrapper if it does not exist yet.
		return getAdaptableText().getLineCount2();
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		needsLayout = true;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onDraw(Canvas canvas) {
		// 此处必须要调用
		getAdaptableText();
		// The text is wrapped again only when the string really differs. A max-lines change
		// updates just the drawing cap, since that does not change the wrapping.
		if (needsLayout){
			needsLayout = false;
			// 判断文本是否有改变
			String txt = getText().toString();
			// 判断最大行数是否有改变
			int maxLines = getMaxLines();
			//Text字符串有变化时重新分行
			if (!textLayout.getText2().equals((txt))) {
				textLayout.setText(txt);
			}
			//TextView已设置最大行数限制，并改变
			if(textLayout.getMaxLines2() != maxLines){
				textLayout.setMaxLines2(maxLines);
			}


		}
		// 进行绘图
		textLayout.drawLines(canvas);

	}

	
	@SuppressLint("NewApi")
	private LineWrapper getAdaptableText(){
		// Paint color, drawable state, width and line height are all captured here once; later
		// changes to them do not reach the wrapper.
		if (textLayout == null){
			// 获取画笔
			TextPaint paint = getPaint();
			paint.setColor(getCurrentTextColor());
			paint.drawableState = getDrawableState();

			// 创建LineWrapper
			textLayout = new LineWrapper(getText().toString(), paint, getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getLineHeight());
			textLayout.setMaxLines2(getMaxLines());

		}
		return textLayout;
	}
	/**
	 * 内部类<br />
	 * 用于分行
	 */
	private class LineWrapper{
		private TextPaint paint;
		private String text;
		/**
		 * Rebuilt from scratch by wrapLines. No entry contains a '\n', because newlines only mark
		 * breaks.
		 */
		ArrayList<String> lines = new ArrayList<String>();
		int width;
		/**
		 * A cap of zero or below, or one larger than the line count, makes drawLines draw every
		 * line.
		 */
		int maxLines ;
		int lineHeight;

		public LineWrapper(String text, TextPaint paint, int width, int lineHeight) {
			// 保存行高
			this.lineHeight = lineHeight;
			// 需要分行的宽度
			this.width = width;
			// TextView的画笔
			this.paint = paint;
			// 需要分行的文本
			this.text = text;

			wrapLines();
		}
		
		/**
		 * 进行分行
		 */
		private void wrapLines (){
			// Worked example with width 20 and 8px characters on "abcd": a gives 8, b gives 16,
			// and c gives 24 > 20, so "ab" is closed and c is handled again as 8, then d gives 16
			// and is the last character, so the last line is "cd".
			lines.clear();
			int tempWidth = 0;
			int lineStart = 0;
			for (int i = 0; i < text.length(); i++) {
				char charAt = text.charAt(i);
				float[] widths = new float[1];
				String singleChar = String.valueOf(charAt);
				paint.getTextWidths(singleChar, widths);
				// A newline closes the current line without itself. A trailing '\n' adds no empty
				// last line, because continue skips the last-line branch, while "\n\n" in the
				// middle yields an empty line.
				if (charAt == '\n'){
					lines.add(text.substring(lineStart, i));
					lineStart = i + 1;
					tempWidth = 0;
					continue;
				}
				// 累计添加后的字符宽度
				tempWidth += Math.ceil(widths[0]);
				// 当累计宽度超过限制宽度时，当前字符开始换行
				if (tempWidth > width && i > lineStart){
					lines.add(text.substring(lineStart, i));
					lineStart = i;
					// Reprocess the same char as the first of a new line. A single char wider than
					// the width is kept alone on its own line.
					i--;
					tempWidth = 0;
				}else{
					// 处理最后一行
					if (i == text.length() - 1){
						// Empty text never enters the loop, so it produces zero lines.
						lines.add(text.substring(lineStart, text.length()));
					}
				}
			}
		}
		
		/**
		 * 进行文字的绘制
		 */
		public void drawLines (Canvas canvas){
			//在TextView可以显示的最大行数范围内进行绘制
			int maxlines;
			if (maxLines > 0 && maxLines <= lines.size()) {
				maxlines = maxLines;
			} else {
				maxlines = lines.size();
			}
			for (int i = 0; i < maxlines; i++) {
				String lineStr = lines.get(i);
				//若设置了最大展行数并超出，则行尾添加...
				if (i == maxlines -1 && i<lines.size()-1) {
					// When more lines exist than are drawn, the last three characters of the final
					// drawn line become "...". For example, "abcdef" becomes "abc...", and a line
					// shorter than three characters becomes just "...".
					lineStr = lineStr.substring(0, Math.max(0, lineStr.length()-3))+"...";
				}
				// The baseline is paddingTop + textSize + lineHeight*i. With padding 10, text size
				// 40 and line height 50, the baselines fall at 50, 100 and 150.
				canvas.drawText(lineStr, getPaddingLeft(), (getPaddingTop() + paint.getTextSize() + (lineHeight * i)), paint);
			}
		}
		
		public void setText (String text){
			this.text = text;
			wrapLines();
		}
		
		public String getText2(){
			return text;
		}
		/**
		 * This changes only the cap used by drawLines and does not wrap again.
		 */
		public void setMaxLines2(int maxLines){
			this.maxLines = maxLines;
		}
		public int getMaxLines2(){
			return maxLines;
		}
		public int getLineCount2(){
			return lines.size();
		}
	}
}
