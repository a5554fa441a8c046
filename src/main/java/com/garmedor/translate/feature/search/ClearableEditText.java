/*
 * An EditText that shows a clear icon at its right end while it has focus and contains text. When
 * an ACTION_UP lands on that icon's area, it empties the text. Focus and text-change callbacks
 * both recompute the icon's visibility, so the icon follows whichever changed last.
 */
package com.garmedor.translate.feature.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import translate.smartranit.language.text.R;

public class ClearableEditText extends EditText {
    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getResources().getDrawable(R.drawable.icon_movie_search_del);
        if (clearIcon != null) {
            // setCompoundDrawables uses these bounds as given, so they must be set here. The
            // horizontal span runs from minus the intrinsic width to zero, which keeps the bounds
            // width equal to the intrinsic width read by the touch check.
            clearIcon.setBounds(-clearIcon.getIntrinsicWidth(), 0, 0, clearIcon.getIntrinsicHeight());
        }
    }

    private void setClearIconVisible(boolean visible) {
        setCompoundDrawables(null, null, visible ? clearIcon : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            // The hit area runs leftward from the inner edge of the right padding by twice the
            // icon width. For example, a 300px view with 20px right padding and a 24px icon clears
            // on taps with x from 232 to 280.
            if (drawable != null && event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width() * 2)) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }
}
