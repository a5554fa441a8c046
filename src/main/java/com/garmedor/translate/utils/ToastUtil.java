/*
 * Shows short or long toasts through the application instance, so callers need no activity; any
 * exception while creating or showing a toast is printed and swallowed.
 */
package com.garmedor.translate.utils;

import android.widget.Toast;

import com.garmedor.translate.TranslateApp;

public class ToastUtil {
    public static void showShortToast(String msg){
        try{
            Toast.makeText(TranslateApp.getInstance(),msg,Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showLongToast(String msg){
        try {
            Toast.makeText(TranslateApp.getInstance(),msg,Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
