/*
 * Builds a full-screen overlay that shows a message card with a left and a right pill button and
 * an optional close icon, all taken from DialogParams. Construction starts a worker thread that
 * loads the close icon, then posts the view work through UiUtils.mainHandler. That work builds the
 * layout, binds one shared click listener and fades the overlay in. dismiss fades it out and asks
 * the main-looper handler to run dismissNow 350ms later, which cancels animators, drops pending
 * messages and removes every child.
 */
package com.rentetro.sub.reward.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.DialogClickListener;
import common.DialogShowTask;
import common.ShapeBuilder;
import common.UiUtils;

public class ConfirmDialog extends FrameLayout {
    public Context context;
    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;
    public ImageView closeButton;

    public boolean showClose;
    public String message;
    public String leftText;
    public String rightText;
    public DialogListener listener;
    public Drawable closeIcon;
    public FrameLayout contentLayout;

    /**
     * Bound to the main looper; message 1 triggers dismissNow, and teardown sets this field to
     * null.
     */
    public Handler handler;

    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    /**
     * A null dialogParams throws inside the try; the exception is printed and the dialog stays
     * empty.
     */
    public ConfirmDialog(Context context, DialogParams dialogParams) {
        super(context);
        try {
            this.context = context;
            this.showClose = DialogParams.getShowClose(dialogParams);
            this.message = DialogParams.getMessage(dialogParams);
            this.listener = DialogParams.getListener(dialogParams);
            this.leftText = DialogParams.getLeftText(dialogParams);
            this.rightText = DialogParams.getRightText(dialogParams);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface DialogListener {

        void clickLeft();

        void clickRight();
    }

    public final void initViews() {
        // Created on the main looper whatever thread the constructor runs on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (1 == msg.what) {
                    ConfirmDialog.this.dismissNow();
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The icon is loaded before the posted layout work, so closeIcon is already set
                // when buildLayout creates the close button.
                loadCloseIcon();
                UiUtils.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even if buildLayout threw partway; its own catch absorbs missing
                        // buttons.
                        bindClicks();
                        show();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the worker thread. If showClose is false or loading fails, closeIcon stays null and
     * the close button shows no image.
     */
    public void loadCloseIcon() {
        try {
            if (showClose) {
                closeIcon = UiUtils.loadDrawable(context, "dialog_icon_close.png");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void show() {
        try {
            if (showAnimator == null) {
                // Created once and reused. It fades from 0 to 1 over 300ms, starting from the 0
                // alpha that buildLayout set.
                showAnimator = ObjectAnimator.ofFloat(ConfirmDialog.this, "alpha", 0f, 1f).setDuration(300);
            }
            showAnimator.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void dismiss() {
        try {
            if (hideAnimator == null) {
                hideAnimator = ObjectAnimator.ofFloat(ConfirmDialog.this, "alpha", 1f, 0f).setDuration(300);
            }
            hideAnimator.start();
            // Dropping any pending teardown first means repeated dismiss calls leave a single
            // teardown, 350ms after the latest call, which is 50ms after the fade ends. A call
            // after dismissNow finds handler null, and the exception is caught.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 350);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dismissNow() {
        try {
            closeIcon = null;
            if (showAnimator != null) {
                showAnimator.cancel();
                showAnimator = null;
            }
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator = null;
            }
            if (handler != null) {
                // A null token removes every pending callback and message.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            removeAllViews();
            UiUtils.release(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void buildLayout() {
        // A translucent black scrim over the whole area; alpha 0 hides everything until show fades
        // it in.
        setBackgroundColor(Color.parseColor("#66000000"));
        setAlpha(0f);
        contentLayout = new FrameLayout(context);
        ShapeBuilder sb = new ShapeBuilder()
                .setCornerRadius(UiUtils.dpToPx(context, 8f));
        sb.fillColor = Color.WHITE;
        GradientDrawable background = null;
        try {
            // If building fails, background stays null and the card gets no background.
            background = sb.buildGradient(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentLayout.setBackground(background);
        int ly = (int) UiUtils.dpToPx(context, 12f);
        int lx = (int) UiUtils.dpToPx(context, 16f);
        // The card uses 12dp padding on all sides, while the 16dp value lx is used as its side
        // margin.
        contentLayout.setPadding(ly, ly, ly, ly);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lx;
        lp.rightMargin = lx;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(contentLayout, lp);

        // Example: a 1080px-wide screen with lx at 48px gives a minimum card width of 1080 - 96 =
        // 984px.
        contentLayout.setMinimumWidth(context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - lx * 2);

        try {
            // Only when showClose: a 16dp square icon at the card's right edge.
            if (showClose) {
                closeButton = new ImageView(context);
                closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
                closeButton.setImageDrawable(closeIcon);
                LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int size = (int) UiUtils.dpToPx(context, 16f);
                lp2.width = lp2.height = size;
                lp2.gravity = Gravity.RIGHT;
                contentLayout.addView(closeButton, lp2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.gravity = Gravity.CENTER;
        contentLayout.addView(linearLayout, lp3);

        messageView = UiUtils.createTextView(context, 17f, Color.parseColor("#333333"));
        // A null text is shown as an empty view.
        messageView.setText(message == null ? "" : message);
        int p = (int) UiUtils.dpToPx(context, 15f);
        messageView.setPadding(0, p, 0, p);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.gravity = Gravity.CENTER_HORIZONTAL;
        // The same lp4 object also places buttonLayout, so both are wrap-content and centered
        // horizontally.
        linearLayout.addView(messageView, lp4);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(buttonLayout, lp4);

        leftButton = UiUtils.createTextView(context, 17f, Color.parseColor("#333333"));
        leftButton.setText(leftText == null ? "" : leftText);
        leftButton.setGravity(Gravity.CENTER);
        // The left button is a white pill with a 1dp #E5E5E5 stroke, and its highlight colors are
        // set to the same gray.
        ShapeBuilder leftSb = new ShapeBuilder()
                .setCornerRadius(100f);
        leftSb.fillColor = Color.WHITE;
        leftSb.pill = true;
        leftSb.highlightColor = Color.parseColor("#E5E5E5");
        leftSb.highlightStrokeColor = Color.parseColor("#E5E5E5");

        leftSb.strokeColor = Color.parseColor("#E5E5E5");
        leftSb.strokeWidth = (int) UiUtils.dpToPx(context, 1f);
        leftButton.setBackground(leftSb.build());


        // 24dp horizontal and 7dp vertical padding, shared by both buttons.
        int ph = (int) UiUtils.dpToPx(context, 24f);
        int pv = (int) UiUtils.dpToPx(context, 7f);
        leftButton.setPadding(ph, pv, ph, pv);

        leftButton.setMinWidth((int) UiUtils.dpToPx(context, 100f));

        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) UiUtils.dpToPx(context, 12f);
        // The same lp5 is used for both buttons, so 12dp on each side adds up to 24dp between
        // them.
        lp5.setMargins(margin, margin, margin, margin);
        lp5.gravity = Gravity.CENTER_VERTICAL;
        buttonLayout.addView(leftButton, lp5);

        rightButton = UiUtils.createTextView(context, 17f, Color.WHITE);
        rightButton.setText(rightText == null ? "" : rightText);
        rightButton.setGravity(Gravity.CENTER);
        ShapeBuilder rightSb = new ShapeBuilder()
                .setCornerRadius(100f);
        // The right button is filled blue with no stroke set, and its highlight fields hold a
        // lighter blue.
        rightSb.fillColor = Color.parseColor("#1677FF");
        rightSb.pill = true;
        rightSb.highlightColor = Color.parseColor("#3b98ff");
        rightSb.highlightStrokeColor = Color.parseColor("#3b98ff");

        rightButton.setBackground(rightSb.build());
        rightButton.setPadding(ph, pv, ph, pv);

        rightButton.setMinWidth((int) UiUtils.dpToPx(context, 100f));
        buttonLayout.addView(rightButton, lp5);

        // Posted to the card's queue, so it runs after this method and the rest of the posted work
        // (bindClicks and show) finish.
        contentLayout.post(new DialogShowTask(this));
    }

    public void bindClicks() {
        try {
            DialogClickListener clickListener = new DialogClickListener(ConfirmDialog.this);
            // One listener instance receives clicks on the scrim, both buttons and, when present,
            // the close icon.
            setOnClickListener(clickListener);
            rightButton.setOnClickListener(clickListener);
            leftButton.setOnClickListener(clickListener);
            if (closeButton != null) {
                closeButton.setOnClickListener(clickListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }



    /**
     * The constructor reads it once; reassigning its fields afterwards does not change a dialog
     * that already exists.
     */
    public static final class DialogParams {

        public boolean showClose;

        public String message;

        public String leftText;

        public String rightText;

        public DialogListener listener;

        /**
         * Each static getter returns the field directly, so a null dp throws NullPointerException.
         */
        public static boolean getShowClose(DialogParams dp) {
            return dp.showClose;
        }

        public static String getMessage(DialogParams dp) {
            return dp.message;
        }

        public static String getLeftText(DialogParams dp) {
            return dp.leftText;
        }

        public static String getRightText(DialogParams dp) {
            return dp.rightText;
        }

        public static DialogListener getListener(DialogParams dp) {
            return dp.listener;
        }


    }


}
