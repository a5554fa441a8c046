/*
 * Launch screen that passes through an optional privacy dialog, a permission step, SDK
 * initialisation and a splash ad. Every path ends in gotoMain, which navigates once, to the class
 * named in AppConfig.mainActivityClassName. A MSG_TIME_OVER message on handler caps the wait: 3.5
 * s for SDK setup and ad loading, replaced by 5 s once an ad shows. If gotoMain runs while the
 * activity is stopped, it sets pendingMain and onResume navigates on return.
 */
package com.app.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.AppConfig;
import com.app.common.PrivacyDialog;
import com.app.common.R;
import com.app.common.view.CountDownProgressBar;
import com.brirator.aaa.em;
import com.brirator.aaa.en;
import com.brirator.aaa.eo;
import com.brirator.aaa.ep;
import com.brirator.wrapper.ad.LySplashAd;
import com.brirator.wrapper.ad.LySplashAdBuilder;
import com.brirator.wrapper.interfaces.ILyEventListener;
import com.brirator.wrapper.interfaces.ISplashAdCallback;
import com.brirator.wrapper.interfaces.LySdkEvent;
import com.brirator.wrapper.sdk.LySdk;
import com.lygamesdk.base.polling.RtLog;

public class SplashActivity extends BaseAC {
    private LinearLayout adLayout;
    private View rootView, adTextView;
    private ImageView iconView;
    private TextView nameText;
    private CountDownProgressBar countDownBar;

    private static final int MSG_TIME_OVER = 2;
    private Handler handler;
    /**
     * Written from SDK callbacks and lifecycle methods: adShown and pendingMain make onResume
     * navigate, adClicked limits click handling to one, inBackground defers navigation.
     */
    private volatile boolean inBackground, adShown, adClicked, pendingMain;
    private long startTime;
    private eo permissionHelper;
    /**
     * Set by the first gotoMain that passes the background check, so later skip, timeout or ad
     * callbacks do nothing.
     */
    private boolean jumped = false;

    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ep.a(this, false);
        ep.b(getWindow());

        adLayout = (LinearLayout) findViewById(R.id.lay_ad);
        iconView = (ImageView) findViewById(R.id.app_icon);
        nameText = (TextView) findViewById(R.id.app_name);
        countDownBar = (CountDownProgressBar) findViewById(R.id.roundProgressBar);
        adTextView = findViewById(R.id.ad_txt);
        rootView = findViewById(R.id.rootView);


        // A malformed color string in AppConfig makes parseColor throw; the catch keeps the
        // layout's own colors.
        try {
            rootView.setBackgroundColor(Color.parseColor("#" + AppConfig.splashBackgroundColor));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            nameText.setTextColor(Color.parseColor("#" + AppConfig.appNameTextColor));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        iconView.setImageDrawable(em.b(this));
        nameText.setText(em.c(this));
        permissionHelper = new eo(this, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
        }, new eo.a() {
            // Granted or denied, the splash continues the same way, so a refused permission does
            // not stop startup.
            @Override
            public void onGranted() {
                initSkipAndTimeout();
            }

            @Override
            public void onDenied(String[] permissions) {
                initSkipAndTimeout();
            }
        });

        //显示隐私政策
        if (AppConfig.showPrivacyDialog) {
            PrivacyDialog.show(this, new PrivacyDialog.PrivacyCallback() {
                @Override
                public void agreeAction() {
                    permissionHelper.a();
                }

                @Override
                public void disagreeAction() {
                    // Declining the policy ends the whole process, not just this activity.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            });
        } else {
            permissionHelper.a();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.a(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initSkipAndTimeout() {
        countDownBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain("onAdSkip");
            }
        });
        // Created only here, after the permission step; gotoMain calls removeMessages on it, so it
        // must exist before any navigation.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_TIME_OVER) {
                    gotoMain("onAdTimeOver");
                }
                return false;
            }
        });

        try {
            initSdk();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initSdk() {
        // The 3.5 s fallback starts before init, so a hanging SDK or ad load still reaches the
        // main screen.
        handler.sendEmptyMessageDelayed(MSG_TIME_OVER, 3500);
        en.a("LySdk.init");
        startTime = System.currentTimeMillis();
        LySdk.init(activity, new ILyEventListener() {
            @Override
            public void onReceiveEvent(LySdkEvent lySdkEvent, String message, boolean result, String extra) {
                en.a("LySdk.init  onReceiveEvent  event=" + lySdkEvent);
                en.a("LySdk.init  time=" + (System.currentTimeMillis() - startTime));
                // Unregistered on the first event, so this listener handles exactly one init
                // outcome.
                LySdk.unregisterCallback(this);
                // Any first event other than EVENT_INIT_RESULT counts as failure and skips the ad.
                if (lySdkEvent != LySdkEvent.EVENT_INIT_RESULT) {
                    gotoMain("sdk init fail");
                    return;
                }

                if (lySdkEvent == LySdkEvent.EVENT_INIT_RESULT) {
                    // Reset so the time gotoMain logs is measured from the ad request rather than
                    // from SDK init.
                    startTime = System.currentTimeMillis();
                    new LySplashAd().launchSplash(activity, new LySplashAdBuilder(adLayout, AppConfig.splashAdId), new ISplashAdCallback() {
                        @Override
                        public void onLoadFail(int code, String msg) {
                            en.a("launchSplash  onLoadFail i=" + code + "   s=" + msg);
                            gotoMain("onLoadFail");
                        }

                        @Override
                        public void onAdClick() {
                            en.a("launchSplash  onAdClick");
                            // Repeated clicks are ignored; the first one navigates after 1 s via a
                            // separate main-looper handler, which removing MSG_TIME_OVER does not
                            // cancel.
                            if (adClicked) {
                                return;
                            }

                            adClicked = true;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gotoMain("onAdClick");
                                }
                            }, 1000);
                        }

                        @Override
                        public void onAdShow() {
                            en.a("launchSplash  onAdShow");
                            adShown = true;
                            // The 3.5 s fallback is replaced by a 5 s one matching the countdown;
                            // an ad shown 2 s after init times out about 7 s after init.
                            handler.removeMessages(MSG_TIME_OVER);
                            adTextView.setVisibility(View.VISIBLE);
                            countDownBar.setVisibility(View.VISIBLE);
                            countDownBar.startCountDown(5000);
                            handler.sendEmptyMessageDelayed(MSG_TIME_OVER, 5000);
                        }

                        @Override
                        public void onAdSkip() {
                            en.a("launchSplash  onAdSkip");
                            gotoMain("onAdSkip");
                        }

                        @Override
                        public void onAdTimeOver() {
                            en.a("launchSplash  onAdTimeOver");
                            gotoMain("onAdTimeOver");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity hidden so gotoMain defers instead of starting the main screen from
        // the background.
        inBackground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // After an ad has been shown, or when navigation was held back while hidden, returning to
        // the foreground goes straight to the main screen.
        if (adShown || pendingMain) {
            //广告显示过后又回到前台，直接进入主界面
            gotoMain("onResumeFromBack");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null if the permission step never finished; otherwise the pending timeout is
        // dropped so it cannot fire after destruction.
        if (handler != null) {
            handler.removeMessages(MSG_TIME_OVER);
            handler = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the exit animation for every finish of this activity, including the one in
        // gotoMain.
        overridePendingTransition(0, 0);
    }

    private void gotoMain(String from) {
        en.a("SplashActivity", "gotoMain msg=" + from);
        // The background check comes before the jumped check, so a deferred call leaves jumped
        // false and the retry from onResume can still navigate.
        if (inBackground) {
            en.a("SplashActivity", "gotoMain isBackground return");
            pendingMain = true;
            return;
        }
        if (jumped) {
            return;
        }
        jumped = true;
        // startTime stays 0 until initSdk runs; in that case no timing is logged.
        if (startTime != 0) {
            long time = System.currentTimeMillis() - startTime;
            RtLog.log("go_to_main", from, String.valueOf(time), true);
        }
        try {
            handler.removeMessages(MSG_TIME_OVER);
            // The main screen is resolved by name at run time; a missing class is caught and
            // printed, leaving this screen open.
            Class<?> mainActivityClass = Class.forName(AppConfig.mainActivityClassName);
            Intent intent = new Intent(activity, mainActivityClass);
            startActivity(intent);
            finish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
