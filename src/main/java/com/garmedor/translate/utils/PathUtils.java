/*
 * Returns absolute directory paths, preferring external storage when StorageUtils reports it
 * mounted and falling back to the app's cache directory otherwise.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PathUtils {
    @NonNull
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    @Nullable
    public static String getStoragePath(Context context) {
        if (!StorageUtils.isExternalStorageMounted()) {
            return getCachePath(context);
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
