/*
 * Extends WebView to show ad pages. The constructor turns on cookies, JavaScript and storage
 * settings, then installs clients that record the page being loaded in PageState. When a matching
 * finish arrives, PageState tells the WebViewListener once. Non-http links and load errors go to
 * that listener. dispatchTouchEvent treats a down followed by an up with no move past the touch
 * slop as a tap and reports it as a ClickEvent. onDraw can draw a thin progress bar from the
 * WebChromeClient progress.
 */
package com.rentetro.sub.interaction.view;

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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import common.AdLog;
import common.ClickEvent;
import common.DisplayUtils;

public class AdWebView extends WebView {

    public WebViewListener webViewListener;

    public Paint progressPaint;

    /**
     * Bar thickness: 2dp converted to pixels when the field is set up, which runs after the
     * WebView super constructor, so getContext is available.
     */
    public float progressStrokeWidth = DisplayUtils.dpToPx(getContext(), 2f);

    /**
     * Holds 0 to 100 from onProgressChanged; onDraw hides the bar once it reaches 100.
     */
    public float progress = 0;

    public boolean useProgressBar = false;

    public PageState pageState = new PageState();

    public int touchSlop;

    public boolean touchDown = false;

    public boolean moved = false;

    /**
     * Collects every touch event passed through dispatchTouchEvent and is handed to the ClickEvent
     * when a tap is reported.
     */
    public ClickEvent.ClickStats touchTracker = new ClickEvent.ClickStats();

    public float downX = 0, downY = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the WebView does not handle touches, but dispatchTouchEvent still runs
        // first, so taps are still tracked and reported.
        return isEnabled() && super.onTouchEvent(event);
    }

    public AdWebView(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#fff45600"));
        // Cookies, settings and clients are all configured here, before anything can be loaded.
        configureCookies();
        configureSettings();
        setupClients();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes for the application cache.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAllowFileAccess(true);
        // Kept in a try so a Throwable from these two setters does not skip the remaining
        // settings.
        try {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        } catch (Throwable ignored) {
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSaveFormData(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Called through reflection on API 21 and up; any failure is ignored and the
                // default mixed content mode stays.
                Method setMixedContentMode = WebSettings.class.getDeclaredMethod("setMixedContentMode", int.class);
                setMixedContentMode.setAccessible(true);
                setMixedContentMode.invoke(settings, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            } catch (Throwable ignored) {
            }
        }
    }

    public final void configureCookies() {
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Enables third-party cookies for this view through reflection on API 21 and up;
                // failures are ignored.
                Method setAcceptThirdPartyCookies = CookieManager.getInstance().getClass().getDeclaredMethod("setAcceptThirdPartyCookies", WebView.class, boolean.class);
                setAcceptThirdPartyCookies.setAccessible(true);
                setAcceptThirdPartyCookies.invoke(CookieManager.getInstance(), this, true);
            } catch (Throwable ignored) {
            }

        }

    }

    public final void setupClients() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                AdLog.debug("RewardWebView", "onPageFinished: url = " + url);
                // Only a finish that checkPageFinished accepts clears the tracked URL; other
                // finishes leave the pending state untouched.
                if (pageState.checkPageFinished(url)) {
                    pageState.pageUrl = null;
                    pageState.loading.set(false);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AdLog.debug("RewardWebView", "[onPageStarted]: url = " + url);
                // Records the URL being loaded so a later finish can be matched against it.
                pageState.pageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Clearing pageUrl makes checkPageFinished return false until a new page starts,
                // so a failed load is never reported as finished.
                pageState.pageUrl = null;
                pageState.loading.set(false);
                if (webViewListener != null) {
                    webViewListener.onErr(errorCode, description);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load rather than proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdLog.debug("RewardWebView", "shouldOverrideUrlLoading: url = " + url);
                Uri parsed = Uri.parse(url);
                // A scheme starting with "http" (http or https) loads in this view and becomes the
                // tracked page. Other schemes, or a null scheme, go to the listener's decision,
                // and without a listener the load is blocked by returning true.
                if (parsed.getScheme() != null && parsed.getScheme().startsWith("http")) {
                    pageState.pageUrl = url;
                    return false;
                } else if (webViewListener != null) {
                    return webViewListener.overrideUrlLoadingExcludeHttp(view, url);
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only stores the value; the bar shows it the next time the view draws.
                progress = (float) newProgress;
            }

        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is recorded before it is classified, including events of gestures that turn
        // out to be drags.
        touchTracker.record(this, ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                moved = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchDown) {
                    float xlen = ev.getX() - downX;
                    float ylen = ev.getY() - downY;
                    // A move past the slop on either axis marks a drag. Example: with a slop of
                    // 24px, a down at (100,100) and a move to (100,130) gives 30 > 24, so moved is
                    // set.
                    if (Math.abs(xlen) > touchSlop || Math.abs(ylen) > touchSlop) {
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Only UP reports a click, and only when the finger never moved.
            case MotionEvent.ACTION_CANCEL:
                if (touchDown && !moved && webViewListener != null && ev.getAction() == MotionEvent.ACTION_UP) {
                    webViewListener.onClick(new ClickEvent(touchTracker));
                }
                // Both UP and CANCEL end the gesture, so later moves are ignored until the next
                // DOWN.
                touchDown = false;
                break;
            default:
                break;
        }
        // The event always reaches the WebView afterwards, so tap reporting never consumes
        // touches.
        return super.dispatchTouchEvent(ev);
    }

    public WebViewListener getWebViewListener() {
        return webViewListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops loading, clears the cache including disk files, and clears history; failures are
        // ignored so super still runs.
        try {
            stopLoading();
            clearCache(true);
            clearHistory();
        } catch (Throwable ignored) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useProgressBar && progress != 100) {
            float w = (float) getMeasuredWidth();
            // Example: a width of 1080px at progress 40 gives a bar 432px wide and
            // progressStrokeWidth tall across the top edge.
            float r = w * progress / 100f;
            canvas.drawRect(0, 0, r, progressStrokeWidth, progressPaint);
        }
    }

    public void setUseProgressBar(boolean useProgressBar) {
        this.useProgressBar = useProgressBar;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public interface WebViewListener {

        void onPageFinished();

        boolean overrideUrlLoadingExcludeHttp(WebView view, String url);

        void onErr(int error, String desc);

        void onClick(ClickEvent event);

    }

    public class PageState {

        /**
         * The URL currently being tracked; null or empty means no page is pending.
         */
        public String pageUrl;

        /**
         * Acts as a guard in checkPageFinished: the first matching finish flips it to true, and
         * onPageFinished or onReceivedError sets it back to false.
         */
        public AtomicBoolean loading = new AtomicBoolean(false);

        /**
         * Nothing here ever clears this flag, so the listener's onPageFinished fires at most once
         * for each view.
         */
        public boolean finished = false;

        // Reports the first real finish of the tracked page; the listener is told only once
        public boolean checkPageFinished(String url) {
            boolean ret = false;
            // With nothing tracked, returns false; this also keeps isPageUrl from getting a null
            // pageUrl.
            if (TextUtils.isEmpty(pageUrl)) return ret;
            if (AdWebView.isPageUrl(AdWebView.this, pageUrl, url) && !loading.getAndSet(true)) {
                AdLog.info("RewardWebView", "real finish url: " + url);
                ret = true;
                if (!finished) {
                    finished = true;
                    if (webViewListener != null) {
                        webViewListener.onPageFinished();
                    }
                }
            }

            return ret;
        }
    }

    // Same page when checkUrl equals pageUrl or only extends it without a further path segment
    public static boolean isPageUrl(AdWebView adWebView, String pageUrl, String checkUrl) {
        return pageUrl.equals(checkUrl) || (!TextUtils.isEmpty(checkUrl) && (!TextUtils.isEmpty(checkUrl) && checkUrl.contains(pageUrl)
                && checkUrl.substring(pageUrl.length()).split("/").length == 1));
    }
}
