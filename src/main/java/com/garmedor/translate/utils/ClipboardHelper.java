/*
 * Writes plain text to the system clipboard with a confirmation toast, and reads back the text of
 * the first clipboard item, returning an empty string rather than null.
 */
package com.garmedor.translate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.garmedor.translate.R;

import java.util.Objects;

public class ClipboardHelper {

    public static void copyToClipboard(Context context, CharSequence text) {
        try{
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null){
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
                if(clipboard.hasPrimaryClip()){
                    // The first item's text is read and discarded; if the clip is gone,
                    // requireNonNull throws, the outer catch prints the error, and no toast
                    // appears.
                    Objects.requireNonNull(clipboard.getPrimaryClip()).getItemAt(0).getText();
                    ToastUtil.showShortToast(context.getString(R.string.toast_copy_successfully));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when there is no clipboard service, no clip, no items, or a
        // first item without text.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence text = item.getText();
            String str = text == null ? "" : String.valueOf(text);
            if (!TextUtils.isEmpty(str)){
                return str;
            }
        }
        return "";
    }
}
