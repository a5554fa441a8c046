/*
 * Collects stateless helpers that read from the application object returned by
 * TranslateApp.getInstance(): screen and status-bar sizes, dp conversion, API-level checks, adding
 * overlay windows, package and process lookups, a share intent, and a readable name for
 * accessibility event types. Most members look up resources or system services on each call and
 * cache nothing, so every result reflects the current configuration. Failures in reflection,
 * window insertion and sharing are caught and logged, so callers get 0 or no effect instead of an
 * exception.
 */
package com.garmedor.translate.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.ContextCompat
import com.garmedor.translate.BuildConfig
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translatelib.LogUtil
import java.util.regex.Pattern

object AppUtils {

    /**
     * Looked up again on every access from the application context; addView below uses it, so
     * overlays are added through the application's window manager rather than through any
     * activity's.
     */
    val windowManager: WindowManager get() {
        return TranslateApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager

    }

    /**
     * Reads the platform's internal dimension id for status_bar_height by reflection and then
     * resolves it through the app resources. Any failure, such as a missing class or field, is
     * logged and yields 0, so callers must treat 0 as an unknown height.
     */
    @Suppress("DEPRECATION")
    val statusBarHeight: Int get() {
        try {
            val c = Class.forName("com.android.internal.R\$dimen")
            val obj = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field.get(obj) as Int

            return TranslateApp.getInstance().resources.getDimensionPixelSize(x)

        } catch (e1: Exception) {
            Log.e("translateApp", "AppUtils", e1)
            return 0
        }

    }

    /**
     * 根据手机的分辨率从 dip(像素) 的单位 转成为 px
     */
    fun dip2px(dp: Float): Int {
        // Scales by the current display density, and toInt truncates: at density 2.75, 1.5 dp
        // gives 4.125, which returns 4 rather than being rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, TranslateApp.getInstance().resources.displayMetrics).toInt()
    }

    fun log(msg: String) {
        // Messages are logged only in the build flavor named internaluse; every other flavor drops
        // them silently.
        if (BuildConfig.FLAVOR == "internaluse") {
            LogUtil.info("translateApp", msg)
        }
    }

    /**
     * Below API 23 this returns the displayMetrics height; from API 23 on it returns the full real
     * display height filled in by getRealSize. If defaultDisplay is null, outSize stays 0x0, so
     * the API 23+ branch returns 0.
     */
    val screenHeight: Int get() {
        val wm = TranslateApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outSize = Point()
        val display = wm.defaultDisplay
        if (display != null) {
            display.getRealSize(outSize)
        }

        if (isAndroidL()) {
            return TranslateApp.getInstance().resources.displayMetrics.heightPixels
        } else {
            return outSize.y
        }
    }

    /**
     * Takes the width from displayMetrics only, so unlike screenHeight it never uses the real
     * display size.
     */
    val screenWidth: Int get() {
        return TranslateApp.getInstance().resources.displayMetrics.widthPixels
    }


    /**
     * True for API level 22 and lower; getColor and screenHeight branch on it.
     */
    fun isAndroidL(): Boolean {
        return Build.VERSION.SDK_INT < 23
    }


    /**
     * The comparison is strict: API 24 returns false and API 25 returns true.
     */
    fun isAndroidAboveN(): Boolean {
        return Build.VERSION.SDK_INT > 24
    }



    /**
     * Below API 23 the color is resolved through ContextCompat on the application context and the
     * passed Resources is ignored. Otherwise it uses the two-argument Resources.getColor with a
     * null theme, which exists from API 23.
     */
    fun getColor(resources: Resources, color: Int): Int {
        if (isAndroidL()) {
            return ContextCompat.getColor(TranslateApp.getInstance().applicationContext, color)
        } else {
            return resources.getColor(color, null)
        }
    }



    /**
     * True when the package is listed in the package_not_translate array, or when its name
     * contains launcher or home anywhere (case-sensitive). For example, com.example.homework
     * matches through home.
     */
    fun notNeedTranslate(packageName: String): Boolean {
        val array = TranslateApp.getInstance().resources.getStringArray(R.array.package_not_translate)

        var contains = array.contains(packageName)

        if (!contains) {
            contains = packageName.contains("launcher");
        }

        if (!contains) {
            contains = packageName.contains("home");
        }

        return contains
    }



    /**
     * Any exception from adding the view, such as a missing overlay permission or a view that is
     * already attached, is logged and swallowed, so the caller cannot tell that the view was not
     * shown.
     */
    fun addView(view: View, params: ViewGroup.LayoutParams) {
        try {
            windowManager.addView(view, params)
        } catch (e: Exception) {
            Log.w("translateApp", "AppUtils addView exception", e)
        }
    }


    /**
     * Scans the whole installed-package list (flag 0) for an exact name match. On recent Android
     * versions package visibility rules can shorten that list, so an installed app may be reported
     * as absent.
     */
    fun isApplicationAvilible(context: Context, appPackageName: String): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        for (info in pinfo) {
            val pn = info.packageName
            if (appPackageName == pn)
                return true
        }
        return false
    }

    /**
     * 判断指定 pid 的进程是否正在运行
     */
    fun isProcessExist(context: Context, pid: Int): Boolean {
        // Only the processes returned by runningAppProcesses are checked, and the first matching
        // pid returns true at once.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        //getRunningAppProcesses()返回一个当前正在运行的进程列表
        val processList = activityManager
            .runningAppProcesses
        for (process in processList) {
            //ActivityManager.RunningAppProcessInfo封装了进程的详细信息
            if (process.pid == pid)
                return true
        }
        return false
    }


    fun whatsAppShare(context: Context, content: String) {
        try {
            // Sends plain text to one fixed app package. FLAG_ACTIVITY_NEW_TASK lets a
            // non-activity context start it, and if the app is not installed the exception is
            // printed and ignored.
            val intent = Intent(Intent.ACTION_SEND)
            intent.`package` = "com.whatsapp"
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, content)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }



    fun isInteger(str: String): Boolean {
        // Accepts an optional leading sign followed by zero or more digits. So "-12" and "+7"
        // match, "1.5" does not, and the empty string and a lone sign also match.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    /**
     * A11y event types in readable form.
     *
     * @param eventType one of a11y event types
     * @return string representation of the eventType
     */
    fun singleEventTypeToString(eventType: Int): String? {
        // Maps a single event type constant to its name. Any other value, including a bitmask that
        // combines types, returns the hex string: 3 (clicked plus long-clicked) gives "3". Every
        // branch returns a non-null string despite the nullable return type.
        when (eventType) {
            AccessibilityEvent.TYPE_VIEW_CLICKED -> return "TYPE_VIEW_CLICKED"
            AccessibilityEvent.TYPE_VIEW_LONG_CLICKED -> return "TYPE_VIEW_LONG_CLICKED"
            AccessibilityEvent.TYPE_VIEW_SELECTED -> return "TYPE_VIEW_SELECTED"
            AccessibilityEvent.TYPE_VIEW_FOCUSED -> return "TYPE_VIEW_FOCUSED"
            AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED -> return "TYPE_VIEW_TEXT_CHANGED"
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED -> return "TYPE_WINDOW_STATE_CHANGED"
            AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED -> return "TYPE_NOTIFICATION_STATE_CHANGED"
            AccessibilityEvent.TYPE_VIEW_HOVER_ENTER -> return "TYPE_VIEW_HOVER_ENTER"
            AccessibilityEvent.TYPE_VIEW_HOVER_EXIT -> return "TYPE_VIEW_HOVER_EXIT"
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_START -> return "TYPE_TOUCH_EXPLORATION_GESTURE_START"
            AccessibilityEvent.TYPE_TOUCH_EXPLORATION_GESTURE_END -> return "TYPE_TOUCH_EXPLORATION_GESTURE_END"
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED -> return "TYPE_WINDOW_CONTENT_CHANGED"
            AccessibilityEvent.TYPE_VIEW_SCROLLED -> return "TYPE_VIEW_SCROLLED"
            AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED -> return "TYPE_VIEW_TEXT_SELECTION_CHANGED"
            AccessibilityEvent.TYPE_ANNOUNCEMENT -> return "TYPE_ANNOUNCEMENT"
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> return "TYPE_VIEW_ACCESSIBILITY_FOCUSED"
            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> return "TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED"
            AccessibilityEvent.TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY -> return "TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY"
            AccessibilityEvent.TYPE_GESTURE_DETECTION_START -> return "TYPE_GESTURE_DETECTION_START"
            AccessibilityEvent.TYPE_GESTURE_DETECTION_END -> return "TYPE_GESTURE_DETECTION_END"
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_START -> return "TYPE_TOUCH_INTERACTION_START"
            AccessibilityEvent.TYPE_TOUCH_INTERACTION_END -> return "TYPE_TOUCH_INTERACTION_END"
            AccessibilityEvent.TYPE_WINDOWS_CHANGED -> return "TYPE_WINDOWS_CHANGED"
            AccessibilityEvent.TYPE_VIEW_CONTEXT_CLICKED -> return "TYPE_VIEW_CONTEXT_CLICKED"
            AccessibilityEvent.TYPE_ASSIST_READING_CONTEXT -> return "TYPE_ASSIST_READING_CONTEXT"
            else -> return Integer.toHexString(eventType)
        }
    }

}
