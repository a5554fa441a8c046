/*
 * Hosts a full-screen LivePlayView for one game and relays its playback events to another
 * component over a Messenger. onCreate reads the game item and an optional binder from the
 * launching intent, builds the view with playCallback, fixes the orientation from the item and
 * starts play. Callback methods log each event and most send a numeric code through playListener;
 * end of play and onActiveApp also close the activity. Pause, resume and destroy are forwarded to
 * the view, and the hide flags are reapplied on restart.
 */
package com.zn.playsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import core.DisplayUtils;
import core.GameItem;
import core.PlayCallback;
import core.SdkLogger;

public class LiveActivity extends Activity {
    /**
     * Handed to LivePlayView in onCreate. Each handler reads playListener once into a local so the
     * null check and the send use the same reference; with no listener the event is only logged.
     */
    public final PlayCallback playCallback = new PlayCallback() {
        @Override
        public void onPlayStart() {
            SdkLogger.getInstance().log("LiveActivity","onPlayStart");

            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1001, 0, 0);
            }
        }
        @Override
        public void onPlayEnd() {
            SdkLogger.getInstance().log("LiveActivity","onPlayEnd");

            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1002, 0, 0);
            }
            // Runs after the 1002 send, so the listener is told play ended before the activity
            // closes.
            finish();
        }
        @Override
        public void onAppObtain(boolean isTaskRoot) {
            SdkLogger.getInstance().log("LiveActivity","onAppObtain");

            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1003, 0, 0);
            }
        }
        // Reward gains, reward status and reward clicks are only logged; none of them sends a code
        // to the listener.
        @Override
        public void onRewardGain() {
            SdkLogger.getInstance().log("LiveActivity","onRewardGain");
        }
        @Override
        public void onActiveApp() {
            SdkLogger.getInstance().log("LiveActivity","onActiveApp");

            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1007, 0, 0);
            }

            finish();
        }
        @Override
        public void onError(int code) {
            SdkLogger.getInstance().log("LiveActivity","onError: " + code);

            Messenger messenger = playListener;
            if (messenger != null) {
                // Only the code 1004 goes out; the numeric error stays in the log alone, and the
                // activity stays open.
                DisplayUtils.sendMessage(messenger, 1004, 0, 0);
            }
        }
        @Override
        public void onRewardStatus(int type, int rewardStatus, int callbackStatus) {
            SdkLogger.getInstance().log("LiveActivity", "onRewardStatus：" + "status=" + type + ",position=" + rewardStatus + ",duration=" + callbackStatus);
        }
        @Override
        public void onRewardClick(int type) {
            SdkLogger.getInstance().log("LiveActivity", "onRewardClick: type=" + type);
        }

        // Network quality reports are neither logged nor forwarded.
        @Override
        public void onLiveNetQuality(int type,int level) {

        }
        @Override
        public void onAutoDownload() {
            SdkLogger.getInstance().log("LiveActivity","onAutoDownload");
            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1008, 0, 0);
            }
        }
        @Override
        public void onInstallApk() {
            SdkLogger.getInstance().log("LiveActivity","onInstallApk");
            Messenger messenger = playListener;
            if (messenger != null) {
                DisplayUtils.sendMessage(messenger, 1009, 0, 0);
            }
        }
    };
    /**
     * Created in onCreate; every lifecycle override below relies on it being set.
     */
    public LivePlayView playView;
    public Messenger playListener;  /// 播放事件监听

    /**
     * 全屏
     * 沉浸式  Android 4.4以上
     */
    public final void hideSystemUi(Context context) {
        // Versions 12 through 18 pass hide-navigation as the visibility flags; 19 and above use
        // hide-navigation with sticky immersive mode, which brings the bars back only briefly
        // after a swipe.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // The context must be an Activity or this cast throws ClassCastException; below API 12
            // neither branch runs and the bars stay visible.
            Window window = ((Activity) context).getWindow();
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 沉浸式状态栏
        hideSystemUi(LiveActivity.this);

        GameItem playInfo = (GameItem)getIntent().getSerializableExtra("CPlayInfo"); /// 游戏信息
        playView = new LivePlayView(this, playInfo,playCallback);
        setContentView(playView);
        setRequestedOrientation(playInfo.isLandscape()?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IBinder binder = null;
        if (getIntent() != null) {
            // Optional: without this binder playListener stays null and events are only logged.
            binder = getIntent().getExtras().getBinder("OnPlayListener");
        }
        if (binder != null) {
            playListener = new Messenger(binder);
        }  /// 监听播放事件
        // Last step, so playListener is already set when play begins; events fired while it is
        // unset would be dropped.
        playView.startPlay();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is only logged; the game and listener from the first launch stay in use.
        SdkLogger.getInstance().log("LiveActivity","------------------>>onNewIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playView.destroyPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        playView.pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        playView.resumePlay();

    }


    @Override
    public void onRestart() {
        super.onRestart();
        // onCreate does not run again when returning from the stopped state, so the hide flags are
        // applied here as well.
        hideSystemUi(LiveActivity.this);
    }



}
