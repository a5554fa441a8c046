/*
 * Copies text to the system clipboard and shows a success toast. Also reads back the clipboard's
 * first item as a string, returning an empty string whenever there is nothing to read.
 */
package com.garmedor.translate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import translate.smartranit.language.text.R;

public class ClipboardUtils {
    public static void copyText(Context context, CharSequence charSequence) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager != null) {
                // The clip gets no label. The toast appears only if the clipboard reports a
                // primary clip after the write.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, charSequence));
                if (clipboardManager.hasPrimaryClip()) {
                    Objects.requireNonNull(clipboardManager.getPrimaryClip()).getItemAt(0).getText();
                    ToastUtil.showLongToast(context.getString(R.string.toast_copy_successfully));
                }
            }
        } catch (Exception e) {
            // Any exception while copying is printed and swallowed, so no toast appears and the
            // caller gets no signal.
            e.printStackTrace();
        }
    }

    public static String getClipText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        String str = "";
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return str;
        }
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip.getItemCount() <= 0) {
            return str;
        }
        // Only the first item is read. A null text, as a non-text item gives, and an empty text
        // both yield the empty string.
        CharSequence text = primaryClip.getItemAt(0).getText();
        String valueOf = text != null ? text.toString() : str;
        return !TextUtils.isEmpty(valueOf) ? valueOf : str;
    }
}
