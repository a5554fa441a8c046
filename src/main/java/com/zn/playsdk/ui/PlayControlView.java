/*
 * A RelativeLayout overlay for a play screen that builds a centered tip label, a corner menu panel
 * (MiniControlDialog), a barrage display strip and a hidden barrage input bar. User input arrives
 * through the panel's checkbox and button callbacks, which set the flags miniScreen, danmakuOn and
 * menuExpanded, change panel visibility and reposition the panel after layout through
 * refreshMiniLayout. Sent barrage text is shown locally, wrapped in a frame for the channel's
 * sender and reported on a background thread, while likes are posted on a thread and saved as a
 * preference string set. Outside callers push download state and progress through setDownloadState
 * and updateDownloadProgress, and the handler carries delayed tip hiding until the view detaches.
 */
package com.zn.playsdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zn.playsdk.ui.barrage.BarrageEditLayout;
import com.zn.playsdk.ui.barrage.BarrageView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import core.PreferenceStore;
import core.DisplayUtils;
import core.LikeRequestTask;
import core.GameItem;
import core.SdkLogger;
import core.TipHideTask;
import core.PlayDataSource;
import core.BarrageSendTask;
import core.SdkManager;
import core.PacketSender;
import core.ChannelManager;
import core.MessageBuilder;
import core.BarrageItem;
import core.BarrageSendListener;
import core.ChatMessage;

/**
 * 播放视图控制控件
 */
public class PlayControlView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public int retryCount = 4;
    /**
     * Notified of mini-screen toggles and download clicks; both call sites check for null, so with
     * no listener those events are dropped.
     */
    public OnControlListener controlListener;
    // 控制显示的下载状态来源
    public int downloadState;
    // 弹幕控制
    public BarrageView barrageView;
    // 弹幕编辑
    public BarrageEditLayout barrageEditLayout;
    /**
     * Mirrors barrageCheck; starting as true makes the box start checked and the barrage strip
     * visible.
     */
    public boolean danmakuOn = true;
    // 面板控制
    public MiniControlDialog miniControlDialog;
    public boolean miniScreen = false;
    // 菜单是否展开
    public boolean menuExpanded = true;
    /**
     * Returned by getRemainTime; showRemainTime takes its minutes as a parameter rather than
     * reading this field.
     */
    public int remainTime;
    /**
     * Bound to the looper of the constructing thread; it holds the tip-hide tasks and is emptied
     * in onDetachedFromWindow.
     */
    public Handler handler = new Handler();
    public TextView tipView;
    public InputMethodManager inputMethodManager;
    /**
     * Read only by refreshMiniLayout, where it picks the vertical offsets.
     */
    public boolean landscape;
    /**
     * Supplies the id and package for like requests and the fallback package in setDownloadState,
     * so it must be set before either runs.
     */
    public GameItem gameInfo;
    public int defaultCode = 2001;
    public PlayDataSource dataSource;
    //已点赞的包名记录
    public ArrayList<String> likedPackages;

    /**
     * All child views are built here, so the view fields are non-null once construction returns.
     */
    public PlayControlView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(final Context context) {

        tipView = new TextView(context);
        tipView.setText("当前游戏剩余试玩时长还有15分钟");
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tipView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams textViewlp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()));
        textViewlp.addRule(CENTER_IN_PARENT);
        // 半径/内部颜色/外边线 属性变量
        GradientDrawable gradientBackground = new GradientDrawable();
        gradientBackground.setColor(Color.BLACK);
        gradientBackground.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
        // A stroke width of 0 dp draws no visible border even though a stroke color is given.
        gradientBackground.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()), Color.parseColor("#80ffffff"));
        tipView.setBackground(gradientBackground);
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        tipView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Called from the constructor, before this view has a parent, so getRootView returns this
        // layout and the tip becomes one of its own children.
        final ViewGroup rootView = (ViewGroup) getRootView();
        rootView.addView(tipView, textViewlp);
        // The posted task runs after the panel and barrage views have been added below, so the tip
        // is moved above them instead of staying under them.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.bringChildToFront(tipView);
            }
        });
        // INVISIBLE keeps the label measured and placed while hidden, so showRemainTime only has
        // to flip visibility and text.
        tipView.setVisibility(View.INVISIBLE);


        // 显示控制面板
        miniControlDialog = new MiniControlDialog(context);
        // The panel is 47 dp wide and anchored bottom-right, but refreshMiniLayout later overrides
        // its place with explicit X and Y.
        LayoutParams menuLayoutParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, context.getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT);
        menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(miniControlDialog, menuLayoutParams);
        miniControlDialog.setVisibility(INVISIBLE);

        // The checks are set before any listener is attached, so these initial states never reach
        // onCheckedChanged and the derived visibility and layout are not applied here. Each box
        // starts matching its flag: miniScreen false gives an unchecked box.
        miniControlDialog.miniScreenCheck.setChecked(miniScreen);
        miniControlDialog.barrageCheck.setChecked(danmakuOn);
        miniControlDialog.menuCheck.setChecked(menuExpanded);

        miniControlDialog.downloadButton.setOnClickListener(this);
        miniControlDialog.miniScreenCheck.setOnCheckedChangeListener(this);
        miniControlDialog.barrageInputButton.setOnClickListener(this);
        miniControlDialog.barrageCheck.setOnCheckedChangeListener(this);
        miniControlDialog.likeCheck.setOnCheckedChangeListener(this);
        miniControlDialog.menuCheck.setOnCheckedChangeListener(this);

        // 添加弹幕视图
        barrageView = new BarrageView(getContext());
        // With no position rule the 130 dp strip spans the full width at the top of the layout.
        LayoutParams barrageParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPxInt(getContext(), 130));
        addView(barrageView, barrageParams);

        // 添加弹幕编辑
        barrageEditLayout = new BarrageEditLayout(getContext(), barrageSender);
        LayoutParams barrageEditParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPxInt(getContext(), 60));
        barrageEditParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barrageEditLayout.setVisibility(GONE);
        // Stays hidden until the barrage input button toggles it.
        addView(barrageEditLayout, barrageEditParams);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public int getRemainTime() {
        return remainTime;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One callback serves all four checkboxes, told apart by reference identity.
        if (buttonView == miniControlDialog.miniScreenCheck) {
            // 缩放处理
            miniScreen = isChecked;
            miniControlDialog.downloadButton.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.menuCheck.setVisibility(isChecked ? VISIBLE : GONE);
            // This set re-enters onCheckedChanged through the menuCheck branch whenever the value
            // changes: checking mini mode sets menuCheck false, which hides miniScreenCheck, the
            // input button, barrageCheck and likeCheck and relabels the menu button, so the user
            // must expand the menu to leave mini mode.
            miniControlDialog.menuCheck.setChecked(!isChecked);
            miniControlDialog.setCustomDrag(isChecked);
            if (isChecked) {
                GradientDrawable menuBackground = new GradientDrawable();
                menuBackground.setColor(Color.parseColor("#F21D1D1D"));
                menuBackground.setCornerRadius(DisplayUtils.dpToPx(miniControlDialog.getContext(), 24));
                miniControlDialog.setBackground(menuBackground);
                miniControlDialog.progressView.setVisibility(VISIBLE);
            } else {
                miniControlDialog.setBackgroundColor(0x00000000);
                miniControlDialog.progressView.setVisibility(GONE);
            }
            // Positions are computed in a posted task so they use measurements taken after these
            // visibility changes are laid out.
            refreshMiniLayout();
            if (controlListener != null) {
                controlListener.onMiniScreenChange(miniScreen);
            }
        } else if (buttonView == miniControlDialog.barrageCheck) {
            // 控制弹幕
            danmakuOn = isChecked;
            miniControlDialog.barrageInputButton.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.barrageCheck.setText(isChecked ? "弹幕开" : "弹幕关");
            if (barrageView != null) {
                barrageView.setVisibility(danmakuOn ? VISIBLE : GONE);
            }
        } else if (buttonView == miniControlDialog.likeCheck) {
            // A one-shot flag: when set before a programmatic change of likeCheck, that change
            // sends no request and writes nothing, and the flag is cleared for the next event.
            if (ignoreLikeEvent) {
                ignoreLikeEvent = false;
                return;
            }
            String id = gameInfo.gameId;
            String packageName = gameInfo.packageName;
            // The request runs on a new thread; its last argument is 1 when the box is now checked
            // and 0 when unchecked.
            new Thread(new LikeRequestTask(this, "http://203.0.113.10:8002/api/play/like", id, packageName, true, miniControlDialog.likeCheck.isChecked() ? 1 : 0)).start();

            if (miniControlDialog.likeCheck.isChecked()) {
                likedPackages.add(gameInfo.packageName);
            } else {
                likedPackages.remove(gameInfo.packageName);
            }
            SharedPreferences.Editor editor = PreferenceStore.getInstance(getContext()).preferences.edit();
            // The list is copied into a HashSet for storage; an empty list stores null, which
            // removes the like_pkg key.
            if (likedPackages != null && likedPackages.size() > 0) {
                editor.putStringSet("like_pkg", new HashSet<>(likedPackages));
            } else {
                editor.putStringSet("like_pkg", null);
            }
            // commit writes synchronously on the calling thread, so the stored set is current
            // before this callback returns.
            editor.commit();

        } else if (buttonView == miniControlDialog.menuCheck) {
            // Expanding shows the other panel controls and collapsing hides them; both paths
            // reposition the panel because its measured height changes.
            menuExpanded = isChecked;
            miniControlDialog.miniScreenCheck.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.barrageInputButton.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.barrageCheck.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.likeCheck.setVisibility(isChecked ? VISIBLE : GONE);
            miniControlDialog.menuCheck.setText(isChecked ? "收起" : "菜单");
            refreshMiniLayout();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by reference identity, like the checkbox events.
        if (v == miniControlDialog.downloadButton) {
            // 下载入口
            if (controlListener != null) {
                controlListener.onDownload(downloadState, "menu area");
            }
        } else if (v == miniControlDialog.barrageInputButton) {
            if (barrageEditLayout != null) {
                int visibility = barrageEditLayout.getVisibility();
                // Each click flips the input bar, and the keyboard is toggled with it, so it opens
                // with the bar and closes when the bar hides, as long as both start in step.
                barrageEditLayout.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
                if (barrageEditLayout.editText != null) {
                    barrageEditLayout.editText.requestFocus();
                }
                // 输入法
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null drops every pending callback and message, including queued tip-hide tasks,
        // so none runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnControlListener(OnControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * With enable true the input bar is lifted by margin pixels above the bottom; with false it is
     * only hidden and the last margin stays in its layout params.
     */
    public void setEditLayoutMargin(boolean enable, int margin) {
        if (enable) {
            LayoutParams barrageEditParams = (LayoutParams) barrageEditLayout.getLayoutParams();
            barrageEditParams.bottomMargin = margin;
            barrageEditLayout.setLayoutParams(barrageEditParams);
            barrageEditLayout.requestLayout();
        } else {
            barrageEditLayout.setVisibility(GONE);
        }
    }

    public interface OnControlListener {
        void onMiniScreenChange(boolean open);

        void onDownload(int downloadState, String from);
    }

    public void setDownloadState(String pkg, int downloadState) {
        // A null or empty pkg falls back to the current game's package; for example pkg "" with
        // that game installed stores 4 whatever downloadState was passed.
        String targetPkg = TextUtils.isEmpty(pkg) ? gameInfo.packageName : pkg;
        boolean isInstalled = DisplayUtils.isAppInstalled(getContext(), targetPkg);
        this.downloadState = isInstalled ? 4 : downloadState;
    }

    /**
     * X keeps the panel 2 dp from the right edge. In mini mode Y is 2 dp from the top in landscape
     * and 120 dp in portrait; otherwise the panel sits above the bottom by 27 dp (landscape) or
     * 103 dp (portrait). At density 1 with a 1000 px layout and a 300 px panel in portrait, Y =
     * 1000 - 300 - 103 = 597.
     */
    public final void refreshMiniLayout() {
        miniControlDialog.post(new Runnable() {
            @Override
            public void run() {
                SdkLogger.getInstance().log(null, "miniControlDialog.getMeasuredHeight(): " + miniControlDialog.getMeasuredHeight());
                miniControlDialog.setX(getMeasuredWidth() - miniControlDialog.getMeasuredWidth() - DisplayUtils.dpToPx(getContext(), 2));
                if (miniScreen) {
                    miniControlDialog.setY(landscape ? DisplayUtils.dpToPx(getContext(), 2) : DisplayUtils.dpToPx(getContext(), 120));
                } else {
                    miniControlDialog.setY(getMeasuredHeight() - miniControlDialog.getMeasuredHeight() - DisplayUtils.dpToPx(getContext(), landscape ? 27 : 103));
                }
            }
        });
    }

    public static void showRemainTime(PlayControlView playControlView, int min) {
        // Zero minutes shows nothing and queues no hide task.
        if (min == 0) {
            return;
        }
        String tip = "当前游戏剩余试玩时长还有" + min + "分钟";
        playControlView.tipView.setVisibility(VISIBLE);
        playControlView.tipView.setText(tip);
        // 2s后自动隐藏
        playControlView.handler.postDelayed(new TipHideTask(playControlView), 2000);
    }

    // 发送弹幕
    public BarrageSendListener barrageSender = new BarrageSendListener() {

        @Override
        public void sendText(String text) {
            // The bar is hidden and cleared first, so the input is gone before the text is drawn
            // and sent.
            barrageEditLayout.setVisibility(GONE);
            barrageEditLayout.setText("");
            // 添加弹幕到界面
            sendBarrage(text, true);
            // 发送弹幕到服务器
            SdkManager.getInstance();
            ChannelManager channelManager = ChannelManager.getInstance();
            // A type 0 message with a single content entry; array() hands over the buffer's whole
            // backing array.
            ChatMessage message = new ChatMessage();
            message.type = 0;
            ArrayList<String> contents = new ArrayList<>();
            message.contents = contents;
            contents.add(text);
            ByteBuffer buffer = message.toBuffer();
            PacketSender sender = channelManager.sender;
            // With no sender on the channel the barrage still appears locally and the report below
            // is still posted, but nothing goes over the channel.
            if (sender != null) {
                MessageBuilder builder = new MessageBuilder();
                // The payload goes out as one frame, marked final, with opcode 2.
                builder.finalFrame = true;
                builder.opcode = 2;
                sender.send(builder.encode(buffer.array()));
            }
            // 收起键盘
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // 上报弹幕及发送时的播放时长
            new Thread(new BarrageSendTask(PlayControlView.this, (int) (System.currentTimeMillis() - LivePlayView.startTime), text)).start();
        }
    };

    /**
     * Each barrage joins barrageList, also joins cacheList while caching is on, and is drawn at
     * once.
     */
    public void sendBarrage(String text, boolean animation) {
        if (barrageView != null) {
            BarrageItem barrage = new BarrageItem(text, Color.WHITE, false, Color.RED);
            barrageView.barrageList.add(barrage);
            if (barrageView.caching) {
                barrageView.cacheList.add(barrage);
            }
            barrageView.showBarrage(barrage, animation);
            // Queuing message 0 only when none is pending keeps repeated sends from stacking extra
            // timed cycles on the barrage handler.
            if (!barrageView.handler.hasMessages(0)) {
                barrageView.handler.sendEmptyMessageDelayed(0, barrageView.interval);
            }
        }
    }

    /**
     * Ignored unless the panel exists and mini mode is on. States 1, 3 and 5 show the progress
     * value; 2, 4 and 6 hide the bar at 100; 6 makes the panel non-clickable, 2 leaves
     * clickability as it was, and every other state, unknown ones included, makes it clickable.
     */
    public void updateDownloadProgress(int downloadState, int progress) {
        // 更新下载进度
        if (miniControlDialog != null && miniScreen) {
            switch (downloadState) {
                case 1:
                    miniControlDialog.progressView.setVisibility(VISIBLE);
                    miniControlDialog.progressView.setProgress(progress);
                    miniControlDialog.setClickable(true);
                    break;
                case 2:
                    miniControlDialog.progressView.setProgress(100);
                    miniControlDialog.progressView.setVisibility(GONE);
                    break;
                case 3:

                    miniControlDialog.progressView.setVisibility(VISIBLE);
                    miniControlDialog.progressView.setProgress(progress);
                    miniControlDialog.setClickable(true);
                    break;
                case 4:
                    miniControlDialog.progressView.setProgress(100);
                    miniControlDialog.progressView.setVisibility(GONE);
                    miniControlDialog.setClickable(true);
                    break;
                case 5:
                    miniControlDialog.setClickable(true);
                    miniControlDialog.progressView.setVisibility(VISIBLE);
                    miniControlDialog.progressView.setProgress(progress);
                    break;
                case 6:
                    miniControlDialog.progressView.setProgress(100);
                    miniControlDialog.progressView.setVisibility(GONE);
                    miniControlDialog.setClickable(false);
                    break;
                default:
                    miniControlDialog.setClickable(true);
                    break;
            }
        }

    }

    /**
     * Read and cleared in the like branch of onCheckedChanged.
     */
    public boolean ignoreLikeEvent = false;

}
