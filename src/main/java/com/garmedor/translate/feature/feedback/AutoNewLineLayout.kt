/*
 * Lays out children left to right and starts a new row when the next child would pass the right
 * padding. onMeasure computes the row widths and the summed row heights for a wrap-content size.
 * onLayout repeats the same wrap test to place each child, leaving horizontalSpacing between
 * children and verticalSpacing between rows. Child margins count toward every size, so all three
 * generateLayoutParams overrides produce MarginLayoutParams.
 */
package com.garmedor.translate.feature.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.garmedor.translate.utils.AppUtils

class AutoNewLineLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Gap added after a child within a row.
     */
    private var horizontalSpacing = AppUtils.dip2px(10f)
    /**
     * Gap added between consecutive rows.
     */
    private var verticalSpacing = AppUtils.dip2px(10f)
    /**
     * Both onMeasure and onLayout cast child params to MarginLayoutParams, so any other params
     * type would throw there.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        var x = paddingStart
        var y = paddingTop
        var lineHeight = 0
        val childCount = childCount
        var lineCount = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // Wrap test. Example: width 300, zero padding, x 200 and childWidth 120 give 320 >
            // 300, so the child moves to a new row.
            if (x + childWidth + paddingEnd > width) {
                x = paddingStart
                y += lineHeight + verticalSpacing
                lineHeight = 0
                lineCount = 0
            }
            // 左、上、右各偏移2px
            child.layout(
                x + lp.leftMargin+ 2,
                y + lp.topMargin+ 2,
                x + lp.leftMargin + child.measuredWidth + 2,
                y + lp.topMargin + child.measuredHeight
            )
            x = x + childWidth
            // Row height adds the child's vertical margins, minus 2.
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin - 2
            // The trailing gap is skipped only when lineCount, the child's index within its row,
            // equals childCount - 1.
            if (lineCount != childCount - 1) {
                x += horizontalSpacing
            }
            lineHeight = lineHeight.coerceAtLeast(childHeight)
            lineCount++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The provisional size set by super is overwritten by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var lineWidth = 0
        var lineHeight = 0
        val childCount = childCount
        var lineCount = 0
        var maxWith = 0
        var maxHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) {
                // If the last child is GONE, the check near the loop's end is never reached, so
                // the final row is added here instead.
                if (index == childCount - 1) {
                    maxHeight += lineHeight
                    maxWith = maxWith.coerceAtLeast(lineWidth)
                }
                continue
            }
            // Keeps the row width from before this child, so a wrapped row records its width
            // without the child that overflowed.
            val tempLineWidth = lineWidth
            measureChildWithMargins(
                child,
                widthMeasureSpec,
                0,
                heightMeasureSpec,
                0
            )
            val marginLayoutParams = child.layoutParams as MarginLayoutParams
            val marginWidth =
                child.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
            val marginHeight =
                child.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
            val space = if (lineCount > 0) horizontalSpacing else 0
            lineWidth = lineWidth + marginWidth
            // Trace with 300 px available and 100 px children. Child one gives lineWidth 100.
            // Child two gives 200, the test is 210 ≤ 300, and the gap is added for 210. Child
            // three gives 310, and 320 > 300 wraps: maxWith becomes 210 and lineWidth becomes 100.
            if (space + lineWidth > widthSize - paddingLeft - paddingRight) {
                maxWith = maxWith.coerceAtLeast(tempLineWidth)
                maxHeight = maxHeight + lineHeight + verticalSpacing
                lineWidth = marginWidth
                lineHeight = marginHeight
                lineCount = 0
            } else {
                lineHeight = lineHeight.coerceAtLeast(marginHeight)
                if (lineCount > 0) {
                    lineWidth += horizontalSpacing
                }
            }
            // The last child closes the final row, adding its width and height to the totals.
            if (index == childCount - 1) {
                maxWith = maxWith.coerceAtLeast(lineWidth)
                maxHeight += lineHeight
            }
            lineCount++
        }
        // EXACTLY uses the parent's size. AT_MOST and UNSPECIFIED both use the content size plus
        // padding.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize
        else maxWith + paddingLeft + paddingRight
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize
        else maxHeight + paddingTop + paddingBottom
        setMeasuredDimension(width, height)
    }

    /**
     * Converts params from another type into MarginLayoutParams so the casts in measure and layout
     * succeed.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }
}
