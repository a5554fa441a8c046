/*
 * Holds the hosting Activity and exposes pmap_ methods marked @JavascriptInterface, which page
 * scripts can call by name once this object is added to a WebView. pmap_closepage finishes that
 * activity.
 */
package com.garmedor.translate.feature.webview.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class PmapJsInterface implements JsInterfaceMarker {
    private final Activity activity;

    public PmapJsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * WebView runs bridge methods on its own background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void pmap_closepage() {
        activity.finish();
    }

    @JavascriptInterface
    public void pmap_hidetop() {

    }

    @JavascriptInterface
    public void pmap_openkefu() {
    }

    @JavascriptInterface
    public void pmap_loginpage() {

    }

    @JavascriptInterface
    public String pmap_userinfo() {
        return "";
    }

    @JavascriptInterface
    public String pmap_getutoken() {
        return "";
    }

    @JavascriptInterface
    public void pmap_sharepage(boolean show, String channel, String title, String content, String url) {
    }

    @JavascriptInterface
    public void pmap_share(String title, String content, String url, String logoUrl) {
    }

    @JavascriptInterface
    public void pmap_uph5statistic(String name, String value) {

    }

    @JavascriptInterface
    public void pmap_navigation(int type, String name, double lat, double lng, String address) {

    }
}
