/*
 * Hosts a WebView for reward pages that reports one page-finished event, load errors, taps,
 * non-http navigations and download requests to a WebViewListener. The constructor sets up
 * cookies, then settings, then installs the page client, the chrome client and the download
 * listener. Page tracking lives in pageState: onPageStarted and shouldOverrideUrlLoading record
 * the expected url, onPageFinished checks the finished url against it through isSamePage, and
 * onReceivedError clears it. dispatchTouchEvent watches touches to decide clicks, and the chrome
 * client's progress feeds the optional bar drawn in onDraw.
 */
package com.rentetro.sub.reward.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import common.ClickEvent;
import common.AdLog;
import common.DisplayUtils;

public class RewardWebView extends WebView {

    public float progressBarHeight = DisplayUtils.dpToPx(getContext(), 2.0f); //默认进度条高度
    /**
     * Last value from onProgressChanged, in WebView's 0 to 100 range; onDraw uses it as a
     * percentage of the width.
     */
    public float progress = 0f;
    public boolean useProgressBar = false; //是否使用进度条 默认false

    public WebViewListener listener;
    /**
     * Cleared after each counted finish or error, but its notified flag is never reset, so
     * listener.onPageFinished fires at most once per view.
     */
    public PageState pageState = new PageState(); //用来避免某些页面加载的时候触发多次页面加载完成回调
    /**
     * Each url counted as finished by handlePageFinished is added once; onReceivedError appends a
     * null entry instead.
     */
    public List<String> finishedUrls = new ArrayList<>();

    public interface WebViewListener {
        void onPageFinished();

        void onErr(int what, String extra);

        void onClick(ClickEvent clickEvent);

        //拦截到http以外的scheme时回调，返回值即shouldOverrideUrlLoading的结果
        boolean overrideUrlLoadingExcludeHttp(WebView view, String url);

        //回调下载点击的消息到客户端
        void onDownloadStart(String url, String userAgent);
    }

    public RewardWebView(Context context) {
        super(context);
        // Touch slop in pixels for this display, used by dispatchTouchEvent to tell a tap from a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#fff45600"));
        // Both init methods and setupListeners are final, so a subclass cannot override these
        // calls made during construction.
        initCookies();
        initSettings();
        setupListeners();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);

        // 支持viewport中的width，如：<META name="viewport" content="width = device-width"/>
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);

        //设置网页缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置LocalStorage生效
        settings.setDomStorageEnabled(true);

        //设置 App 缓存，数据库
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // getDir creates the private directory named cache if it is absent, and its path becomes
        // the app cache path.
        String appCacheDir = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCacheMaxSize(5 * 1024 * 1024); //缓存最多5M
        settings.setAppCachePath(appCacheDir);
        //允许 WebView 访问文件数据
        settings.setAllowFileAccess(true);

        // Any Throwable from this setter is swallowed, so configuration carries on if the WebView
        // rejects it.
        try {
            //不允许file页面中的脚本访问其他的文件
            settings.setAllowFileAccessFromFileURLs(false);

        } catch (Throwable e) {
            //ignore
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        // 启用表单历史保存，在下次自动填入表单时列出这些信息
        settings.setSaveFormData(true);

        // 设置用来解析html页面的字符编码
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode is called through reflection; any failure is ignored and the
            // platform default stays in force.
            try {
                //android5的平台上，如果你的应用程序同时使用了https和http，Webview默认是不会加载http内容的
                Method method = WebSettings.class.getDeclaredMethod("setMixedContentMode", int.class);
                method.setAccessible(true);
                method.invoke(settings, 0); //MIXED_CONTENT_ALWAYS_ALLOW
            } catch (Throwable e) {
                //ignored
            }
        }

    }

    /**
     * 初始化Cookies
     */
    public final void initCookies() {
        //设置 Cookies
        CookieManager.setAcceptFileSchemeCookies(true);
        // The CookieManager is shared, so this acceptance setting applies to every WebView in the
        // process, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are enabled for this view only, through reflection on API 21 and
            // above; errors are swallowed.
            try {
                Method method = CookieManager.getInstance().getClass().getDeclaredMethod("setAcceptThirdPartyCookies", WebView.class, boolean.class);
                method.setAccessible(true);
                method.invoke(CookieManager.getInstance(), this, true);
            } catch (Throwable e) {
                //ignored
            }
        }
    }

    public void loadPageWithAgent(String url, String userAgent) {
        // Only urls starting with http, which covers https, are accepted; empty or other urls
        // return without loading anything.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return;

        //设置自定义UserAgent
        if (!TextUtils.isEmpty(userAgent)) {
            // The user agent is stored in the settings and stays in effect for later loads until
            // it is replaced.
            getSettings().setUserAgentString(userAgent);
        }

        if (url.startsWith("http")) {
            loadUrl(url);
        } else {
            loadData(url, "text/html; charset=UTF-8", null);
        }
    }


    public class PageState {
        public AtomicBoolean finished = new AtomicBoolean(false);
        public boolean notified = false;
        public String url;

        public boolean handlePageFinished(PageState st, String url) {
            if (TextUtils.isEmpty(st.url))
                return false;
            if (RewardWebView.isSamePage(st.outer(), st.url, url)) {
                if (!st.finished.getAndSet(true)) {
                    AdLog.info("RewardWebView", "real finish url: " + url);
                    // The view is made visible on the first real finish.
                    st.outer().setVisibility(VISIBLE);
                    if (!st.outer().finishedUrls.contains(url))
                        st.outer().finishedUrls.add(url);
                    if (!st.notified) {
                        st.notified = true;
                        st.outer().listener.onPageFinished();
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Gives access to the enclosing view, whose visibility, finishedUrls and listener are used
         * above.
         */
        private RewardWebView outer() {
            return RewardWebView.this;
        }
    }

    public final void setupListeners() {
        setWebViewClient(new WebViewClient() {

            //在webview内部加载页面时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdLog.debug("RewardWebView", "[onPageStarted]: url = " + url);
                // Records the url that the next finish must match.
                pageState.url = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AdLog.debug("RewardWebView", "onPageFinished: url = " + url);
                // After a counted finish the state is cleared, so the next navigation is tracked
                // afresh; unmatched finishes leave the state as it is.
                if (pageState.handlePageFinished(pageState, url)) {
                    pageState.url = null;
                    pageState.finished.set(false);
                }
            }


            //拦截并自行处理旧版WebView url加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLog.debug("RewardWebView", "shouldOverrideUrlLoading: url = " + url);
                Uri uri = Uri.parse(url);
                // Schemes starting with http, such as http and https, stay in the WebView: the url
                // becomes the tracked page, and false lets the WebView load it.
                if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                    boolean notified = pageState.notified;
                    pageState.url = url;
                    return false;
                }

                // Any other scheme goes to the listener, whose result is returned; with no
                // listener, true is returned and the WebView does not load the url.
                if (listener != null) {
                    return listener.overrideUrlLoadingExcludeHttp(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the failure in the list and clears the tracked url, so a later finish
                // callback for the failed page is not counted.
                finishedUrls.add(null);
                pageState.url = null;
                pageState.finished.set(false);
                if (listener != null) listener.onErr(errorCode, description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the request, and the listener is not told.
                handler.cancel();
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The value is only stored; the bar in onDraw shows it the next time the view is
                // drawn.
                progress = newProgress;
            }


        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                AdLog.debug("RewardWebView", "[onDownloadStart]: url = " + url);
                if (listener != null) {
                    // Only the url and user agent are forwarded; the content disposition, mime
                    // type and length are dropped.
                    listener.onDownloadStart(url, userAgent);
                }
            }
        });
    }

    /**
     * 同域名下不同页面 切换
     */

    public static boolean isSamePage(RewardWebView rwb, String loadingUrl, String url) {
        // loadingUrl must be non-null; handlePageFinished ensures it is not empty before calling.
        if (loadingUrl.equals(url)) {
            return true;
        }
        if (!TextUtils.isEmpty(url) && url.contains(loadingUrl)) {
            String restPath = url.substring(loadingUrl.length());
            String[] segs = restPath.split("/");
            if (segs.length == 1) return true;
        }
        return false;
    }

    public boolean touchDown = false;
    public boolean touchMoved = false;
    public Paint progressPaint;
    public int touchSlop;

    public ClickEvent.ClickStats clickHelper = new ClickEvent.ClickStats();
    public float downX = 0;
    public float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches clickHelper first, so its stats include the events of any click
        // reported below.
        clickHelper.track(this, ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDown = true;
                touchMoved = false;//防止手抖移动后还判定为点击
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A click is reported only on ACTION_UP after a down that never moved past
                // touchSlop; ACTION_CANCEL just ends the gesture.
                if (touchDown && !touchMoved && ev.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null)
                        listener.onClick(new ClickEvent(clickHelper));
                }
                touchDown = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:

                if (touchDown) {
                    float deltaX = ev.getX() - downX;
                    float deltaY = ev.getY() - downY;
                    // A move past the slop on either axis marks a drag. With a slop of 16, a 20
                    // pixel move cancels the click while a 10 pixel move does not; the flag stays
                    // set until the next down.
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        touchMoved = true;
                    }
                }
                break;
        }
        // The event always continues to the WebView, so clicks are observed without being
        // consumed.
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Stops loading, then clears the cache, including disk files, and the history before
            // detaching; any failure is ignored so the super call still runs.
            stopLoading();
            clearCache(true);
            clearHistory();
        } catch (Throwable e) {
            //ignore
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar spans the width times progress over 100, drawn from the top edge: at width 1080
        // and progress 40 it is 432 pixels wide and progressBarHeight tall.
        if (useProgressBar && progress != 100) { //进度到达100%时进度条消失
            canvas.drawRect(0, 0, getMeasuredWidth() * progress / 100, progressBarHeight, progressPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While the view is disabled, the WebView never gets these events, so it neither scrolls
        // nor handles taps; dispatchTouchEvent still runs, so clicks are still reported.
        return isEnabled() && super.onTouchEvent(event);
    }

    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    public void setUseProgressBar(boolean useProgressBar) {
        this.useProgressBar = useProgressBar;
    }

}
