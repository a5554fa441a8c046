/*
 * Splash screen that, once its views are set up, refreshes remote configuration, asks the
 * presenter to handle any push intent, and starts a background request. That request's redirect
 * target supplies show_search and show_voice flags, which are stored in AppPrefs. On each resume
 * it hands off to TransitionActivity and finishes if the authority-dialog flag in PrefsHelper is
 * not yet true; otherwise it loads a splash ad into adContainer. When the ad reports an error or
 * is closed, it opens AiMainActivity and finishes.
 */
package com.garmedor.translate.feature.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.garmedor.translate.feature.appwall.AppWallNetwork;
import com.garmedor.translate.feature.model.main.AiMainActivity;
import com.garmedor.translate.feature.userguide.TransitionActivity;
import com.garmedor.translate.mvp.BaseActivityTemp;
import com.garmedor.translate.service.prefs.PrefsHelper;
import com.garmedor.translate.utils.UpdateHelper;
import com.garmedor.translatelib.LogUtil;
import com.garmedor.translatelib.config.UrlConfig;
import com.zk.libthirdsdk.ads.AdListener;
import com.zk.libthirdsdk.ads.AdsManager;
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

public class SplashActivity extends BaseActivityTemp<SplashPresenter> implements SplashView {

    private static String TAG = SplashActivity.class.getSimpleName();
    private CardView ad_splashIV;
    private FrameLayout adContainer;
    private boolean adTimeOut = false;
    private Button button_game;
    private TextView tv_skip_ad;
    private ImageView iv_h5game_img;//H5游戏图标
    private boolean btnClick = false;
    private String h5Url = "https://lihi1.cc/nUlgo";//h5游戏地址
    private String h5game_icon_url = "https://lihi1.cc/pcKj7";//h5游戏图标
    private LinearLayout ll_game_view;
    public static String home_game_icon_url = "https://lihi1.com/B4YTC";//h5游戏图标
    private boolean nativedLoading = false;
    private String configuration = "https://lihi1.com/18gyz";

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
    protected void findViews() {
        initView();
        getPresenter().handlePushIntent();
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so this call comes
        // before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back presses do not leave the splash screen while
        // the ad flow runs.
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogger.getInstance().fileDebug(TAG, "onResume()...");
        boolean authority = PrefsHelper.getBoolean(this, TransitionActivity.authorityDialogKey, false);
        // Returning right after finish keeps the ad from loading for a screen that is already
        // closing. The check repeats on every resume until the flag becomes true.
        if (!authority) {
            Intent intent = new Intent(this, TransitionActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // The ad load runs on every resume, not only the first.
        loadSplashAd();
    }

    /**
     * The request runs on its own thread because Android forbids network calls on the main thread.
     */
    private void getRedirectUrl() {//读取302跳转地址中的参数

        // 开个线程访问
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String urlStr = UpdateHelper.backupUpdateUrl;
                    URL url = new URL(UrlConfig.server(urlStr));
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    try {
                    // Redirect following is turned off so the response code is the 302 itself and
                    // its Location header can be read; with redirects followed, this check would
                    // never match.
                    conn.setInstanceFollowRedirects(false);
                    if (302 == conn.getResponseCode()) {
                        String redirectUrl = conn.getHeaderField("Location");
                        if(!TextUtils.isEmpty(redirectUrl)){
                            Map<String,String> map = getUrlParams(redirectUrl);
                            // A parameter missing from the redirect URL yields null, which is
                            // passed on to AppPrefs as is. Any failure is only printed and leaves
                            // the stored values untouched.
                            String search = map.get("show_search");
                            AppPrefs.putString2(getApplicationContext(),AppPrefs.showSearchKey,search);
                            String voice = map.get("show_voice");
                            AppPrefs.putString2(getApplicationContext(),AppPrefs.showVoiceKey,voice);

                            LogUtil.info(TAG, "yyy=== getRedirectUrl ad_daoliu_icon_url:" + redirectUrl + ", show_search:"+search+", show_voice:"+voice );
                            Log.d(TAG, "yyy=== getRedirectUrl ad_daoliu_icon_url:" + redirectUrl + ", show_search:"+search +", show_voice:"+voice);
                        }
                    }
                    } finally {
                        // Disconnecting in finally releases the connection even when reading the
                        // response throws.
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Parses the query of urlStr into a map kept in insertion order, returning an empty map if the
     * URL is malformed or has no query. Everything after the first "url=" is decoded as one value,
     * so it may hold encoded separators. For example, the query a=1&url=x%3Fy%26z gives url ->
     * x?y&z, and the remaining a=1& is split normally, giving a -> 1.
     */
    private Map<String, String> getUrlParams(String urlStr) {
        Map<String,String> params = new LinkedHashMap<>();
        String line = urlStr;
        URL url = null;
        try {
            url = new URL(line);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(url == null){
            return params;
        }
        try {
            String paramsHref = url.getQuery();
            if(paramsHref == null){
                return params;
            }
            if (paramsHref.contains("url=")) {
                int index = paramsHref.indexOf("url=");
                params.put("url", URLDecoder.decode(paramsHref.substring(index + 4), "UTF-8"));
                paramsHref = paramsHref.substring(0, index);
            }
            if (paramsHref.length() > 0) {
                String[] paramsArray = paramsHref.split("&");
                for (String param : paramsArray) {
                    int eqlIndex = param.indexOf("=");
                    // Pieces with no '=', an empty name or an empty value, such as "k=" or "=v",
                    // are dropped; a repeated name keeps its last value.
                    if (eqlIndex > 0 && eqlIndex < param.length() - 1) {
                        String name = URLDecoder.decode(param.substring(0, eqlIndex), "UTF-8");
                        String value = URLDecoder.decode(param.substring(eqlIndex + 1), "UTF-8");
                        params.put(name, value);
                    }
                }
            }
        } catch (Exception e) {
            // A decoding failure stops parsing and returns whatever pairs were collected before
            // it.
            e.printStackTrace();
        }
        return params;
    }

    private void initView() {
        AppWallNetwork.refreshTranitConfig2(this);
        getRedirectUrl();
    }

    private void loadSplashAd() {
        AdsManager.getInstance().loadSplash(this, findViewById(R.id.adContainer), new AdListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onError(String s) {
                // The isFinishing guard stops a second launch of the main screen when one ad
                // callback fires after the other has already finished the activity.
                if (!isFinishing()) {
                    startMainActivity();
                }
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                if (!isFinishing()) {
                    startMainActivity();
                }
            }
        });
    }

    private void startMainActivity() {
        startActivity(new Intent(this, AiMainActivity.class));
        // Finishing removes the splash screen from the back stack, so pressing back on the main
        // screen does not return here.
        finish();
    }

}
