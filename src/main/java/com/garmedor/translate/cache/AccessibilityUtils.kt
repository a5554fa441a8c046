package com.garmedor.translate.cache

import android.app.Activity
import android.content.Context
import com.garmedor.translate.TranslateApp

/**
 * The permission checks and settings launchers under the names the screens call them; the work
 * is PermissionHelper's. "Access", "barrier free" and "accessibility" name the accessibility
 * service; "float" and "suspended" name the overlay permission.
 */
object AccessibilityUtils {
    @JvmStatic
    fun isAccessibilityEnabled(context: Context? = null): Boolean = PermissionHelper.isRecognizeServiceRunning

    @JvmStatic
    fun isAccessPermissionGranted(): Boolean = PermissionHelper.isRecognizeServiceRunning

    @JvmStatic
    fun isAccessGranted(): Boolean = PermissionHelper.isRecognizeServiceRunning

    @JvmStatic
    fun isServiceEnabled(context: Context): Boolean = PermissionHelper.isRecognizeServiceRunning

    @JvmStatic
    fun isServiceRunning(context: Context): Boolean = PermissionHelper.isRecognizeServiceRunning

    @JvmStatic
    fun isSuspendedGranted(): Boolean = PermissionHelper.hasOverlayPermission(TranslateApp.application)

    @JvmStatic
    fun isFloatPermissionGranted(context: Context): Boolean = PermissionHelper.hasOverlayPermission(context)

    @JvmStatic
    fun isFloatGranted(context: Context): Boolean = PermissionHelper.hasOverlayPermission(context)

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = PermissionHelper.hasOverlayPermission(context)

    @JvmStatic
    fun openAccessibilitySettings(activity: Activity?) = PermissionHelper.requestAccessPermissionFromContext(activity)

    @JvmStatic
    fun openAccessSettings(context: Context?) = PermissionHelper.requestAccessPermissionFromContext(context)

    @JvmStatic
    fun requestAccessPermission(activity: Activity) = PermissionHelper.requestAccessPermissionFromActivity(activity)

    @JvmStatic
    fun openSuspendedSettings(activity: Activity?) = PermissionHelper.requestOverlayPermissionFromContext(activity)

    @JvmStatic
    fun openFloatSettings(context: Context?) = PermissionHelper.requestOverlayPermissionFromContext(context)

    @JvmStatic
    fun requestFloatPermission(activity: Activity) = PermissionHelper.requestOverlayPermissionFromActivity(activity)

    /**
     * The request code under which the settings screens answer (onActivityResult).
     */
    @JvmStatic
    fun getRequestCode(): Int = PermissionHelper.accessRequestCode

    @JvmStatic
    fun accessCode(): Int = PermissionHelper.accessRequestCode

    @JvmStatic
    fun floatCode(): Int = PermissionHelper.overlayRequestCode

    @JvmStatic
    fun bothCode(): Int = PermissionHelper.altCode

    /**
     * Which states PermissionView has to redraw: both rows.
     */
    @JvmStatic
    fun getPermissionState(): Int = PermissionHelper.altCode
}
