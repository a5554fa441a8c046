/*
 * Shows one web page in a WebView with a title bar. onCreate reads the "from" title and the
 * "loadUrl" address from the intent, then initViews wires the close buttons and calls
 * setupWebView, which configures the view and raises a loading dialog before any load. Only http
 * and https addresses are loaded, both at start and when the page navigates; anything else is
 * dropped, or at start leaves the dialog dismissed with no page. onDestroy closes the dialog and
 * tears the WebView down.
 */
package com.zk.libthirdsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zk.libthirdsdk.R;

public class WebViewActivity extends Activity {

    private static String logTag = "WebViewActivity";
    private String loadUrl;
    private WebView webView;
    private Dialog loadingDialog;

    /**
     * Does nothing when the dialog was never created or is already hidden, so each dismiss path
     * can call it freely.
     */
    private void dismissLoading() {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            return;
        }
        this.loadingDialog.dismiss();
    }

    private void initViews() {
        findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_title_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.my_webview);
        setupWebView();
        DebugLogger.getInstance().debugWithTag(logTag, "initView() --> loadWebView:" + loadUrl);
        // An empty or non-web address loads nothing and closes the dialog at once, since
        // onPageFinished would never fire to close it.
        if (!TextUtils.isEmpty(loadUrl) && isWebUrl(loadUrl)) {
            webView.loadUrl(loadUrl);
        } else {
            dismissLoading();
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The dialog goes up before any load starts and is closed from onPageFinished, from
        // onDestroy, or from initViews when no page is loaded.
        showLoading();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, but the dialog is only shown once, so later
                // navigations show no loading indicator.
                WebViewActivity.this.dismissLoading();
            }
        });
    }

    @Override
    public void finish() {
        // Empties the window's view tree before finishing, detaching the WebView from the screen
        // ahead of its destruction in onDestroy.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        if (rootView != null) {
            rootView.removeAllViews();
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (getIntent() != null) {
            ((TextView) findViewById(R.id.tv_title_middle)).setText(getIntent().getStringExtra("from"));
            this.loadUrl = getIntent().getStringExtra("loadUrl");
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        loadingDialog = null;
        try {
            if (webView != null) {
                // Paused and emptied before destroy; the field is then nulled so this block runs
                // only once.
                webView.onPause();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        // Later calls reuse the existing dialog rather than inflating a new one.
        if (loadingDialog != null) {
            loadingDialog.show();
            return;
        }
        loadingDialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading_wm, null);
        // Touches outside the dialog do not close it; the back key still can, since the dialog
        // stays cancelable.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }
}
