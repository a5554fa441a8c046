/*
 * Opens addresses outside the app through ACTION_VIEW intents: the default handler, the Play
 * Store, Chrome, a Chrome custom tab, or the in-app KotlinWebViewActivity. The launch methods
 * catch failures and log them. openInChrome falls back to openUrl, and openCustomTab falls back to
 * the in-app web view, while openUrl and openPlayStore simply give up. openWithMode maps a mode
 * string to one of three routes, and openGame takes its URL from preferences or remote config
 * before opening a custom tab.
 */
package com.garmedor.translate.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garmedor.translate.R;
import com.garmedor.translate.feature.webview.KotlinWebViewActivity;
import com.ly.ad.manage.FirebaseRemoteManager;
import com.ly.ad.manage.Logger;
import com.ly.ad.manage.PrefUtil;

/**
 * 描述：打开网页
 */
public class BrowserUtil {

    public static void openUrl(Context context, String addr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // An empty or null address is replaced by a fixed home address instead of failing.
            Uri uri = Uri.parse(TextUtils.isEmpty(addr) ? "https://links.example/home" : addr);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start
            // the activity.
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            Logger.e("goGpScore exception1:" + e1);
        } catch (Exception e) {
            Logger.e("goGpScore exception2:" + e);
        }
    }

    public static void openPlayStore(Context context, String pkgId) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkgId));
            // Pinned to the Play Store package, so a device without it throws
            // ActivityNotFoundException, which is only logged; a null pkgId becomes the text null
            // in the link.
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            Logger.e("goGpScore exception1:" + e1.getMessage());
        } catch (Exception e) {
            Logger.e("goGpScore exception2:" + e.getMessage());
        }
    }

    public static void openInChrome(Context context, String addr) {
        try {
            Intent chrome = new Intent(Intent.ACTION_VIEW);
            chrome.setData(Uri.parse(TextUtils.isEmpty(addr) ? "https://links.example/home" : addr));
            chrome.setPackage("com.android.chrome");
            chrome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chrome);
        } catch (ActivityNotFoundException e1) {
            Logger.e("goChromeApp exception1:" + e1);
            // When Chrome is missing or the launch fails, openUrl retries with the default handler
            // and the same address.
            openUrl(context, addr);
        } catch (Exception e) {
            Logger.e("goChromeApp exception2:" + e);
            openUrl(context, addr);
        }
    }

    public static void openWithMode(Context context, String url, String mode) {
        int isOpenInThisApp = 2;//default browser
        if (!TextUtils.isEmpty(mode)) {
            // The checks run in order, so a mode containing 0 wins. For example, 10 gives 0
            // (Chrome), 1 gives the in-app web view, and 2, abc or an empty mode give the default
            // browser.
            isOpenInThisApp = mode.contains("0") ? 0 : mode.contains("1") ? 1 : 2;
        }
        if (isOpenInThisApp == 0) {
            openInChrome(context, url);
        } else if (isOpenInThisApp == 1) {
            try {
                KotlinWebViewActivity.Companion.launchUrl(context, url);
            } catch (Exception e) {
                Logger.e("SmarTranIt", "yyy===" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            openUrl(context, url);
        }
    }

    public static void openGame(Context context) {
        String url = PrefUtil.getString(context, PrefUtil.KEY_GAME_UTM_SOURCE_URL);
        // A stored URL takes precedence; the remote game URL is used only when the preference is
        // empty.
        url = TextUtils.isEmpty(url) ? FirebaseRemoteManager.getGameUrl(context) : url;
        openCustomTab(context, url);
    }

    public static void openCustomTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(context.getResources().getColor(R.color.colorPrimary))
                .setShowTitle(true)
                .build();

        try {
            // An activity can launch the custom tab directly. Other contexts need the intent built
            // by hand with FLAG_ACTIVITY_NEW_TASK, passing the tab's start animation bundle on API
            // 16 and above.
            if (context instanceof Activity) {
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                Intent intent = customTabsIntent.intent;
                intent.setPackage("com.android.chrome");
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, customTabsIntent.startAnimationBundle);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in either branch, including a missing Chrome, falls back to the in-app web
            // view; that call sits outside the try, so its own exceptions propagate.
            KotlinWebViewActivity.Companion.launchUrl(context, url);
        }
    }

}
