/*
 * Decides from remote config whether to show an app-update prompt and builds it as a
 * non-cancelable dialog. One dialog is tracked in a static field. An earlier dialog is dismissed
 * before a new one replaces it, and a detach listener clears the field. The OK button opens a
 * browser or the Play Store depending on the update URL. A separate helper loads images with
 * Glide.
 */
package com.garmedor.translate.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmedor.translate.TranslateApp;
import com.zk.libthirdsdk.bean.AdsConfigEntity;
import com.zk.libthirdsdk.utils.DebugLogger;
import com.zk.libthirdsdk.utils.RemoteConfigHelper;

import translate.smartranit.language.text.R;

public class UpdateHelper {
    public static String primaryUpdateUrl = "https://link.example/update-a";
    public static String backupUpdateUrl = "https://link.example/update-b";
    /**
     * Holds the update dialog currently tracked, or null. checkUpdate sets it, and the view's
     * detach listener clears it.
     */
    private static Dialog updateDialog = null;

    public static void loadImage(Context context, ImageView imageView, String url) {
        // The same drawable serves as the placeholder while loading and as the fallback on error.
        // fitCenter scales the image to fit inside the view.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_game).error(R.drawable.icon_game)
                .fitCenter();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void checkUpdate(final Context context) {
        AdsConfigEntity updateInfo = RemoteConfigHelper.getUpdateInfo(context);
        if (updateInfo == null) {
            DebugLogger.getInstance().debug("checkUpdate adsConfigEntity == null, return");
        } else if (!updateInfo.isUpdate_show()) {
            DebugLogger.getInstance().debug("checkUpdate adsConfigEntity.isUpdate_show == false, return");
        } else if (140 >= updateInfo.getUpdate_version()) {
            DebugLogger debugLogger = DebugLogger.getInstance();
            debugLogger.debug("checkUpdate BuildConfig.VERSION_CODE:140, Update_version:" + updateInfo.getUpdate_version() + ", VERSION_CODE >= Update_version, not need update, return");
        } else {
            final String update_url = updateInfo.getUpdate_url();
            DebugLogger.getInstance().debug("checkUpdate show update dialog actionUrl:" + update_url);
            Dialog dialog = updateDialog;
            // Dismiss failures are printed and ignored. The field and the local are then nulled,
            // so the block below always builds a new dialog.
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateDialog = null;
                dialog = null;
            }
            if (dialog == null) {
                final Dialog newDialog = new Dialog(context);
                updateDialog = newDialog;
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
                inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        // The identity check stops a late detach from an older dialog's view
                        // clearing the field after a newer dialog took it.
                        if (UpdateHelper.updateDialog == newDialog) {
                            UpdateHelper.updateDialog = null;
                        }
                    }
                });
                Button button = (Button) inflate.findViewById(R.id.bt_d_ok);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_dialog_title);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_dialog_content);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_close);
                textView.setText(updateInfo.getUpdate_title());
                textView2.setText(updateInfo.getUpdate_content());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateHelper.updateDialog.dismiss();
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UpdateHelper.updateDialog.dismiss();
                        if (!TextUtils.isEmpty(update_url)) {
                            if (update_url.startsWith("http://") || update_url.startsWith("https://") || update_url.startsWith("www")) {
                                BrowserUtil.openUrl(TranslateApp.getInstance(), update_url);
                            } else {
                                BrowserUtil.openPlayStore(TranslateApp.getInstance(), update_url);
                            }
                        }
                    }
                });
                // Neither the back key nor an outside tap closes the dialog. Feature 1 is
                // Window.FEATURE_NO_TITLE, which must be requested before setContentView.
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.requestWindowFeature(1);
                updateDialog.setContentView(inflate);
                updateDialog.show();
            }
        }
    }
}
