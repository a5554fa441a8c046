/*
 * Reports whether primary external storage is mounted read-write; a read-only mount gives false.
 */
package com.garmedor.translate.utils;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
