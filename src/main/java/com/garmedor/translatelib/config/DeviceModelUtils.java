/*
 * Exposes the device model string from Build.MODEL, the same value DeviceInfoUtils.getModel
 * returns.
 */
package com.garmedor.translatelib.config;

import android.os.Build;

/**
 * DeviceModelUtils
 * 获取设备型号
 */
public class DeviceModelUtils {
    /**
     * 获得设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }


}
