/*
 * Shows a launch screen that either sends paying users straight on, or shows a game promotion with
 * a countdown for about five seconds before moving to the next screen. findViews drives the
 * sequence: initView starts background redirect lookups and binds the views, the presenter handles
 * any push extras, and then adStartAppFull chooses between an immediate start and the timed path.
 * The countdown and the timed exit share mHandler, so the game button and onDestroy clear it to
 * stop both. The background threads hand their results on only through AppPrefs, which the UI
 * reads here or on a later launch.
 */
package com.garmedor.translate.feature.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garmedor.translate.TranslateApp;
import com.garmedor.translate.feature.appwall.AppWallNetwork;
import com.garmedor.translate.feature.model.main.AiMainActivity;
import com.garmedor.translate.feature.userguide.TransitionActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.service.prefs.PrefsHelper;
import com.garmedor.translate.utils.BrowserUtils;
import com.garmedor.translate.utils.ImageLoader;
import com.garmedor.translate.utils.UpdateHelper;
import com.zk.libthirdsdk.utils.AppPrefs;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import translate.smartranit.language.text.R;

public class SplashActivityBk extends BaseActivityTemp<SplashPresenter> implements SplashView {
    private static String TAG = SplashActivityBk.class.getSimpleName();

    /**
     * Seconds shown on the countdown label; each tick lowers it by one and it is clamped at 0, so
     * after five ticks the label stays at "0s".
     */
    private int skip_num = 5;

    /**
     * Message 7 is the one-second countdown tick: it updates the label and then schedules the next
     * tick, so the loop keeps running until the game button or onDestroy removes the handler's
     * messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 7) {
                skip_num--;
                if (skip_num < 0) skip_num = 0;
                // The tick can still arrive after finish() has been called, so the label is only
                // touched while the activity is not finishing.
                if(!isFinishing()) {
                    tv_skip_ad.setText(skip_num + "s");
                }
                mHandler.sendEmptyMessageDelayed(7, 1000);
            }
            return false;
        }
    });

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * Order matters: initView binds the views that adStartAppFull and the tick handler use, so it
     * runs first; the push check in between may already finish the activity.
     */
    @Override
    protected void findViews() {
        initView();
        getPresenter().handlePushIntent();
        adStartAppFull();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features can only be requested before content is added, hence this call ahead of
        // super.onCreate.
        this.supportRequestWindowFeature(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick and the delayed navigation runnables, so none of them touch views
        // or start another screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    private boolean nativedLoading;
    private CardView ad_splashIV;
    private FrameLayout adContainer;

    /**
     * Set when the game button is tapped; startDelay checks it so the timed exit does not open a
     * second screen after the browser launch.
     */
    private boolean btnClick;
    private boolean adTimeOut;
    private TextView tv_skip_ad;
    private LinearLayout ll_game_view;
    private ImageView iv_h5game_img;
    /**
     * Page the game button opens in the browser.
     */
    private String h5Url = "https://link.example/h5";
    /**
     * Address probed by getRedirectUrl, and also the icon used when no redirect target has been
     * stored.
     */
    private String h5game_icon_url = "https://link.example/h5-game-icon";
    private String configuration = "https://link.example/configuration";
    public static String home_game_icon_url = "https://link.example/home-game-icon";
    private Button button_game;
    private void initView() {
        AppWallNetwork.refreshTranitConfig2(this);
        // getRedirectUrl and getGame each run on their own thread and finish whenever their
        // requests return; nothing in the splash flow waits for them.
        getRedirectUrl();
        getGame();

        ad_splashIV = findViewById(R.id.ad_splashIV);
        adContainer = findViewById(R.id.ad_container);
        btnClick = false;

        ll_game_view = findViewById(R.id.ll_game_view);
        iv_h5game_img = findViewById(R.id.iv_h5game_img);
        tv_skip_ad = findViewById(R.id.tv_skip_ad);
        button_game = findViewById(R.id.button_game);
        button_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the countdown and the 3 s timeout before leaving, so neither can call
                // start() after the browser is opened.
                mHandler.removeCallbacksAndMessages(null);
                DebugLogger.getInstance().debugWithTag(TAG, "yyy button_game onClick");
                btnClick = true;

                BrowserUtils.openChromeApp(SplashActivityBk.this, h5Url);
                finish();
            }
        });

    }

    /**
     * Shows the game panel and the skip label in place of the ad card, loads the game icon and
     * starts the countdown, with the first tick one second later.
     */
    private void adMintegralLoad() {
        ll_game_view.setVisibility(View.VISIBLE);
        tv_skip_ad.setVisibility(View.VISIBLE);
        ad_splashIV.setVisibility(View.GONE);

        // Prefers the redirect target saved by getRedirectUrl; that lookup runs at the same time,
        // so this may read a value saved on an earlier launch, and an empty value falls back to
        // the built-in address.
        String h5GameIconUrl = AppPrefs.getString3(TranslateApp.instance, AppPrefs.h5GameIconUrlKey);
        if(TextUtils.isEmpty(h5GameIconUrl)){
            h5GameIconUrl = h5game_icon_url;
        }
        ImageLoader.loadImageWithPlaceholder(iv_h5game_img, h5GameIconUrl, R.drawable.h5_game);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    private void adStartAppFull() {
        DebugLogger.getInstance().debugWithTag(TAG, "adStartAppFull");
        adTimeOut = false;
        // Users with the paid flag set skip the promotion and go on at once.
        if (AppPrefs.getBoolean3(this, AppPrefs.payVipKey)) {
            start();
            return;
        }

        adMintegralLoad();

        // The total wait before leaving is this 3000 ms plus the 2000 ms in startDelay, which is
        // 5000 ms and matches the five ticks that take skip_num from 5 to 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adTimeOut = true;
                DebugLogger.getInstance().debugWithTag(TAG, "yyy==== adStartAppFull2 3s adTimeOut");
                startDelay(2000);
            }
        }, 3000);

    }

    private void start() {
            // TransitionActivity is shown until AUTHORITY_DIALOG is saved as true, and a missing
            // flag reads as false; finish() keeps Back from returning to the splash.
            startActivity(!PrefsHelper.getBoolean(this, TransitionActivity.AUTHORITY_DIALOG, false)
                    ? new Intent(this, TransitionActivity.class)
                    : new Intent(this, AiMainActivity.class));
        finish();
    }

    private void startDelay(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the game button was tapped, so only one of the two exits opens a
                // screen.
                if(!btnClick){
                    start();
                }
            }
        }, delay);
    }

    /**
     * Requests the configuration address without following redirects and, on a 302, saves the
     * flash query parameter of the Location target; any other status or a caught I/O error stores
     * nothing.
     */
    private void getConfiguration(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    String url_h = configuration;
                    url = new URL(url_h);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    try {
                    // With redirects off, the 302 and its Location header reach this code instead
                    // of being followed automatically.
                    conn.setInstanceFollowRedirects(false);
                    if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()){
                        String Location = conn.getHeaderField("Location");
                        if(!TextUtils.isEmpty(Location)) {
                            Map<String, String> params = getUrlParams(Location);
                            String flash = params.get("flash");

                            // flash is null when the target has no such parameter, and it is
                            // stored as returned.
                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.configurationKey, flash);
                            DebugLogger.getInstance().debugWithTag(TAG,"yyy=== getConfiguration :" + Location + ", flash:" + flash);
                            Log.d(TAG,"yyy=== getConfiguration :" + Location + ", flash:" + flash);
                        }
                    }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Same redirect probe as getConfiguration, run against home_game_icon_url, but it saves the
     * target's utm_source parameter under the game key.
     */
    private void getGame(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    String url_h = home_game_icon_url ;
                    url = new URL(url_h);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    try {
                    conn.setInstanceFollowRedirects(false);
                    if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()){
                        String Location = conn.getHeaderField("Location");
                        if(!TextUtils.isEmpty(Location)) {
                            Map<String, String> params = getUrlParams(Location);
                            String flash = params.get("utm_source");

                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.gameUtmSourceUrlKey, flash);
                            DebugLogger.getInstance().debugWithTag(TAG,"yyy=== getGame :" + Location + ", utm_source:" + flash);
                            Log.d(TAG,"yyy=== getGame :" + Location + ", utm_source:" + flash);
                        }
                    }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Splits a URL's query into decoded key/value pairs, kept in first-seen key order, where a
     * later duplicate key replaces the earlier value; a malformed URL or a missing query yields an
     * empty map.
     */
    private Map<String, String> getUrlParams(String str) {
        URL aURL = null;
        Map<String, String> params = new LinkedHashMap<>();
        try {
            aURL = new URL(str);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (aURL == null) {
            return params;
        }
        try {
            String query = aURL.getQuery();
            if (query == null) {
                return params;
            }
            // Everything after "url=" is taken as a single value
            int index_url = query.indexOf("url=");
            if (query.contains("url=")) {
                params.put("url", URLDecoder.decode(query.substring(index_url + 4), "UTF-8"));
                query = query.substring(0, index_url);
            }
            if (query.length() > 0) {
                // 循环，解析每个参数键值对
                String[] paramPair = query.split("&");
                for (String param : paramPair) {
                    int index = param.indexOf("=");
                    // Keeps only pairs with a non-empty key and value: k=v passes, while =v, k=
                    // and a bare k are dropped.
                    if (0 < index && index < param.length() - 1) {
                        String key = param.substring(0, index);
                        String val = param.substring(index + 1);
                        val = URLDecoder.decode(val, "UTF-8");
                        params.put(URLDecoder.decode(key, "UTF-8"), val);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Probes the game icon address and, on a 302, saves the Location target for adMintegralLoad;
     * it then starts getRedirectUrl2 on a new thread after either a success or a caught I/O error.
     */
    private void getRedirectUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    String url_h = h5game_icon_url;
                    url = new URL(url_h);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    try {
                    conn.setInstanceFollowRedirects(false);
                    if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()){
                        String Location = conn.getHeaderField("Location");
                        DebugLogger.getInstance().debugWithTag(TAG,"yyy=== getRedirectUrl:" + Location);
                        if(!TextUtils.isEmpty(Location)) {
                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.h5GameIconUrlKey, Location);
                        }
                    }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                getRedirectUrl2();
            }
        }).start();
    }

    /**
     * Probes UpdateHelper.primaryUpdateUrl and, on a 302, saves the full target along with its
     * utm_source and webview parameters; either parameter is stored as null when it is absent.
     */
    private void getRedirectUrl2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    String url_h = UpdateHelper.primaryUpdateUrl;
                    url = new URL(url_h);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    try {
                    conn.setInstanceFollowRedirects(false);
                    if (HttpURLConnection.HTTP_MOVED_TEMP == conn.getResponseCode()){
                        String Location = conn.getHeaderField("Location");
                        if(!TextUtils.isEmpty(Location)) {
                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.adDaoliuIconUrlKey, Location);

                            Map<String, String> maps = getUrlParams(Location);
                            String title = maps.get("utm_source");
                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.adDaoliuTitleKey, title);
                            String type = maps.get("webview");
                            AppPrefs.putString2(TranslateApp.instance, AppPrefs.adDaoliuTypeKey, type);
                            DebugLogger.getInstance().debugWithTag(TAG,"yyy=== getRedirectUrl2 ad_daoliu_icon_url:" + Location + ", utm_source:" + title + ", webview:" + type);
                            Log.d(TAG,"yyy=== getRedirectUrl2 ad_daoliu_icon_url:" + Location + ", utm_source:" + title + ", webview:" + type);
                        }
                    }
                    } finally {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
