/*
 * Logs info messages under one fixed tag as "method : message".
 */
package com.garmedor.translatelib;

import android.util.Log;

public class LogUtil {

    public static void info(String methodName,String msg){
        Log.i("Log_SmarTranIt",methodName +" : "+(msg));
    }



}
