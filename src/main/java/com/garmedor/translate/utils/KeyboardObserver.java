/*
 * Detects the soft keyboard by watching an invisible popup shrink. The popup is a zero-width,
 * full-height PopupWindow that resizes with the input method, and its global layout callbacks
 * compare its visible frame bottom with the largest bottom seen so far. A gap above a quarter of
 * the screen height counts as a shown keyboard. The public keyboardListener field, if set, hears
 * show, hide and height-change events. Callbacks arrive only after the popup has been shown, for
 * example via showAtLocation.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardObserver extends PopupWindow {
    private View contentView;
    /**
     * The highest visible bottom observed; it only grows and serves as the keyboard-closed
     * baseline.
     */
    private int maxVisibleBottom;
    public KeyboardListener keyboardListener;
    private boolean keyboardShown = false; // 追踪键盘状态
    private int keyboardHeight = 0; // 追踪键盘高度
    private int screenHeight;

    public KeyboardObserver(Context context) {
        super(context);

        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        contentView = new View(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentView);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read once at construction, so the quarter-screen threshold does not follow later changes
        // in display height.
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                System.out.println("------------view:"+contentView.getMeasuredHeight());
                Rect rect = new Rect();
                getContentView().getWindowVisibleDisplayFrame(rect);
                System.out.println("-------rect:"+rect.toString());
                // 计算可视区域最大bottom坐标
                if (rect.bottom > maxVisibleBottom) {
                    maxVisibleBottom = rect.bottom;
                }
                // 计算键盘高度
                int keyboardHeightNew = maxVisibleBottom - rect.bottom;

                // 判断键盘是否弹出
                if (keyboardHeightNew > screenHeight / 4) {
                    if (keyboardShown) {
                        // 键盘高度发生变化
                        if (keyboardHeight != keyboardHeightNew) {
                            if (keyboardListener != null) {
                                keyboardListener.onKeyboardHeightChanged(keyboardHeight, keyboardHeightNew);
                            }
                            // Updated after notifying, so the listener receives both the old and
                            // the new height.
                            keyboardHeight = keyboardHeightNew;
                            System.out.println("----------keyboard height change");
                        }
                    } else {
                        keyboardHeight = keyboardHeightNew;
                        keyboardShown = true;
                        System.out.println("--------------show key board"+"----height:"+keyboardHeightNew);
                        if (keyboardListener != null) {
                            keyboardListener.onKeyboardVisibilityChanged(true, keyboardHeight);
                        }
                    }
                } else {
                    if (keyboardShown) {
                        System.out.println("----------hide key board");
                        if (keyboardListener != null) {
                            // Hiding reports the last height recorded while the keyboard was
                            // shown, not the current gap.
                            keyboardListener.onKeyboardVisibilityChanged(false, keyboardHeight);
                        }
                        keyboardShown = false;
                    }
                }

            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
        void onKeyboardHeightChanged(int oldKeyboardHeight, int newKeyboardHeight);
    }
}
