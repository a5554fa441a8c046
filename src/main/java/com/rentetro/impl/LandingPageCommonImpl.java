/*
 * Hosts an ad landing page inside a host activity, with a title bar holding back, close and
 * refresh icons above a web view that fills the rest of the container. onStart copies the page URL
 * and the fallback intent URI from contentInfo. onCreate2 adds the title bar and registers a
 * connectivity receiver, and each broadcast calls refreshContent. That method either creates and
 * loads the web view or shows a tappable status text. Non-http links are resolved as intents and
 * either launched or kept in pendingDeeplink for onDestroy to forward. Leaving the page goes
 * through finishWithFallback, which opens the fallback intent before finishing.
 */
package com.rentetro.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.util.NetworkUtil;

import java.lang.reflect.Method;

import s1.AdLog;
import s1.AdRegistry;
import s1.BaseActivity;
import s1.RetryClickListener;

public class LandingPageCommonImpl extends BaseActivity {
    public TitleBar titleBar;
    public WebView webView;
    public BroadcastReceiver networkReceiver = null;
    /**
     * Reset to false in onCreate2 and onResume and never set true in this class; when true,
     * refreshContent shows the refresh prompt instead of loading.
     */
    public boolean needRefresh = false;
    /**
     * Read from NetworkUtil at create time and again on every connectivity broadcast;
     * refreshContent loads only while it is true.
     */
    public boolean networkConnected = false;
    public StateTextView stateText;

    /**
     * Either an http(s) URL that is loaded directly or, for any other string, raw HTML passed to
     * loadDataWithBaseURL.
     */
    public String pageUrl;
    /**
     * Intent URI that finishWithFallback launches before closing; null or empty means nothing is
     * launched.
     */
    public String intentUri;
    /**
     * True when contentInfo.openMode is 1; the page then finishes on any pause, and deeplinks are
     * deferred to onDestroy instead of being launched at once.
     */
    public boolean directOpen = false;
    /**
     * Deeplink held back in direct-open mode; onDestroy hands it to the downloader.
     */
    public String pendingDeeplink = null;

    @Override
    public void onResume() {
        // Clears needRefresh so the next refreshContent may load, and resumes the web view if one
        // has been created.
        needRefresh = false;
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When contentInfo is absent the previous URL values are kept.
        if (null != contentInfo) {
            pageUrl = contentInfo.url;
            intentUri = contentInfo.intentUrl;
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // In direct-open mode any pause, such as another app coming to the front, closes the page.
        if (directOpen)
            finishActivity();
    }

    /**
     * Returns false when activity is null, which makes the Chinese strings the default; otherwise
     * compares the locale language with zh, ignoring case.
     */
    public final boolean isNonChineseLocale() {
        if (null != activity)
            return !activity.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("zh");
        return false;
    }

    /**
     * Opens the fallback intent, if any, then finishes the host activity shortly after.
     */
    public final void finishWithFallback() {
        // A malformed URI or an unresolvable intent throws inside the try and is swallowed, so the
        // delayed finish below still runs.
        if (intentUri != null && intentUri.length() > 0) {
            try {
                Intent intent = Intent.parseUri(intentUri, 0);
                activity.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }

        // new Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread such as the UI thread; the launched intent gets 500 ms before the host activity
        // finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finishActivity();
            }
        }, 500);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // Takes the view container and extras from the host activity; every later view is added to
        // this container.
        container = activity.container;
        extra = activity.extra;

        AdLog.debug("LandingPageCommonImpl", "onCreate() start intent " + intent + " " + pageUrl);
        try {
            // Any exception from here through the receiver setup, including one from reading
            // contentInfo, is caught below and closes the page through finishWithFallback.
            directOpen = contentInfo.openMode == 1;

            titleBar = new TitleBar(activity);
            // The title bar spans the full width at its fixed pixel height; refreshContent offsets
            // the web view and the status text by the same height.
            this.container.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getTitleBarHeight());

            this.networkConnected = NetworkUtil.isConnected(activity);
            this.needRefresh = false;
            // A receiver that is still set means one is already registered, so a second
            // registration is skipped.
            if (null != networkReceiver)
                return;

            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    networkConnected = NetworkUtil.isConnected(activity);
                    refreshContent();
                }
            };
            // Legacy connectivity broadcast action; each delivery re-reads connectivity and reruns
            // refreshContent.
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            try {
                // A failed registration is ignored, and the page then gets no network-change
                // callbacks.
                activity.registerReceiver(networkReceiver, filter);
            } catch (Throwable ignored) {

            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithFallback();
        }
    }

    @Override
    public void onDestroy() {

        try {
            // A deeplink deferred in direct-open mode is handed to the downloader as the page goes
            // away; failures are only printed.
            if (!TextUtils.isEmpty(pendingDeeplink) && null != downloader)
                downloader.sendCommand(1001, 0, 0, pendingDeeplink);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (null != networkReceiver)
                activity.unregisterReceiver(networkReceiver);
        } catch (Throwable ignored) {
        }
        // Cleared so that a later onCreate2 on this instance registers a fresh receiver.
        networkReceiver = null;
        if (webView != null) {
            try {
                // Stops loading, drops the cache and detaches every view from the container; the
                // destroy itself is postponed below.
                webView.getSettings().setBuiltInZoomControls(true);
                webView.stopLoading();
                webView.clearCache(true);
                webView.setVisibility(View.GONE);
                container.removeAllViews();

                // Destroy waits for the zoom-controls auto-hide timeout plus 50 ms on the main
                // looper, so it runs after any visible zoom controls have timed out. webView
                // becomes null only once destroy has returned.
                long delay = ViewConfiguration.getZoomControlsTimeout();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            webView.destroy();
                            webView = null;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, delay + 50);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Has two branches. When connected with no refresh pending, it creates the web view below the
     * title bar if needed, loads pageUrl and removes any status text. Otherwise it shows the
     * status text with a retry listener. In the connected branch pageUrl is loaded again on every
     * call, even if the web view already exists.
     */
    public void refreshContent() {
        if (this.networkConnected && !this.needRefresh) {
            if (container != null && titleBar != null) {
                if (webView == null) {
                    // Hardware acceleration stays on, and network images are blocked until each
                    // page finishes.
                    webView = new ContentWebView(activity, true, true);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    if (titleBar != null) lp.topMargin = titleBar.getTitleBarHeight();
                    container.addView(webView, lp);
                }
                if (!TextUtils.isEmpty(pageUrl) && webView != null) {
                    AdLog.warn("LandingPageCommonImpl", "load " + pageUrl);
                    // Any string starting with http, https included, is treated as a URL; anything
                    // else is loaded as inline HTML with a null base URL.
                    if (pageUrl.startsWith("http")) {
                        this.webView.loadUrl(pageUrl);
                    } else {
                        this.webView.loadDataWithBaseURL(null, pageUrl, "text/html", "UTF-8", null);
                    }
                }
            } else {
                AdLog.warn("LandingPageCommonImpl", "doCreateContentWebView status error");
            }
            // Removed only if it is still a child of this container; the reference is dropped
            // either way.
            if (stateText != null && stateText.getParent() == container) {
                container.removeView(stateText);
            }
            stateText = null;
        } else {
            if (stateText == null) {
                stateText = new StateTextView(activity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = titleBar.getTitleBarHeight();
                container.addView(stateText, lp);
            }
            // This branch is entered when a refresh is pending or the network is down; if both
            // hold, the refresh prompt wins.
            if (this.needRefresh) {
                this.stateText.setText(isNonChineseLocale() ? "Click to refresh" : "点击刷新");
            } else if (!this.networkConnected) {
                this.stateText.setText(isNonChineseLocale() ? "Current network unavailable!" : "当前网络不可用！");
            }
            // A fresh retry listener is set on every pass; tapping the text is the manual retry
            // path.
            stateText.setOnClickListener(new RetryClickListener(this));
        }
    }

    @Override
    public void onNewIntent2(Intent intent) {
        AdLog.debug("LandingPageCommonImpl", "onNewIntent() start");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and leaves the page only when none is left; either way
        // the key is consumed. Without a web view the key goes to the base class and false is
        // returned.
        if (this.webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finishWithFallback();
            }
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    public class StateTextView extends TextView {

        public StateTextView(Context context) {
            super(context);
            // Black at about 54% alpha.
            setTextColor(0x89000000);
            setTextSize(12);
            setGravity(Gravity.CENTER);
        }

    }

    /**
     * A FrameLayout with three icon buttons: back at the left edge, close one button width to its
     * right, and refresh at the right edge. All three are vertically centred, and a divider line
     * is drawn along the bottom.
     */
    public class TitleBar extends FrameLayout {
        public int buttonWidth = 0;
        public int buttonHeight = 0;
        public int iconPaddingLeft = 0;
        public int iconPaddingRight = 0;
        public int titleBarHeight = 0;
        public int iconPaddingVertical = 0;
        public int shadowColor = 0x20000000;

        public ImageView backButton;
        public ImageView closeButton;
        public ImageView refreshButton;
        public Paint dividerPaint;

        public TitleBar(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Sizes are dp converted to pixels; e.g. at density 3 the bar is 126 px high and each
            // button is 120 px wide.
            this.titleBarHeight = (int) (42 * density);
            this.buttonWidth = (int) (40 * density);
            this.buttonHeight = this.titleBarHeight;
            this.iconPaddingLeft = (int) (8 * density);
            this.iconPaddingRight = this.iconPaddingLeft;
            this.iconPaddingVertical = (int) (9 * density);
            setPadding(iconPaddingLeft, 0, iconPaddingRight, 0);

            backButton = new ImageView(context);
            backButton.setPadding(iconPaddingLeft, iconPaddingVertical, iconPaddingRight, iconPaddingVertical);
            backButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // Behaves like the hardware back key, but does nothing while no web view exists.
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != webView) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finishWithFallback();
                        }
                    }
                }
            });
            FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            backParams.gravity = Gravity.CENTER_VERTICAL;
            addView(backButton, backParams);

            closeButton = new ImageView(context);
            closeButton.setPadding(iconPaddingLeft, iconPaddingVertical, iconPaddingRight, iconPaddingVertical);
            closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishWithFallback();
                }
            });
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            closeParams.gravity = Gravity.CENTER_VERTICAL;
            // Offset by one button width so close sits right after back, e.g. 120 px at density 3.
            closeParams.leftMargin = buttonWidth;
            addView(closeButton, closeParams);

            refreshButton = new ImageView(context);
            refreshButton.setPadding(iconPaddingLeft, iconPaddingVertical, iconPaddingRight, iconPaddingVertical);
            refreshButton.setScaleType(ImageView.ScaleType.FIT_XY);
            refreshButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
            FrameLayout.LayoutParams refreshParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            refreshParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            addView(refreshButton, refreshParams);

            dividerPaint = new Paint();
            dividerPaint.setColor(shadowColor);
            dividerPaint.setAntiAlias(true);

            // Icons are loaded by file name through AdRegistry; the three owner helpers all return
            // the same host activity.
            backButton.setImageBitmap(AdRegistry.loadImage(getBackOwner(LandingPageCommonImpl.this), "back.png"));
            closeButton.setImageBitmap(AdRegistry.loadImage(getCloseOwner(LandingPageCommonImpl.this), "close.png"));
            refreshButton.setImageBitmap(AdRegistry.loadImage(getRefreshOwner(LandingPageCommonImpl.this), "refrush.png"));
        }

        /**
         * Drawn after the children, so the divider covers the last pixel row on top of them.
         */
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int width = getWidth();
            canvas.drawLine(0, getHeight() - 1, width, getHeight() - 1, dividerPaint);
        }

        public int getTitleBarHeight() {
            return titleBarHeight;
        }
    }


    /**
     * Web view for the landing content. The constructor applies settings, cookies and both
     * clients. While progress is below 100, onDraw paints a thin bar across the top. Navigations
     * are passed to onOverrideUrlLoading, which keeps non-http links out of the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public class ContentWebView extends WebView {
        public int progress = 0; // 当前加载进度
        public int drawnProgress = 0; // 已绘制进度
        /**
         * Never set true in this class; when set, the next onPageFinished clears the history once
         * and resets the flag.
         */
        public boolean clearHistoryOnLoad = false;
        public Paint progressPaint;
        /**
         * Height in pixels of the progress bar.
         */
        public float scaleFactor;
        public boolean blockImages;  // 页面加载期间是否屏蔽网络图片

        public ContentWebView(Context context, boolean accel, boolean block) {
            super(context);
            configureSettings();
            setupCookies();
            // webClient and downloadListener are field initializers, which run right after
            // super(), so they are already set when these calls and setDownloadListener use them.
            attachWebViewClient();
            attachChromeClient();


            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            float widthDpi = displayMetrics.widthPixels;

            // Bar height grows with screen width at 2 px per 360 px; e.g. a 1080 px wide screen
            // gives 6 px.
            scaleFactor = 2 * widthDpi / 360;
            progressPaint = new Paint();
            progressPaint.setColor(Color.parseColor("#fff45600"));
            // Software layering is used only when acceleration is turned down; the one caller here
            // passes true.
            if (!accel)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            this.blockImages = block;

            setDownloadListener(downloadListener);
        }

        public void setupCookies() {
            CookieManager.setAcceptFileSchemeCookies(true);
            CookieManager.getInstance().setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Third-party cookies for this view are enabled through reflection; any
                    // failure is ignored and the default setting stays.
                    Method method = CookieManager.getInstance().getClass()
                            .getDeclaredMethod("setAcceptThirdPartyCookies",
                                    WebView.class, boolean.class);
                    method.setAccessible(true);
                    method.invoke(CookieManager.getInstance(), this, true);
                } catch (Throwable e) {

                }

            }
        }

        public void configureSettings() {
            WebSettings webSettings = getSettings();

            // Core settings
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // Enable Local Storage
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // The same private app directory serves as both the web database path and the
            // geolocation database path.
            String dbPath = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(dbPath);

            // Enable Geolocation Database
            webSettings.setGeolocationEnabled(true);
            webSettings.setGeolocationDatabasePath(dbPath);

            // App cache and file access
            webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
            webSettings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            webSettings.setAllowFileAccess(true);
            // Any throw from these setters is ignored; when they apply, file URLs cannot reach
            // other file or web origins.
            try {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            } catch (Throwable ignored) {
            }

            // Other options
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSaveFormData(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Method method = WebSettings.class.getDeclaredMethod("setMixedContentMode",
                            int.class);
                    method.setAccessible(true);
                    // Compatibility mode lets an https page load some http content.
                    method.invoke(webSettings, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                } catch (Throwable th) {

                }
            }
        }

        public void attachWebViewClient() {
            this.setWebViewClient(webClient);
        }

        public void attachChromeClient() {
            this.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Only stores the value; onDraw paints it on the next redraw.
                    progress = newProgress;
                }
            });
        }


        @Override
        public void onDetachedFromWindow() {
            try {
                // Stops the load and clears history when the view leaves the window; errors are
                // ignored so detaching still completes.
                stopLoading();
                clearHistory();
            } catch (Throwable ignored) {
            }
            super.onDetachedFromWindow();
        }

        public void onDraw(final Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn at 100, so the bar disappears once loading completes; e.g. 40% on a
            // 1080 px wide view fills 432 px.
            if (progress != 100) {
                canvas.drawRect(0, 0, getMeasuredWidth() * progress / 100, scaleFactor, progressPaint);
                drawnProgress = progress;
            }
        }

        public DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 下载文件
                AdLog.info("LandingPageCommonImpl", "onDownloadStart(), url=" + url);
                // Downloads are handed to the host's downloader, with the user agent; without one
                // the request is dropped.
                if (null != downloader)
                    downloader.download(url, userAgent);
            }
        };

        public WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdLog.info("LandingPageCommonImpl", "onPageStarted " + url);
                // Network images are held back during the load and re-enabled in onPageFinished,
                // but only when blockImages was requested.
                if (blockImages)
                    view.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                AdLog.info("LandingPageCommonImpl", "onPageCommitVisible " + url);
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps every key event away from the page content and leaves it to
                // the app, so the back key reaches onKeyDown.
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                AdLog.info("LandingPageCommonImpl", "onLoadResource " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AdLog.info("LandingPageCommonImpl", "onPageFinished " + url);
                if (blockImages)
                    view.getSettings().setBlockNetworkImage(false);
                if (clearHistoryOnLoad) {
                    view.clearHistory();
                    clearHistoryOnLoad = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLog.info("LandingPageCommonImpl", "shouldOverrideUrlLoading " + url);
                return ContentWebView.this.onOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the request; a certificate with an error is never
                // accepted.
                handler.cancel();
            }

            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                AdLog.info("LandingPageCommonImpl", "onSafeBrowsingHit ");
                super.onSafeBrowsingHit(view, request, threatType, callback);
            }
        };

        /**
         * Http(s) URLs return false and load in place. Any other scheme is parsed as an intent URI
         * and dropped if no activity resolves it. Otherwise it is launched now, or stored for
         * onDestroy in direct-open mode, and the page finishes. Every non-http URL returns true,
         * even when parsing fails, so the web view never loads it itself.
         */
        protected boolean onOverrideUrlLoading(WebView view, String url) {
            AdLog.info("LandingPageCommonImpl", "onOverrideUrlLoading " + url);
            if (!url.startsWith("http")) {
                AdLog.info("LandingPageCommonImpl", "onOverrideUrlLoading(), deeplink=" + url);
                try {
                    Intent in = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // links from the page may only reach implicit targets
                    in.setComponent(null);
                    in.setSelector(null);

                    // Only the existence of a handler is checked here; the launch below goes
                    // through the host activity.
                    ResolveInfo info = outer().activity.getPackageManager().resolveActivity(in, 0);
                    if (info == null) // nobody can open it, then ignore it.
                        return true;
                    if (outer().directOpen) {
                        pendingDeeplink = url;
                    } else {
                        try {
                            boolean r = activity.startExternalActivity(in, -1);
                            if (r)
                                AdLog.info("LandingPageCommonImpl", "onOverrideUrlLoading(), deeplink to launch apk ok");
                            else
                                AdLog.info("LandingPageCommonImpl", "onOverrideUrlLoading(), deeplink to launch apk failed");
                        } catch (Throwable e) {
                            AdLog.error("LandingPageCommonImpl", "onOverrideUrlLoading() startActivity catch " + e.getMessage() + ", url=" + url);
                            e.printStackTrace();
                        }
                    }
                    // Finishing follows both the launch and the deferral, so the landing page
                    // closes whenever a resolvable deeplink is followed.
                    outer().finishActivity();
                    return true;
                } catch (Throwable t) {
                    AdLog.error("LandingPageCommonImpl", "onOverrideUrlLoading() for " + url + " catch " + t.getMessage());
                    t.printStackTrace();
                }
                return true;
            }
            return false;
        }

        final LandingPageCommonImpl outer() {
            return LandingPageCommonImpl.this;
        }
    }

    /**
     * Each of the three owner helpers returns the host activity that AdRegistry uses to load the
     * icons.
     */
    public static BaseActivity.HostActivity getBackOwner(LandingPageCommonImpl act) {
        return act.activity;
    }

    public static BaseActivity.HostActivity getCloseOwner(LandingPageCommonImpl act) {
        return act.activity;
    }

    public static BaseActivity.HostActivity getRefreshOwner(LandingPageCommonImpl act) {
        return act.activity;
    }
}
