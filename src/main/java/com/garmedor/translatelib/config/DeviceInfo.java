/*
 * Returns the device model name reported by the platform build properties.
 */
package com.garmedor.translatelib.config;

import android.os.Build;

public class DeviceInfo {

	public static String getModel() {
		return Build.MODEL;
	}
	
	
}
