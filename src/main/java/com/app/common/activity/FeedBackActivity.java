/*
 * Feedback screen: the text box shows a live character count, and submit rejects blank text or a
 * false em.a result, then shows a loading dialog and, one to two seconds later, toasts success and
 * closes. The nested FileChooser answers WebView file requests with a system picker launched under
 * request code 4104. It gets the picked Uri when onActivityResult forwards the result to
 * handleResult.
 */
package com.app.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.R;
import com.brirator.aaa.em;

public class FeedBackActivity extends ToolbarAC {

    private WebView webView;
    private FileChooser fileChooser;

    private View submitButton;
    private EditText contentEdit;
    private TextView hintText;
    private Dialog loadingDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c_ac_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.c_title_feedback);
        submitButton = findViewById(R.id.bt_submit);
        contentEdit = (EditText) findViewById(R.id.et_input);
        hintText = (TextView) findViewById(R.id.tv_hint);
        em.b(activity, contentEdit);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each edit from the field's full length, so typing 12 characters
                // shows "12/100".
                hintText.setText(contentEdit.length() + "/100");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        em.a(activity);
    }

    private void submit() {
        em.a(activity);
        // Whitespace-only input counts as empty because the text is trimmed before the check.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(activity, "输入内容为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Checked only after the content test, so an empty box always gets the empty-input toast.
        if (!em.a((Context) activity)) {
            Toast.makeText(activity, "网络连接失败，请稍候尝试", Toast.LENGTH_SHORT).show();
            return;
        }

        // A dialog still showing from an earlier tap is dismissed first, since the field is about
        // to be overwritten and that dialog could no longer be reached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = em.a(activity, false);
        loadingDialog.show();

        // The delay is 1000 ms plus Math.random() times 1000, so it lies in [1000, 2000) ms; a
        // random value of 0.25 gives 1250 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, 1000 + (long) (Math.random() * 1000));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs pause, detach children, destroy, then drops the reference; any exception
        // is printed so onDestroy still completes.
        try {
            if (webView != null) {
                webView.onPause();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the chooser only when one is attached, and it ignores every request code
        // but 4104.
        if (fileChooser != null) {
            fileChooser.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * WebChromeClient that turns a page's file-input request into a system picker and returns the
     * chosen Uri to the WebView callback; activity must be set before a request, and the host must
     * forward onActivityResult to handleResult.
     */
    public static class FileChooser extends WebChromeClient {
        private ValueCallback<Uri[]> filePathCallback;
        private Activity activity;

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // A request still waiting is answered with null before the new callback replaces it,
            // so no callback is left without a value.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            filePathCallback = callback;
            openFileChooser();
            return true;
        }

        public void openFileChooser() {
            // Any openable content of any MIME type is offered inside a titled chooser; 4104 must
            // match the code handleResult checks.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
            intentChooser.putExtra(Intent.EXTRA_TITLE, "选择文件");
            intentChooser.putExtra(Intent.EXTRA_INTENT, intent);
            activity.startActivityForResult(intentChooser, 4104);
        }

        public void handleResult(int requestCode, int resultCode, Intent intent) {
            if (requestCode == 4104) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (filePathCallback == null)
                        return;
                    // A cancelled pick or missing intent yields null, delivered as an empty array;
                    // a picked file becomes a one-element array.
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    Log.d("xxx", "result=" + result);
                    if (result != null) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        filePathCallback.onReceiveValue(new Uri[0]);
                    }
                    // Cleared after delivery so a later result with the same code is not sent to
                    // an already answered callback.
                    filePathCallback = null;
                }
            }
        }
    }

}
