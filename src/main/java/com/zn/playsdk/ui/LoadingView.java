/*
 * Draws a loading screen on a dark background: a game icon, a title, a thin white progress bar, a
 * "Loading..." label and a fixed notice at the bottom, stacked with RelativeLayout rules. The bar
 * is animated by a self-reposting runnable on handler that advances it one step about every 8 ms
 * and wraps from 99 back to 0. setState drives visibility and starts or stops that loop, while
 * setInfo loads the icon asynchronously and adjusts the bar's spacing for the game's orientation.
 */
package com.zn.playsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.CircleBitmapDrawable;
import core.DisplayUtils;
import core.GameItem;
import core.ImageTask;

public class LoadingView extends RelativeLayout {
    public ImageView iconView;
    public TextView titleView;
    public ProgressBar progressBar;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view; the runnable and its bar updates run there.
     */
    public Handler handler = new Handler();
    public int progress;
    /**
     * One tick: progress goes up by one and resets at 100, so the bar shows 0 to 99 against the
     * default maximum of 100; for example 99 becomes 100, which is reset to 0. A full sweep takes
     * 100 posts, so at least 800 ms.
     */
    public Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            progress ++;
            if(progress >= 100){
                progress = 0;
            }
            startProgress();
            progressBar.setProgress(progress);
        }
    };

    public LoadingView(Context context,boolean land) {
        super(context);
        setBackgroundColor(Color.parseColor("#2C2B4B"));
        buildViews(context,land);
    }

    public final void buildViews(Context context,boolean land) {
        iconView = new ImageView(context);
        iconView.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, context.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, context.getResources().getDisplayMetrics()));
        layoutParams.addRule(CENTER_HORIZONTAL);
        iconView.setId(View.generateViewId());
        // 40 dp from the top in landscape and 124 dp in portrait, converted with the screen
        // density; at density 3.0 the portrait margin is 372 px.
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,land?40:124, context.getResources().getDisplayMetrics());
        addView(iconView,layoutParams);


        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(3, 0, 1, Color.BLACK);
        titleView.setId(View.generateViewId());
        RelativeLayout.LayoutParams textFlowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textFlowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // RelativeLayout resolves rules by id when laying out, so each getId() used in a rule must
        // be read after that view's last setId; every rule here does so.
        textFlowParams.addRule(RelativeLayout.BELOW, iconView.getId());
        textFlowParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, context.getResources().getDisplayMetrics());
        titleView.setId(View.generateViewId());
        addView(titleView,textFlowParams);





        // The horizontal style gives a determinate bar, so setProgress moves a fill instead of a
        // spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(View.generateViewId());
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT); // 背景透明
        background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, context.getResources().getDisplayMetrics()), Color.WHITE); // 白色框
        background.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, context.getResources().getDisplayMetrics())); // 圆角，可选

        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setColor(Color.WHITE); // 进度颜色为白色
        progressDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, context.getResources().getDisplayMetrics()), Color.TRANSPARENT);
        progressDrawable.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5, context.getResources().getDisplayMetrics())); // 圆角，可选

        Drawable[] layers = new Drawable[2];
        layers[0] = background;
        // ProgressBar turns progress into a level from 0 to 10000 on the progress layer; the
        // ClipDrawable then shows that share of the white fill from the start edge, e.g. progress
        // 25 of 100 shows the left quarter.
        layers[1] = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids tell ProgressBar which layer is the frame and which is the clipped fill.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100, context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,11, context.getResources().getDisplayMetrics()));
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // Here 32 dp in landscape and 62 dp in portrait; setInfo later replaces this with 30 or 60
        // dp.
        progressParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,land?32:62, context.getResources().getDisplayMetrics());

        progressParams.addRule(RelativeLayout.BELOW,titleView.getId());
        progressBar.setId(View.generateViewId());
        addView(progressBar,progressParams);


        TextView loadingText = new TextView(context);
        loadingText.setText("Loading...");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setId(View.generateViewId());
        RelativeLayout.LayoutParams loadingTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingTextParams.addRule(RelativeLayout.BELOW, progressBar.getId());
        loadingTextParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, context.getResources().getDisplayMetrics());
        loadingText.setId(View.generateViewId());
        addView(loadingText,loadingTextParams);
        // A fixed two-line notice split by CRLF, anchored to the parent's bottom apart from the
        // stacked views above; it needs no id because no rule refers to it.
        String tips = "抵制不良游戏 拒绝盗版游戏 注意自我保护 谨防受骗上当\r\n适当游戏益脑 沉迷游戏伤身 合理安排时间 享受健康生活";
        TextView tipsView = new TextView(context);
        tipsView.setText(tips);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        tipsView.setTextColor(Color.parseColor("#787894"));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipsParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, context.getResources().getDisplayMetrics());
        addView(tipsView,tipsParams);
    }

    /**
     * A null item leaves the view unchanged. The anonymous ImageTask holds a reference to this
     * view until its result arrives, which is what the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    public void setInfo(GameItem info){
        if(info == null)return;
        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        if(progressParams != null){
            // The layout params object is edited in place; the margin becomes 30 dp for landscape
            // items and 60 dp otherwise.
            progressParams.topMargin = DisplayUtils.dpToPx(info.isLandscape()?getContext():getContext(),info.isLandscape()?30:60);
        }
        // Any Throwable from creating or starting the task is swallowed, for example a
        // NullPointerException when info.icon is null, and the icon then stays empty.
        try {
            new ImageTask(info.icon.url) {
                @Override
                public void onLoaded(Drawable drawable) {
                    if(drawable != null){
                        // A non-null result must be a BitmapDrawable for this cast; its bitmap is
                        // wrapped in a CircleBitmapDrawable before display.
                        iconView.setImageDrawable(new CircleBitmapDrawable(((BitmapDrawable) drawable).getBitmap()));
                    }
                }
            }.execute();
        }
        catch (Throwable ignored){}
        titleView.setText(null);
    }

    public void setState(int state){
        switch (state){
            // Stops the animation loop: pending runs and every other queued message on handler are
            // removed, and the runnable is dropped before the view is hidden.
            case 0:{
                if(handler != null){
                    handler.removeCallbacks(progressRunnable);
                    handler.removeCallbacksAndMessages(null);
                    progressRunnable = null;
                }
                setVisibility(GONE);
                break;}
            case 1:{
                // Starts the loop and shows the view; states 2, 3 and 4 only show it, and values
                // without a case leave everything as it was.
                startProgress();
                setVisibility(VISIBLE);
                break;
            }
            case 2:{
                setVisibility(VISIBLE);
                break;
            }
            case 3:{
                setVisibility(VISIBLE);
                break;
            }
            case 4:{
                setVisibility(VISIBLE);
                break;
            }
            case 6:{
                setVisibility(VISIBLE);
                // INVISIBLE keeps the bar's space, so the label laid out below it does not move
                // up.
                progressBar.setVisibility(INVISIBLE);
                break;
            }
        }
    }

    public void startProgress() {
        progressBar.setVisibility(VISIBLE);
        if (handler != null) {
            if (progressRunnable != null) {
                // Removing first keeps a call from setState and one from the runnable itself from
                // stacking two loops; only one run stays scheduled until setState(0) removes it.
                handler.removeCallbacks(progressRunnable);
            }
            handler.postDelayed(progressRunnable, 8);
        }
    }
}
