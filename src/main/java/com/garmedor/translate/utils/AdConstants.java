/*
 * Decides whether to prompt for an app update and shows that prompt, and also offers a Glide image
 * helper. checkUpdate reads the remote update entry from FirebaseRemoteManager and stops when the
 * entry is missing, switched off, or not newer than the installed version code. Otherwise it
 * builds a dialog from the entry's title, content and URL. The static updateDialog holds one such
 * dialog at a time: a new call dismisses the previous dialog, and the dismiss listener clears the
 * field. Pressing OK hands a non-empty URL to BrowserUtil, either as a web address or as a Play
 * Store package id.
 */
package com.garmedor.translate.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garmedor.translate.R;
import com.garmedor.translate.TranslateApp;
import com.ly.ad.manage.FirebaseRemoteManager;
import com.ly.ad.manage.Logger;
import com.ly.ad.manage.bean.AdsConfigEntity;

public class AdConstants {

    public static String primaryUrl = "https://links.example/promo-a";
    public static String secondaryUrl = "https://links.example/promo-b";

    /**
     * The placeholder and the error image are both icon_game, so a slow or failed load leaves that
     * icon showing; fitCenter scales the picture to fit inside the view without cropping.
     */
    public static void loadImage(Context context, ImageView imageView, String url){
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_game)
                .error(R.drawable.icon_game)
                .fitCenter();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Shared across calls and set to null either before a rebuild or by the dismiss listener, so a
     * non-null value means a dialog built here has not yet been dismissed.
     */
    private static Dialog updateDialog;

    public static void checkUpdate(Context context){
        AdsConfigEntity adsConfigEntity = FirebaseRemoteManager.getUpdateInfo(context);
        if(adsConfigEntity == null){
            Logger.d("checkUpdate adsConfigEntity == null, return");
            return;
        }
        if(!adsConfigEntity.isUpdate_show()){
            Logger.d("checkUpdate adsConfigEntity.isUpdate_show == false, return");
            return;
        }

        // current app version code
        int versionCode = 117;
        // If the package lookup throws, the fallback value above is the one compared.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A remote update_version greater than the installed version code shows the dialog; equal
        // or lower returns here.
        if(versionCode >= adsConfigEntity.getUpdate_version()){
            Logger.d("checkUpdate BuildConfig.VERSION_CODE:" + versionCode + ", Update_version:"
                    + adsConfigEntity.getUpdate_version() + ", VERSION_CODE >= Update_version, not need update, return");
            return;
        }

        String actionUrl = adsConfigEntity.getUpdate_url();
        Logger.d("checkUpdate show update dialog actionUrl:" + actionUrl);

        // Any previous dialog is dismissed and a new one is built for the current context with the
        // current title, content and actionUrl; any error from dismissing is printed and swallowed.
        if(updateDialog != null){
            try{
                updateDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            updateDialog = null;
        }

        updateDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        Button btOK = view.findViewById(R.id.bt_d_ok);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = view.findViewById(R.id.tv_dialog_content);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        tvTitle.setText(adsConfigEntity.getUpdate_title());
        tvContent.setText(adsConfigEntity.getUpdate_content());

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                if (!TextUtils.isEmpty(actionUrl)) {
                    if (actionUrl.startsWith("http://") || actionUrl.startsWith("https://") || actionUrl.startsWith("www")) {
                        // The application instance is used rather than the dialog's context;
                        // openUrl adds FLAG_ACTIVITY_NEW_TASK, which lets it start from a
                        // non-activity context.
                        BrowserUtil.openUrl(TranslateApp.getInstance(), actionUrl);
                    } else {
                        BrowserUtil.openPlayStore(TranslateApp.getInstance(), actionUrl);
                    }
                }
            }
        });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Compares identities so that a late dismiss of a replaced dialog cannot clear the
                // field that now holds its successor.
                if (updateDialog == dialog) {
                    updateDialog = null;
                }
            }
        });
        // Back presses and outside touches are ignored, so the close icon and the OK button are
        // the only ways out.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        updateDialog.setContentView(view);
        updateDialog.show();
    }
}
