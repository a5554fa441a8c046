/*
 * Runs a cloud-phone trial-play session inside a FrameLayout. init wires the shared singletons,
 * stacks a layout view under a control view, and restores the like and download state. startPlay
 * shows loading, prepares a reward video when an incentive URL is set, and asks CloudPhoneManager
 * for a device. Results from CloudPhoneManager, the live player and the downloader are repackaged
 * as Messages or Runnables for PlayHandler, which updates the views and notifies the PlayListener
 * on its looper. Static fields carry the timing marks and the playState string ("default",
 * "reward", "play") that event reports and error gating read. stopLive ends the session and tears
 * down the shared receivers, work thread and download listener, so init must run again before
 * another session.
 */
package com.zn.playsdk.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import core.ActivityCallback;
import core.ActivityWatcher;
import core.AnrError;
import core.AnrWatchdog;
import core.ApkDownloader;
import core.AssetLoader;
import core.BarrageItemTask;
import core.BarrageMessageTask;
import core.CloseCountdownTask;
import core.CloudLivePlayer;
import core.CloudPhoneHandler;
import core.CloudPhoneManager;
import core.ControlListener;
import core.DownloadListener;
import core.EventReporter;
import core.GameItem;
import core.GuideClickListener;
import core.GuideHideTask;
import core.IconLoadTask;
import core.IgnoreClickListener;
import core.LikeRequestTask;
import core.LiveInfo;
import core.LiveShowDelayTask;
import core.Logger;
import core.NetworkCancelListener;
import core.NetworkConfirmListener;
import core.OpenAppClickListener;
import core.PlayDataSource;
import core.PlayListener;
import core.PlayViewCallback;
import core.PreferenceStore;
import core.ProgressMarksTask;
import core.RewardEndListener;
import core.RewardErrorListener;
import core.RewardLoadListener;
import core.RewardPlayListener;
import core.ScreenStateManager;
import core.SdkManager;
import core.VideoReleaseThread;
import core.VolumeManager;

public class LivePlayView extends FrameLayout {

    /**
     * Set by startPlay and reset to 0 by init; onAttachedToWindow reports the attach time minus
     * this value, so it is 0-based if startPlay has not run yet.
     */
    public static long startTime;
    /**
     * Set when the view attaches to a window and reset by init; the cp_success,
     * enter_try_play_success, auto_download and download-click reports all measure elapsed time
     * from it.
     */
    public static long attachTime;

    /**
     * Holds the context passed to the latest init and is nulled at the end of stopLive; being
     * static, every instance shares it.
     */
    public static Context appContext;

    /**
     * Shared session phase: init resets it to "default", startPlay sets "reward" when an incentive
     * URL exists, and load finish sets "play". With an incentive URL, end and error handling only
     * show the finish screen in "default" or "play", and every download report carries it as a
     * field.
     */
    public static String playState = "default";

    /**
     * Time the live picture finished loading; it stays zero until then, so the end handler only
     * reports try_play_time once play has actually begun.
     */
    public static long attachStartTime;

    public Context context;
    public GameItem config;

    public PlayListener listener;
    public PlayDataSource liveController;

    public PlayLayoutView layoutView;
    public PlayControlView controlView;

    public Handler handler;

    /**
     * Mute state captured by pausePlay and restored by resumePlay.
     */
    public boolean savedState;
    /**
     * Each flag below is flipped with compareAndSet, so the step it guards runs at most once per
     * instance even if the same callback arrives again.
     */
    public AtomicBoolean liveShown = new AtomicBoolean();
    public AtomicBoolean endHandled = new AtomicBoolean();
    public AtomicBoolean playEndNotified = new AtomicBoolean();
    public AtomicBoolean loadFinished = new AtomicBoolean();

    /**
     * Download phase of the configured package: read from ApkDownloader in init, written directly
     * in downloadCallback before anything is posted, and read at run time by autoDownloadTask and
     * resumePlay.
     */
    public volatile int downloadState = 0;

    /**
     * All setup happens in init; no cloud phone is requested until startPlay is called.
     */
    public LivePlayView(Context context, GameItem gameItem, PlayListener listener) {
        super(context);
        init(context, gameItem, listener);
    }

    /**
     * Created in init with the no-argument Handler constructor, so it runs on the looper of the
     * thread that built the view. It holds the view weakly, so queued messages do not keep a
     * removed view alive. Codes 1 and 2 come from the CloudPhoneManager callback in startPlay; the
     * rest come from liveCallback.
     */
    public static class PlayHandler extends Handler {

        public WeakReference<LivePlayView> viewRef;

        public PlayHandler(LivePlayView adView) {
            viewRef = new WeakReference<>(adView);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePlayView adView = viewRef.get();
            // The view was collected while a message was still queued; the loss is reported and
            // the message dropped.
            if (adView == null) {
                EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "play_view_destroy", 0L, "");
                return;
            }
            switch (msg.what) {
                // Cloud phone obtained: the live stream is started on this looper, with
                // liveCallback receiving its events.
                case 1:
                    LiveInfo response = (LiveInfo) msg.obj;
                    adView.liveController.startLive(adView.context, response, adView.liveCallback);
                    break;
                // Cloud phone request failed (only sent when there is no incentive URL): shows the
                // failure screen, tells the listener and shows a long toast that includes the
                // code.
                case 2:
                    int errorCode2 = (int) msg.obj;
                    if (adView.layoutView != null) {
                        adView.layoutView.showFinish(0);
                    }
                    if (adView.listener != null) {
                        adView.listener.onError(errorCode2);
                    }
                    Toast.makeText(adView.context, "云手机启动失败：" + errorCode2, Toast.LENGTH_LONG).show();
                    break;
                // The live player supplied its loading view. It goes in at index 0, below
                // everything already in the container, and then a full-size transparent mask is
                // added on top of it.
                case 3:
                    View loadingView = (View) msg.obj;
                    PlayLayoutView loadingLayout = adView.layoutView;
                    if (loadingLayout != null) {
                        FrameLayout container = loadingLayout.liveContainer;
                        if (container != null) {
                            container.addView(loadingView, 0);
                            FrameLayout.LayoutParams loadingParams = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
                            loadingParams.gravity = Gravity.CENTER;
                            loadingView.setLayoutParams(loadingParams);
                            // transparent layer above the live view that receives the clicks
                            loadingLayout.touchMask = new View(loadingLayout.context);
                            loadingLayout.touchMask.setBackgroundColor(Color.TRANSPARENT);
                            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            maskParams.gravity = Gravity.CENTER;
                            loadingLayout.liveContainer.addView(loadingLayout.touchMask, maskParams);
                            // The mask forwards clicks to the layout view's own OnClickListener
                            // only for clickable items.
                            if (loadingLayout.gameItem.clickable) {
                                loadingLayout.touchMask.setOnClickListener(loadingLayout);
                            }
                        }
                    }
                    EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "entry_try_play_loading", 0L, "");
                    break;
                // Sent once by onLiveShow; the show step itself runs two seconds later in
                // LiveShowDelayTask.
                case 4:
                    adView.handler.postDelayed(new LiveShowDelayTask(adView), 2000L);
                    break;
                // Live ended, and obj tells whether this is a quit. endHandled limits the finish
                // screen, the request cancel and the try_play_time report to the first end, quit
                // or not. playEndNotified separately limits onPlayEnd to the first quit, so an end
                // with quit false followed by one with quit true skips the second teardown but
                // still delivers onPlayEnd.
                case 5:
                    boolean quit = (boolean) msg.obj;
                    if (adView.endHandled.compareAndSet(false, true)) {
                        // With an incentive URL during the "reward" phase, the finish screen is
                        // not shown here and the reward video stays in front.
                        if (!adView.hasIncentiveUrl() || "play".equals(playState)
                                || "default".equals(playState)) {
                            if (adView.layoutView != null) {
                                adView.layoutView.showFinish(1);
                            }
                        }
                        if (adView.controlView != null && quit) {
                            adView.controlView.setVisibility(View.GONE);
                        }
                        CloudPhoneManager.getInstance().cancelRequest();
                        // Zero means loading never finished, so no play duration is reported.
                        if (attachStartTime != 0) {
                            long timeCost = System.currentTimeMillis() - attachStartTime;
                            EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "try_play_time", timeCost, "");
                        }
                    }
                    if (quit && adView.listener != null) {
                        if (adView.playEndNotified.compareAndSet(false, true)) {
                            adView.listener.onPlayEnd();
                        }
                    }
                    break;
                // Live error, with the code in arg1 and the text in obj. It is not guarded by a
                // flag, so every error passes through; the failure event is only sent if the live
                // picture was never shown.
                case 6:
                    int errorCode6 = msg.arg1;
                    String errorMsg = (String) msg.obj;
                    if (!adView.liveShown.get()) {
                        EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "enter_try_play_failed", errorCode6, errorMsg);
                    }
                    // Same gate as the end case: during the "reward" phase with an incentive URL,
                    // the error is neither shown nor passed to the listener.
                    if (!adView.hasIncentiveUrl() || "play".equals(playState)
                            || "default".equals(playState)) {
                        if (adView.layoutView != null) {
                            adView.layoutView.showFinish(0);
                        }
                        if (adView.listener != null) {
                            adView.listener.onError(errorCode6);
                        }
                    }
                    // Codes -1 and -2 also stop the live stream with quit false; any other code
                    // leaves it running.
                    if (errorCode6 == -1) {
                        adView.liveController.stopLive(false, "connect error");
                    } else if (errorCode6 == -2) {
                        adView.liveController.stopLive(false, "player error");
                    }
                    break;
                // Network quality arrives as a two-element array: bit rate first, then net info.
                case 7:
                    int[] data = (int[]) msg.obj;
                    if (adView.listener != null) {
                        adView.listener.onLiveNetQuality(data[0], data[1]);
                    }
                    break;
                // Load finished (sent once by onLoadFinished), so play begins. attachStartTime and
                // playState are set before the reward video is released and the surface shown, so
                // any later end or error handling sees the "play" phase.
                case 8:
                    if (adView.layoutView != null) {
                        adView.layoutView.hideLoading();
                    }
                    attachStartTime = System.currentTimeMillis();
                    playState = "play";
                    adView.releaseView();
                    if (adView.layoutView != null) {
                        adView.layoutView.getSurfaceView().setVisibility(View.VISIBLE);
                        PlayLayoutView playLayout = adView.layoutView;
                        // The guide overlay is created lazily and re-attached only when it has no
                        // parent, so a repeated load does not add it twice; GuideHideTask is
                        // queued 500 ms after it is shown.
                        if (playLayout.guideView == null) {
                            playLayout.guideView = new GuideView(playLayout.getContext(), 1);
                        }
                        if (playLayout.guideView.getParent() == null) {
                            FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            guideParams.gravity = Gravity.CENTER;
                            playLayout.contentLayout.addView(playLayout.guideView, guideParams);
                        }
                        playLayout.guideView.setVisibility(View.VISIBLE);
                        playLayout.guideView.setOnClickListener(new GuideClickListener(playLayout));
                        playLayout.uiHandler.postDelayed(new GuideHideTask(playLayout), 500L);
                    }
                    if (adView.controlView != null) {
                        PlayControlView control = adView.controlView;
                        control.menuView.soundSwitch.setVisibility(View.VISIBLE);
                        // evenly spaced progress marks over the play duration
                        float total = ((control.duration = control.gameItem.getDuration()) - 1) * 1.0F;
                        int markCount = control.markCount;
                        float step = total / markCount;
                        int[] marks = new int[markCount];
                        for (int index = 0; index < control.markCount; index++) {
                            // Marks split duration minus one into markCount equal steps, rounded
                            // half up. With duration 61 and markCount 4, total is 60 and step is
                            // 15, giving marks 15, 30, 45, 60. A markCount of 0 yields an empty
                            // array.
                            marks[index] = (int) Math.floor((index + 1) * step + 0.5);
                        }
                        control.uiHandler.post(new ProgressMarksTask(control, marks));
                    }
                    if (adView.listener != null) {
                        adView.listener.onPlayStart();
                    }
                    // Auto download is only scheduled while the cloud phone is connected and
                    // streaming, and only for the share of sessions picked by
                    // inPercentAutoDownload. The delay is autoDownloadDelay seconds (120 when
                    // config is null), so a value of 30 posts the task after 30000 ms.
                    if (CloudPhoneManager.getInstance().connected
                            && adView.liveController.isLiving()
                            && inPercentAutoDownload(adView.config)) {
                        Logger.getInstance().log("inPercentAutoDownload.....................");
                        int time = 120;
                        if (adView.config != null) {
                            time = adView.config.autoDownloadDelay;
                        }
                        adView.handler.postDelayed(adView.autoDownloadTask, time * 1000);
                    }
                    EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "enter_try_play_success",
                            attachStartTime - attachTime, "");
                    break;
                // Barrage texts arrive as a list. index is incremented before posting, so the
                // first text shows after 2000 ms, the second after 4000 ms, and so on; nothing is
                // posted while barrages are switched off.
                case 9:
                    List barrageList = (List) msg.obj;
                    PlayControlView barrageControl = adView.controlView;
                    if (barrageControl != null && barrageList != null && !barrageList.isEmpty()
                            && barrageControl.barrageEnabled) {
                        int index = 0;
                        while (index < barrageList.size()) {
                            String text = (String) barrageList.get(index);
                            Handler barrageHandler = barrageControl.uiHandler;
                            BarrageMessageTask task = new BarrageMessageTask(barrageControl, text);
                            index++;
                            barrageHandler.postDelayed(task, index * 2000);
                        }
                    }
                    break;
                // Sent by onLiveShow right after code 4, so the reward video is released as soon
                // as the live picture appears.
                case 10:
                    adView.releaseView();
                    break;
                default:
                    break;
            }
        }

        /**
         * Draws a value from 0 to 99 and compares it with autoDownloadPercent. A percent of 30
         * passes for draws 0 to 29, about 30 percent of calls; 0 never passes and 100 or more
         * always passes. A null config always passes.
         */
        private static boolean inPercentAutoDownload(GameItem config) {
            if (config == null) {
                return true;
            }
            int param = (int) (Math.random() * 100);
            return param < config.autoDownloadPercent;
        }

    }

    /**
     * Records whether stream type 3 was muted before muting, so resumePlay can restore the earlier
     * state instead of unmuting regardless.
     */
    public void pausePlay() {
        Logger.getInstance().info("LivePlayView", "----------->>onPause");
        savedState = VolumeManager.getInstance().isMuted(3);
        VolumeManager.getInstance().setMuted(true);
    }

    public void resumePlay() {
        Logger.getInstance().info("LivePlayView", "----------->>onResume: " + savedState);
        // On resume, download state 6 is turned back into 2 here and in both the layout and
        // control views; the layout's download tip is hidden and the download view is redrawn with
        // its stored state and progress.
        if (downloadState == 6) {
            downloadState = 2;
        }

        if (layoutView != null) {
            DownloadView downloadView = layoutView.downloadView;
            if (downloadView != null) {
                downloadView.updateProgress(downloadView.state, downloadView.progress);
            }
            if (layoutView.downloadState == 6) {
                layoutView.updateDownloadState(layoutView.gameItem.packageName, 2);
                ImageView downloadTip = layoutView.downloadTipView;
                if (downloadTip != null) {
                    downloadTip.setVisibility(View.GONE);
                }
            }
        }

        if (controlView != null && controlView.downloadState == 6) {
            controlView.updateDownloadState(controlView.gameItem.packageName, 2);
        }

        // Relies on ScreenStateManager holding a context, which init assigns from the application
        // context.
        KeyguardManager keyguardManager = (KeyguardManager) ScreenStateManager.getInstance().context.getSystemService(Context.KEYGUARD_SERVICE);
        // On a locked screen, sound is also restored to the saved state.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            VolumeManager.getInstance().setMuted(savedState);
        } else {
            VolumeManager.getInstance().setMuted(savedState);
        }
    }

    /**
     * Stops the session, then clears the download view's pending messages and cancels its
     * animations so nothing keeps running on it.
     */
    public void destroyPlay() {
        Logger.getInstance().info("LivePlayView", "----------->>onDestroy");
        stopLive("onDestroy");
        if (this.layoutView != null) {
            DownloadView downloadView = this.layoutView.downloadView;
            if (downloadView != null) {
                Handler downloadHandler = downloadView.handler;
                if (downloadHandler != null) {
                    downloadHandler.removeCallbacksAndMessages(null);
                    downloadView.handler = null;
                }
                ObjectAnimator animator = downloadView.animator;
                if (animator != null) {
                    animator.cancel();
                    downloadView.clearAnimation();
                }
                ScaleAnimation scaleAnimation = downloadView.scaleAnimation;
                if (scaleAnimation != null) {
                    scaleAnimation.cancel();
                    downloadView.clearAnimation();
                }
            }
        }
    }

    /**
     * Requires config to be set; a null or empty incentiveVideoUrl counts as no incentive video.
     */
    public final boolean hasIncentiveUrl() {
        return !TextUtils.isEmpty(config.incentiveVideoUrl);
    }

    /**
     * Frees the reward video in steps: stops playback, releases the video view on a separate
     * VideoReleaseThread rather than on the calling thread, recycles the cover bitmap, releases
     * the retriever, clears the handler's queue, and hides the view. The nulled fields make a
     * second call skip those steps; it runs both on load finish and on live show.
     */
    public final void releaseView() {
        if (layoutView != null) {
            RewardVideoView rewardView = layoutView.rewardVideoView;
            if (rewardView != null) {
                rewardView.stopPlay();
                if (rewardView.videoView != null) {
                    new VideoReleaseThread(rewardView).start();
                }
                if (rewardView.coverBitmap != null) {
                    rewardView.coverBitmap.recycle();
                    rewardView.coverBitmap = null;
                }
                if (rewardView.retriever != null) {
                    rewardView.retriever.release();
                    rewardView.retriever = null;
                }
                if (rewardView.handler != null) {
                    rewardView.handler.removeCallbacksAndMessages(null);
                    rewardView.handler = null;
                }
                layoutView.rewardVideoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a session and returns this for chaining. It shows loading, prepares the reward video
     * when there is an incentive URL, sets up the close button once, then hands a fresh callback
     * to CloudPhoneManager and queues the configured barrages. The outcome comes back as message 1
     * or 2.
     */
    public LivePlayView startPlay() {
        startTime = System.currentTimeMillis();
        if (layoutView != null) {
            // The loading and reward views are created lazily and re-added only when they have no
            // parent, so calling startPlay again reuses them.
            if (layoutView.loadingView == null) {
                layoutView.loadingView = new LoadingView(layoutView.getContext(), layoutView.gameItem.isLandscape());
                layoutView.loadingView.setInfo(layoutView.gameItem);
            }
            if (layoutView.loadingView.getParent() == null) {
                FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                loadingParams.gravity = Gravity.CENTER;
                layoutView.contentLayout.addView(layoutView.loadingView, loadingParams);
            }
            layoutView.loadingView.setVisibility(View.VISIBLE);
            layoutView.loadingView.startLoading();
            // The reward view is added invisible; its load listener receives the creation time so
            // load timing can be measured from it.
            if (hasIncentiveUrl()) {
                playState = "reward";
                if (TextUtils.isEmpty(layoutView.gameItem.incentiveVideoUrl)) {
                    Logger.getInstance()
                            .info("PlayLayoutView", "showRewardView IncentiveVideoUrl is null =====================");
                } else {
                    if (layoutView.rewardVideoView == null) {
                        long currentTimeMillis = System.currentTimeMillis();
                        RewardVideoView rewardView = layoutView.rewardVideoView = new RewardVideoView(
                                layoutView.getContext(), layoutView.callback, layoutView.gameItem,
                                new RewardLoadListener(layoutView, currentTimeMillis), new RewardPlayListener(layoutView),
                                new RewardErrorListener(layoutView), new RewardEndListener(layoutView));
                        if (layoutView.gameItem.clickable) {
                            rewardView.videoView.setOnTouchListener(layoutView);
                            layoutView.rewardVideoView.actionButton.setOnClickListener(layoutView);
                        }
                    }
                    if (layoutView.rewardVideoView.getParent() == null) {
                        FrameLayout.LayoutParams rewardParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        rewardParams.gravity = Gravity.CENTER;
                        layoutView.contentLayout.addView(layoutView.rewardVideoView, rewardParams);
                    }
                    layoutView.rewardVideoView.setVisibility(View.INVISIBLE);
                }
            }
            String countdownLog = "enableCloseCountdown: " + layoutView.closeCountdownEnabled;
            if (Logger.enabled) {
                Log.i("znlog", Logger.format("PlayLayoutView", countdownLog));
            }
            // closeCountdownEnabled makes this block run once per layout view. Ad type 2 with a
            // positive countdown starts with the close button inert and closeEnabled false, which
            // also sends the back key to the cloud device; otherwise close works at once.
            if (!layoutView.closeCountdownEnabled) {
                layoutView.closeCountdownEnabled = true;
                GameItem item = layoutView.gameItem;
                long countdown = item.closeCountdown;
                if (item.adType == 2 && countdown > 0L) {
                    // the close button only works after the countdown
                    layoutView.closeButton.setOnClickListener(null);
                    layoutView.closeButton.setBackground(AssetLoader.getInstance(layoutView.getContext()).getDrawable("ic_zksdk_ad_play_button.png"));
                    layoutView.closeEnabled = false;
                    layoutView.uiHandler.post(new CloseCountdownTask(layoutView, countdown));
                } else {
                    layoutView.closeButton.setOnClickListener(layoutView);
                    layoutView.closeButton.setBackground(AssetLoader.getInstance(layoutView.getContext()).getDrawable("ic_zksdk_ad_play_close.png"));
                    layoutView.closeEnabled = true;
                }
            }
        }
        CloudPhoneManager manager = CloudPhoneManager.getInstance();
        CloudPhoneManager.Callback callback = new CloudPhoneManager.Callback() {
            @Override
            public void onFailed(int code, String msg) {
                EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "cp_failed", code, msg);
                if (!hasIncentiveUrl()) {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = code;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(LiveInfo info) {
                // Time from window attach to a usable cloud phone; attachTime is 0 if the view has
                // not attached yet.
                long timeCost = System.currentTimeMillis() - attachTime;
                EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "cp_success", timeCost, "");
                Message message = Message.obtain();
                message.what = 1;
                message.obj = info;
                handler.sendMessage(message);
            }
        };
        // Any earlier request is cancelled and the work queue cleared before message 1 asks for a
        // new device. When the work handler is null, as it is after stopLive, no request is sent.
        manager.cancelRequest();
        manager.callback = callback;
        manager.gameItem = config;
        Handler workHandler = manager.workHandler;
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            manager.workHandler.sendEmptyMessage(1);
        }
        List barrages = config.barrages;
        if (controlView != null && barrages != null && !barrages.isEmpty()) {
            Logger.getInstance().info("PlayControlView", "receiveBarrageBst: " + barrages);
            // Each configured barrage uses its own delay in seconds. A delay of 0 falls back to
            // (i+1)*2, so the first item then shows at 2 s and the third at 6 s.
            if (controlView.barrageEnabled) {
                for (int i = 0; i < barrages.size(); i++) {
                    GameItem.Barrage barrage = (GameItem.Barrage) barrages.get(i);
                    int delay = barrage.delay;
                    if (delay == 0) {
                        delay = (i + 1) * 2;
                    }
                    String text = barrage.text;
                    controlView.uiHandler.postDelayed(new BarrageItemTask(controlView, text), delay * 1000);
                }
            }
        }
        return this;
    }

    /**
     * The handler is created before anything that could post to it. Shared singletons get a
     * context, work thread and receivers only when missing. The layout view is added before the
     * control view, so the control view draws on top. Finally the static timing fields and
     * playState are reset, so values from an earlier instance do not reach this one's reports.
     */
    public final void init(Context context, GameItem gameItem, PlayListener listener) {
        appContext = context;
        this.context = context;
        this.config = gameItem;
        this.listener = listener;
        handler = new PlayHandler(this);
        EventReporter reporter = EventReporter.getInstance();
        reporter.gameItem = this.config;
        reporter.extra = "";
        // Activity lifecycle is only watched when the given context is an Activity.
        if (this.context instanceof Activity) {
            ActivityWatcher.watch((Activity) this.context, new ActivityCallback(this));
        }
        // The work thread is created only while the manager has no context; stopLive nulls that
        // context, so the next init builds a fresh thread.
        CloudPhoneManager manager = CloudPhoneManager.getInstance();
        if (manager.context == null) {
            manager.context = context;
            manager.workThread = new HandlerThread("cp_operation_thread");
            manager.workThread.start();
            manager.workHandler = new CloudPhoneHandler(manager, manager.workThread.getLooper());
        }
        VolumeManager volumeManager = VolumeManager.getInstance();
        if (volumeManager.context == null || volumeManager.audioManager == null) {
            volumeManager.context = context.getApplicationContext();
            volumeManager.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Each receiver is registered once on the application context; stopLive unregisters it and
        // nulls the field so a later init can register again.
        if (volumeManager.volumeReceiver == null) {
            volumeManager.volumeReceiver = volumeManager.new VolumeReceiver();
            IntentFilter volumeFilter = new IntentFilter();
            volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            volumeManager.context.registerReceiver(volumeManager.volumeReceiver, volumeFilter);
        }
        ScreenStateManager screenManager = ScreenStateManager.getInstance();
        if (screenManager.context == null) {
            screenManager.context = context.getApplicationContext();
        }
        if (screenManager.screenReceiver == null) {
            screenManager.screenReceiver = screenManager.new ScreenReceiver();
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction("android.intent.action.SCREEN_ON");
            screenFilter.addAction("android.intent.action.SCREEN_OFF");
            screenFilter.addAction("android.intent.action.USER_PRESENT");
            screenManager.context.registerReceiver(screenManager.screenReceiver, screenFilter);
        }
        liveController = new CloudLivePlayer();
        setFocusableInTouchMode(true);
        requestFocus();
        ApkDownloader.getInstance().listener = downloadCallback;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutView = new PlayLayoutView(this.context, this.config, playViewCallback);
        addView(layoutView, layoutParams);

        FrameLayout.LayoutParams controlParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        controlView = new PlayControlView(this.context);
        addView(controlView, controlParams);
        controlView.setOnControlListener(new ControlListener(this));

        PlayControlView control = controlView;
        control.gameItem = config;
        new Thread(new LikeRequestTask(control, "http://203.0.113.10:8002/api/play", config.gameId, config.packageName, false, 1)).start();
        // Liked package names come from preferences. When no set is stored, the list becomes
        // empty, likeLoaded is left untouched and the like switch is not changed.
        Set<String> likeSet = PreferenceStore.getInstance(control.getContext()).preferences.getStringSet("like_pkg", null);
        ArrayList<String> likeList;
        if (likeSet != null) {
            likeList = new ArrayList<>(likeSet);
        } else {
            likeList = null;
        }
        control.likedPackages = likeList;
        if (likeList != null) {
            control.likeLoaded = true;
            if (likeList.contains(control.gameItem.packageName)) {
                control.menuView.likeSwitch.setChecked(true);
            } else {
                control.menuView.likeSwitch.setChecked(false);
            }
        } else {
            control.likedPackages = new ArrayList<>();
        }
        control.dataSource = liveController;
        control.isLand = config.isLandscape();
        Logger.getInstance().log("show..............mIsLand = " + control.isLand);
        control.menuView.setVisibility(View.VISIBLE);
        control.menuView.soundSwitch.setChecked(control.soundEnabled);
        control.menuView.barrageSwitch.setChecked(control.barrageEnabled);
        control.menuView.floatSwitch.setChecked(control.floatEnabled);
        control.centerView.setX((control.getMeasuredWidth() - control.centerView.getMeasuredWidth()) / 2.0F);
        control.centerView.setY((control.getMeasuredHeight() - control.centerView.getMeasuredHeight()) / 2.0F);
        control.refreshLayout();
        control.menuView.soundSwitch.setVisibility(View.INVISIBLE);
        // Any failure while starting the icon load is swallowed, including a null app info.
        try {
            new IconLoadTask(control, control.gameItem.appInfo.iconUrl).execute(new Void[0]);
        } catch (Throwable ignore) {
        }
        control.setFocusableInTouchMode(true);

        // A package with no entry in ApkDownloader.states throws when unboxed, and the catch falls
        // back to state 0.
        int state;
        try {
            state = ApkDownloader.getInstance().states.get(config.packageName).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
        downloadState = state;
        if (layoutView != null) {
            layoutView.updateDownloadState(config.packageName, downloadState);
        }

        if (controlView != null) {
            controlView.updateDownloadState(config.packageName, downloadState);
            controlView.updateProgress(downloadState, 0);
        }

        // Reset last so the new session starts in "default" with zero timing marks.
        attachStartTime = 0L;
        startTime = 0L;
        attachTime = 0L;
        playState = "default";
    }

    /**
     * Each callback only packs its data into a message for PlayHandler; no view is touched here.
     * onLiveShow and onLoadFinished are limited to one message each by their flags.
     */
    public final PlayDataSource.Callback liveCallback = new PlayDataSource.Callback() {

        @Override
        public void onLiveEnd(boolean quit) {
            Logger.getInstance().info("LivePlayView", "onLiveEnd");
            Message message = Message.obtain();
            message.what = 5;
            message.obj = quit;
            handler.sendMessage(message);
        }

        @Override
        public void onLiveLoading(View view) {
            Logger.getInstance().info("LivePlayView", "onLiveLoading");
            Message message = Message.obtain();
            message.what = 3;
            message.obj = view;
            handler.sendMessage(message);
        }

        @Override
        public void onLiveShow() {
            // Two messages: code 4 schedules the delayed show and code 10 releases the reward
            // video.
            if (liveShown.compareAndSet(false, true)) {
                Logger.getInstance().info("LivePlayView", "onLiveShow");
                handler.sendEmptyMessage(4);
                Message message = Message.obtain();
                message.what = 10;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onLiveError(int errorCode, String errorMsg) {
            Logger.getInstance().info("LivePlayView", "onLiveError");
            Message message = Message.obtain();
            message.what = 6;
            message.arg1 = errorCode;
            message.obj = errorMsg;
            handler.sendMessage(message);
        }

        @Override
        public void onLiveNetQuality(int bitRate, int netInfo) {
            Message message = Message.obtain();
            message.what = 7;
            message.obj = new int[]{bitRate, netInfo};
            handler.sendMessage(message);
        }

        @Override
        public void onLoadFinished() {
            if (loadFinished.compareAndSet(false, true)) {
                Logger.getInstance().info("LivePlayView", "onLoadFinished");
                handler.sendEmptyMessage(8);
            }
        }

    };

    /**
     * Bridges layout-view events: reward events go straight to the listener, download requests go
     * to handleDownload, and close goes to stopLive.
     */
    public PlayViewCallback playViewCallback = new PlayViewCallback() {

        @Override
        public void onRewardStatus(int status, int cover, int duration) {
            if (listener != null) {
                listener.onRewardStatus(status, cover, duration);
            }
        }

        @Override
        public void onRewardClick(int duration) {
            if (listener != null) {
                listener.onRewardClick(duration);
            }
        }

        @Override
        public void onRewardGain() {
            if (listener != null) {
                listener.onRewardGain();
            }
        }

        @Override
        public void onDownload(int type, String tag) {
            handleDownload(LivePlayView.this, type, tag);
        }

        @Override
        public void onClose() {
            Logger.getInstance().info(null, "onClose");
            stopLive("click close");
        }

    };

    /**
     * Posted on the handler after load finishes and removed by stopLive. It reads downloadState
     * when it runs and passes the tag that handleDownload treats as automatic.
     */
    public final Runnable autoDownloadTask = new Runnable() {

        @Override
        public void run() {
            Logger.getInstance().log("AutoDownload.....................");
            handleDownload(LivePlayView.this, downloadState, "auto download");
        }
    };

    public DownloadListener downloadCallback = new DownloadListener() {
        @Override
        public void updateDownloadProgress(String pkgName, final int progress) {
            // An empty package name is accepted; only a different non-empty name is ignored.
            if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(config.packageName)) {
                Logger.getInstance().info("LivePlayView", "pkgName is incorrect:  " + pkgName);
                return;
            }

            // Progress is applied on the handler's looper to the download view, the hint text and
            // the control view, each with state 1.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (layoutView != null) {
                        String progressText = "已下载" + progress + "%";
                        DownloadView downloadView = layoutView.downloadView;
                        if (downloadView != null) {
                            downloadView.updateProgress(1, progress);
                        }
                        HintView hintView = layoutView.hintView;
                        if (hintView != null) {
                            hintView.textView.setText(progressText);
                        }
                    }
                    if (controlView != null) {
                        controlView.updateProgress(1, progress);
                    }
                }
            });
        }

        @Override
        public void updateDownloadState(String pkgName, final int state) {
            if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(config.packageName)) {
                Logger.getInstance().info("LivePlayView", "pkgName is incorrect:  " + pkgName);
                return;
            }

            // The field is written before posting, so handleDownload and autoDownloadTask see the
            // new state even before the view update runs.
            downloadState = state;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case 2:
                            EventReporter.getInstance().report("download_result", 0L, "success", playState);
                            // The install callback waits installDelay minus the control view's
                            // remaining time, floored at 0. With installDelay 5000 and 3000
                            // remaining, onInstallApk runs 2000 ms later; if the remaining time
                            // exceeds the delay, it runs at once.
                            int time = config.installDelay - controlView.getRemainTime();
                            if (time < 0) {
                                time = 0;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onInstallApk();
                                    }
                                    EventReporter.getInstance().report("install_apk_start", 0L, "auto_install", playState);
                                }
                            }, time);
                            break;

                        case 3:
                            EventReporter.getInstance().report("download_result", 0L, "failed", playState);
                            break;

                        case 4:
                            // In open-app mode 1, an installed package brings up a two-button
                            // dialog over this view. A failed label lookup gives an empty name,
                            // and any error while building the dialog is only printed.
                            if (config.openAppMode == 1) {
                                try {
                                    String appName = null;
                                    try {
                                        PackageManager pm = getContext().getPackageManager();
                                        appName = pm.getApplicationLabel(pm.getApplicationInfo(config.packageName, 0)).toString();
                                    } catch (Exception ignore) {
                                    }
                                    // If the app label cannot be found, the title shows an empty
                                    // name.
                                    if (TextUtils.isEmpty(appName)) {
                                        appName = "";
                                    }
                                    EventReporter.getInstance().report("action_open_app_view", 0L, "", playState);
                                    AdAlertDialog dialog = new AdAlertDialog(getContext());
                                    dialog.setTitle(String.format("试玩的游戏『%s』已安装", appName));
                                    dialog.setMessage("小主打开游戏尽情畅玩吧~");
                                    dialog.cancelButton.setVisibility(View.VISIBLE);
                                    dialog.cancelButton.setText("忽略");
                                    dialog.cancelListener = new IgnoreClickListener(LivePlayView.this, dialog);
                                    dialog.okButton.setVisibility(View.VISIBLE);
                                    dialog.okButton.setText("打开");
                                    dialog.okListener = new OpenAppClickListener(LivePlayView.this);
                                    addView(dialog);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            EventReporter.getInstance().report("install_apk_result", 0L, "success", playState);
                            break;

                        default:
                            break;
                    }

                    // The layout's download tip is visible only in state 0.
                    if (layoutView != null) {
                        layoutView.updateDownloadState(pkgName, state);
                        ImageView downloadTip = layoutView.downloadTipView;
                        if (downloadTip != null) {
                            downloadTip.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
                        }
                    }


                    if (controlView != null) {
                        controlView.updateDownloadState(pkgName, state);
                        controlView.updateProgress(state, 0);
                    }
                }
            });
        }

    };

    /**
     * Only a connected Wi-Fi network counts; mobile data returns false, as does any exception.
     */
    private boolean hasNetwork(Context context) {
        boolean hasNetwork;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            hasNetwork = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            hasNetwork = false;
        }
        return hasNetwork;
    }

    public ADTipNetworkDialogView networkTipView;

    /**
     * Dispatches by download state: 0, 3 and 5 start the download flow, 2 asks the listener to
     * install, 4 asks it to activate the app, and any other state does nothing. The tag "auto
     * download" selects onAutoDownload over onAppObtain. The method itself only notifies the
     * listener and reports events.
     */
    public static void handleDownload(LivePlayView adView, final int state, final String tag) {
        switch (state) {
            case 0:
            case 3:
            case 5:
                final boolean auto = "auto download".equals(tag);
                Context context = adView.getContext();
                boolean hasNetwork = adView.hasNetwork(context);
                // without wifi a tip dialog asks before downloading
                if ((hasNetwork || (adView.config.adType == 2 && !adView.config.showNetworkTip))) {
                    // For ad type 2 with showNetworkTip off, the tip is skipped even without
                    // Wi-Fi.
                    if (auto) {
                        if (adView.listener != null) {
                            adView.listener.onAutoDownload();
                        }
                        EventReporter.getInstance().report("auto_download",
                                System.currentTimeMillis() - attachTime, tag, playState);
                    } else {
                        if (adView.listener != null) {
                            adView.listener.onAppObtain(false);
                        }
                        EventReporter.getInstance().report("try_play_download_click",
                                System.currentTimeMillis() - attachTime, tag, playState);
                    }
                } else {
                    // The tip view is created once and anchored to the bottom of the layout view;
                    // its listeners are replaced on every call so they carry the latest tag.
                    if (adView.networkTipView == null) {
                        adView.networkTipView = new ADTipNetworkDialogView(adView.getContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adView.layoutView.addView(adView.networkTipView, params);
                    }
                    adView.networkTipView.confirmListener = new NetworkConfirmListener(adView, tag);
                    adView.networkTipView.cancelListener = new NetworkCancelListener(adView, tag);
                    adView.networkTipView.setVisibility(View.VISIBLE);
                }
                break;

            case 4:
                if (adView.listener != null) {
                    adView.listener.onActiveApp();
                }
                break;

            case 2:
                if (adView.listener != null) {
                    adView.listener.onInstallApk();
                }
                EventReporter.getInstance().report("install_apk_start", 0L, "active_install", playState);
                break;

            default:
                break;
        }
    }

    /**
     * Only reports trim-memory levels and low-memory events; configuration changes are ignored. It
     * is registered on attach and unregistered on detach.
     */
    public final ComponentCallbacks2 memoryCallback = new ComponentCallbacks2() {
        @Override
        public void onTrimMemory(int level) {
            Logger.getInstance().info("LivePlayView", "level: " + level);
            EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "on_trim_memory", level, "");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            Logger.getInstance().info("LivePlayView", "onLowMemory");
            EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "on_low_memory", 0L, "");
        }
    };

    public AnrWatchdog anrWatchdog;

    /**
     * Records attachTime, starts a watchdog whose listener sends the cause's stack trace as an
     * anr_stack_trace event, and registers memoryCallback, which onDetachedFromWindow removes
     * again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.getInstance().info(null, "AttachAdView");

        attachTime = System.currentTimeMillis();
        EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "play_view_attach", attachTime - startTime, "");
        anrWatchdog = new AnrWatchdog(2500);
        anrWatchdog.ignoreDebugger = true;
        anrWatchdog.listener = new AnrWatchdog.AnrListener() {
            @Override
            public void onAppNotResponding(AnrError error) {
                String stackTrace = Arrays.toString(error.getCause().getStackTrace());
                Logger.getInstance().error("LivePlayView", stackTrace);
                // 上报ANR
                EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "anr_stack_trace", 0L, stackTrace);
            }
        };
        anrWatchdog.start();
        context.registerComponentCallbacks(memoryCallback);
    }

    /**
     * Detaching ends the session through stopLive and stops the watchdog. It sends the reporter's
     * trace with play_view_detach, then clears trace and extra. If attach never ran, anrWatchdog
     * is null and the resulting exception is only printed.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.getInstance().info(null, "DetachAdView");

        EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "play_view_detach", 0L,
                EventReporter.getInstance().trace.toString());
        stopLive("window detach");
        try {
            anrWatchdog.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.unregisterComponentCallbacks(memoryCallback);
        EventReporter reporter = EventReporter.getInstance();
        reporter.extra = "";
        StringBuilder trace = reporter.trace;
        trace.delete(0, trace.length());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.getInstance().info("LivePlayView", "onKeyUp: " + event);
        // Back is always consumed. It stops the session when close is enabled and otherwise is
        // forwarded to the cloud device as a key event, for example during the close countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (layoutView.closeEnabled) {
                stopLive("back pressed");
            } else {
                liveController.sendKeyEvent(keyCode);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Ends the session and releases shared state. If the cloud phone is connected and live, the
     * player is stopped with quit true; otherwise onLiveEnd(true) is called directly, so the
     * finish screen and onPlayEnd still happen. Repeat calls from destroy, close, back and detach
     * are tolerated: receivers are null-checked and end handling is flag-guarded. Any Throwable is
     * caught and reported as stop_error.
     */
    public final void stopLive(String reason) {
        try {
            if (CloudPhoneManager.getInstance().connected
                    && liveController.isLiving()) {
                liveController.stopLive(true, reason);
            } else {
                Logger.getInstance().info("LivePlayView", "live is not playing");
                liveCallback.onLiveEnd(true);
            }
            VolumeManager volumeManager = VolumeManager.getInstance();
            try {
                if (volumeManager.volumeReceiver != null) {
                    volumeManager.context.unregisterReceiver(volumeManager.volumeReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            volumeManager.listeners.clear();
            volumeManager.volumeReceiver = null;
            ScreenStateManager screenManager = ScreenStateManager.getInstance();
            try {
                if (screenManager.screenReceiver != null) {
                    screenManager.context.unregisterReceiver(screenManager.screenReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenManager.listeners.clear();
            screenManager.screenReceiver = null;
            ApkDownloader downloader = ApkDownloader.getInstance();
            CloudPhoneManager manager = CloudPhoneManager.getInstance();
            Handler workHandler = manager.workHandler;
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
            }
            // The work thread is quit and the manager's handler and context are nulled, so the
            // next init builds new ones.
            HandlerThread workThread = manager.workThread;
            if (workThread != null) {
                workThread.quit();
                manager.workThread = null;
            }
            manager.workHandler = null;
            manager.context = null;
            SdkManager.getInstance();
            // Clearing the download states means a later init reads state 0 for every package.
            downloader.listener = null;
            downloader.states.clear();
            handler.removeCallbacks(this.autoDownloadTask);
            appContext = null;
        } catch (Throwable error) {
            EventReporter.getInstance().send(EventReporter.getInstance().gameItem, "stop_error", 0L, error.getMessage());
        }
    }

}
