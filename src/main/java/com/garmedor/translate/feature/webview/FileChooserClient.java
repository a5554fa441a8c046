/*
 * WebChromeClient that answers a page's file input by opening a system chooser for any openable
 * content, then hands the picked Uri back to the WebView. onShowFileChooser stores the WebView's
 * callback and openFileChooser starts the chooser through the host activity. onActivityResult must
 * be forwarded by that activity; it delivers the result and clears the stored callback. Most other
 * overrides just call super.
 */
package com.garmedor.translate.feature.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class FileChooserClient extends WebChromeClient {
    private Activity activity;
    /**
     * Request code that onActivityResult compares against to tell this client's result apart from
     * others.
     */
    private static final int REQUEST_SELECT_FILE = 4104;
    /**
     * Pending single-Uri callback, read by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback stored by onShowFileChooser; non-null means the WebView is still waiting for a
     * chooser result.
     */
    private ValueCallback<Uri[]> uploadMessageLollipop;

    public FileChooserClient(KotlinWebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier callback still waiting is answered with null so it is released before being
        // replaced.
        if (uploadMessageLollipop != null) {
            uploadMessageLollipop.onReceiveValue(null);
            uploadMessageLollipop = null;
        }
        uploadMessageLollipop = filePathCallback;
        openFileChooser();
        // Returning true tells the WebView that this client will invoke the callback.
        return true;
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        Intent chooserIntent = createChooser(createContentIntent());
        // EXTRA_INTENT is the intent the system chooser lists targets for, here GET_CONTENT for
        // any openable type.
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        activity.startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
    }

    private Intent createContentIntent() {
        return null;
    }

    private Intent createChooser(Intent... contents) {
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_TITLE, "选择文件");
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_SELECT_FILE) {
            return;
        }
        // No stored callback for the running API level means nothing is waiting, so the result is
        // dropped.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && uploadMessageLollipop == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && uploadMessage == null) {
            return;
        }


        Uri uri = null;

        // A cancelled pick or a missing result intent leaves uri null.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (uri != null) {
                uploadMessageLollipop.onReceiveValue(new Uri[]{uri});
            } else {
                // Example: the user cancels, so the WebView receives an empty array rather than
                // null.
                uploadMessageLollipop.onReceiveValue(new Uri[]{});
            }
            uploadMessageLollipop = null;
        } else {
            if (uri != null) {
                // Tries to turn the Uri into a file Uri; if no existing file is found, the
                // original Uri is passed on unchanged.
                File picked = UriUtils.uri2File(uri);
                String path = picked == null ? null : picked.getPath();
                if (TextUtils.isEmpty(path)) {
                } else {
                    File file = new File(path);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    }
                }
            }
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

}
