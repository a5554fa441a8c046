/*
 * TextView that keeps TextView's own line breaks but redraws every line itself, spreading
 * characters so that full lines fill the content width. onDraw takes the line boundaries from
 * getLayout, computes the line step from font metrics and layout spacing, and chooses plain or
 * justified drawing for each line. drawJustifiedLine keeps a leading two-space or
 * two-full-width-space indent unspread and shares extra space evenly after each character. onDraw
 * and drawJustifiedLine share the current baseline through a field, and super.onDraw is never
 * called.
 */
package com.bellanix.trans.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int viewWidth;
    /**
     * Holds the baseline of the line being drawn; onDraw resets it on each call and then advances
     * it line by line.
     */
    private int baselineY;

    /**
     * 自定义属性有0种
     */
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // The target width for justification, recomputed on every draw.
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String rawText = getText().toString();
        baselineY = getPaddingTop();
        // The first baseline is paddingTop plus the text size, which stands in for the font's
        // ascent.
        baselineY += getTextSize();
        Layout layout = getLayout();
        // getLayout is null before TextView has built its layout, and in that case nothing is
        // drawn.
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // The line step is ceil(descent - ascent) scaled by the layout's spacing multiplier plus
        // the spacing add, then truncated. For example, 38 * 1.2 + 0 = 45.6 gives 45.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            // 获得每一行的开始和结束位置
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // 每行字符串的宽度
            float width = StaticLayout.getDesiredWidth(rawText, lineStart, lineEnd, getPaint());
            // The substring keeps any trailing space or '\n' that the layout included in the line.
            String line = rawText.substring(lineStart, lineEnd);
            // 如果这一行文字是以'\n'结尾，或者是最后一行就只把字绘制上去就可以了
            if (i < layout.getLineCount() - 1) {
                // The last line is always drawn plain, and so is any line that ends in '\n'; only
                // the other lines are justified.
                if (endsWithoutNewline(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, getPaddingLeft(), baselineY, paint);
                }
            } else {
                canvas.drawText(line, getPaddingLeft(), baselineY, paint);
            }
            //加上行间距  否则下一行的循环里面y值还是没变化
            baselineY += textHeight;
        }
    }

    /**
     * width is the natural width of the whole line, measured before any indent is removed.
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float leftStart = getPaddingLeft();
        // The two leading ASCII spaces are drawn at the left edge and their width is skipped, so
        // spreading starts after the indent.
        if (startsWithIndent(lineStart, line)) {
            canvas.drawText("  ", leftStart, baselineY, getPaint());
            leftStart += StaticLayout.getDesiredWidth("  ", getPaint());
            // Draws the two spaces and drops them from the line.
            line = line.substring(2);
        }
        // Gaps are counted between the remaining characters, so n characters give n-1 gaps.
        int whitespaceCount = line.length() - 1;

        // For example, a viewWidth of 300, a line width of 280 and 11 characters give 10 gaps of
        // 2px each.
        float eachSpace = (viewWidth - width) / whitespaceCount;// 每个字符之后需要增加的宽度
        int x = 0;
        // Two leading full-width spaces are drawn together with no extra spacing, and x = 2 keeps
        // the loop from drawing them again; they are still counted in whitespaceCount.
        if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000') {
            String prefix = line.substring(0, 2);
            float prefixWidth = StaticLayout.getDesiredWidth(prefix, getPaint());
            canvas.drawText(prefix, leftStart, baselineY, getPaint()); // 绘制行首的两个全角空格
            leftStart += prefixWidth;
            x = 2;
        }

        while (x < line.length()) {
            String c = String.valueOf(line.charAt(x));
            // 字符宽度
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, leftStart, baselineY, getPaint()); // 逐个绘制字符
            // Each character advances by its own width plus eachSpace, which moves the last
            // character toward the right edge.
            leftStart += cw + eachSpace;
            x++;
        }

    }


    /**
     * An indent requires a line of more than three characters that begins with two ASCII spaces.
     */
    private boolean startsWithIndent(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * A null or empty line returns false, which makes onDraw draw it plain.
     */
    private boolean endsWithoutNewline(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

}
