/*
 * Checks and requests two Android permissions for the app: drawing overlays and the accessibility
 * settings screen. The overlay check depends on AppUtils.isAndroidL() and the device type, and may
 * call a reflective app ops check. Request methods first show a hint toast and then open the
 * matching system settings screen. The overlay requests try the app-specific screen first, fall
 * back to the generic one, and show a failure toast if both fail. Activity callers get results
 * through startActivityForResult with the request codes below, while context callers launch
 * plainly; the reflection handles are cached in two private fields after the first successful
 * lookup.
 */
package com.garmedor.translate.cache

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.feature.userguide.AccessPermissionGuideActivity
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.AppConfig
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.PhoneTypeUtils
import java.lang.reflect.Method

/**
 * 权限帮助类
 */
object PermissionHelper {
    /**
     * Value 0, distinct from the request codes 1 and 2 below.
     */
    val noneCode = 0

    /**
     * A computed getter that returns 3 on every read, distinct from the other codes here.
     */
    val altCode: Int
        get() = 3

    /**
     * Passed to startActivityForResult when the overlay screen is opened, so the caller's
     * onActivityResult can tell this result apart.
     */
    val overlayRequestCode = 1
    /**
     * Used only when requestAccessPermissionFromActivity takes the shouldTip branch; the guide
     * branch launches without a result.
     */
    val accessRequestCode = 2

    /**
     * Reads TextRecognizeService.isConnected on each access rather than storing it.
     */
    val isRecognizeServiceRunning: Boolean
        get() = TextRecognizeService.isConnected

    /**
     * When isAndroidL is true, non-Xiaomi devices return true without any check, and Xiaomi
     * devices use the reflective app ops check. Otherwise the platform API answers.
     */
    fun hasOverlayPermission(context: Context): Boolean {
        return if (AppUtils.isAndroidL()) {
            if (PhoneTypeUtils.isXiaomi) {
                isAlertWindowAllowed()
            } else {
                true
            }
        } else {
            Settings.canDrawOverlays(context)
        }
    }

    /**
     * Tries the screen for this package first, then the generic screen. NEW_TASK is stripped
     * because a result-expecting launch into a new task reports a cancel at once instead of
     * waiting for the user.
     */
    fun requestOverlayPermissionFromActivity(activity: Activity) {
        Toast.makeText(TranslateApp.getInstance(), R.string.request_overlay_permission_toast, Toast.LENGTH_LONG).show()
        // Both branches run the same steps and differ only in their log messages.
        if (PhoneTypeUtils.isXiaomi || AppUtils.isAndroidL()) {
            try {
                val packageName = activity.packageName
                activity.startActivityForResult(withoutNewTask(createOverlayPermissionIntent(packageName)), overlayRequestCode)
            } catch (ex: Exception) {
                Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 1", ex)
                try {
                    // The generic intent carries no package Uri, so it opens the overall overlay
                    // list.
                    activity.startActivityForResult(withoutNewTask(createGenericOverlayIntent()), overlayRequestCode)
                } catch (ex1: Exception) {
                    Toast.makeText(TranslateApp.getInstance(), R.string.open_overlay_permission_failed, Toast.LENGTH_LONG).show()
                    Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 3", ex1)
                }

            }

        } else {
            try {
                val packageName = activity.packageName
                activity.startActivityForResult(withoutNewTask(createOverlayPermissionIntent(packageName)), overlayRequestCode)
            } catch (ex: Exception) {
                Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 2", ex)
                try {
                    activity.startActivityForResult(withoutNewTask(createGenericOverlayIntent()), overlayRequestCode)
                } catch (ex1: Exception) {
                    Toast.makeText(TranslateApp.getInstance(), R.string.open_overlay_permission_failed, Toast.LENGTH_LONG).show()
                    Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 3", ex1)
                }

            }

        }
    }

    /**
     * The context may not be an activity, so the NEW_TASK flag is kept. With a null context the
     * hint toast still shows, but nothing is launched and no failure toast appears.
     */
    fun requestOverlayPermissionFromContext(context: Context?) {
        Toast.makeText(TranslateApp.getInstance(), R.string.request_overlay_permission_toast, Toast.LENGTH_LONG).show()
        if (PhoneTypeUtils.isXiaomi || AppUtils.isAndroidL()) {
            try {
                if (context != null) {
                    val packageName = context.packageName
                    context.startActivity(createOverlayPermissionIntent(packageName))
                }
            } catch (ex: Exception) {
                Log.w("translateApp", "PermissionHelper requestOverlayPermission context Exception 1", ex)
                try {
                    if (context != null) {
                        context.startActivity(createGenericOverlayIntent())
                    }
                } catch (ex1: Exception) {
                    Toast.makeText(TranslateApp.getInstance(), R.string.open_overlay_permission_failed, Toast.LENGTH_LONG).show()
                    Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 3", ex1)
                }

            }

        } else {
            try {
                if (context != null) {
                    val packageName = context.packageName
                    context.startActivity(createOverlayPermissionIntent(packageName))
                }
            } catch (ex: Exception) {
                Log.w("translateApp", "PermissionHelper requestOverlayPermission context Exception 2", ex)
                try {
                    if (context != null) {
                        context.startActivity(createGenericOverlayIntent())
                    }
                } catch (ex1: Exception) {
                    Toast.makeText(TranslateApp.getInstance(), R.string.open_overlay_permission_failed, Toast.LENGTH_LONG).show()
                    Log.w("translateApp", "PermissionHelper requestOverlayPermission activity Exception 3", ex1)
                }

            }

        }
    }

    /**
     * The "package" Uri scheme with the app's name targets its own entry. NEW_TASK is added here
     * and removed again by withoutNewTask for activity callers.
     */
    private fun createOverlayPermissionIntent(packageName: String): Intent {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.fromParts("package", packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Clears only the NEW_TASK bit and keeps every other flag, changing and returning the same
     * intent. For example, NEW_TASK plus NO_HISTORY becomes NO_HISTORY alone.
     */
    private fun withoutNewTask(intent: Intent): Intent {
        intent.flags = intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK.inv()
        return intent
    }

    private fun createGenericOverlayIntent(): Intent {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * With a null context the toast shows and nothing is launched. Any exception from the toast or
     * the launch produces the failure toast instead.
     */
    fun requestAccessPermissionFromContext(context: Context?) {
        try {
            Toast.makeText(TranslateApp.getInstance(), R.string.request_access_permission_toast, Toast.LENGTH_LONG).show()
            context?.startActivity(createAccessibilitySettingsIntent())
        } catch (ex: Exception) {
            Toast.makeText(TranslateApp.getInstance(), R.string.open_access_permission_failed, Toast.LENGTH_LONG).show()
            Log.w("translateApp", "PermissionHelper requestAccessPermission context Exception 1", ex)
        }

    }

    fun requestAccessPermissionFromActivity(activity: Activity) {
        try {
            // Defaults to false when the key is unset, so the guide branch runs until the flag has
            // been stored as true.
            val shouldTip = AppConfig.helper.getBoolean(AppConfig.helper.accessPermissionHintKey, false)
            com.zk.libthirdsdk.utils.DebugLogger.getInstance().debug("是否显示访问权限提示====$shouldTip")
            if (shouldTip) {
                Toast.makeText(TranslateApp.getInstance(), R.string.request_access_permission_toast, Toast.LENGTH_LONG).show()
                activity.startActivityForResult(createAccessibilitySettingsIntent(), accessRequestCode)
            } else {
                // NO_HISTORY keeps the guide out of the back stack once the user leaves it.
                val intent = Intent(activity, AccessPermissionGuideActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                // The settings screen is started first so the guide opens on top of it.
                activity.startActivity(createAccessibilitySettingsIntent())
                activity.startActivity(intent)
            }
        } catch (ex: Exception) {
            Toast.makeText(TranslateApp.getInstance(), R.string.open_access_permission_failed, Toast.LENGTH_LONG).show()
            Log.w("translateApp", "PermissionHelper requestAccessPermission context Exception 2", ex)
        }

    }

    private fun createAccessibilitySettingsIntent(): Intent {
        return Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
    }

    /**
     * Both handles are filled together and reused for the lifetime of the object.
     */
    private var cachedAppOpsService: Any? = null
    private var cachedCheckOpMethod: Method? = null

    /**
     * Returns false only when checkOp succeeds with a non-zero result. A missing service, a failed
     * lookup or any exception all give true, and a null service leaves the cache empty so the
     * lookup is retried on the next call.
     */
    private fun isAlertWindowAllowed(): Boolean {
        try {
            if (cachedAppOpsService == null || cachedCheckOpMethod == null) {
                val service = TranslateApp.getInstance().getSystemService(Context.APP_OPS_SERVICE)
                if (service != null) {
                    cachedAppOpsService = service
                    // Looks up the checkOp(int, int, String) overload by reflection.
                    cachedCheckOpMethod = cachedAppOpsService!!.javaClass.getMethod(
                            "checkOp",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            String::class.java)
                }

            }

            return if (cachedCheckOpMethod != null) {
                invokeCheckOp(cachedCheckOpMethod!!, cachedAppOpsService!!)
            } else {
                true
            }
        } catch (ex: Exception) {
            Log.e("PermissionHelper", "isAlertWindowAllowed exception", ex)
        }

        return true
    }

    /**
     * Compares the returned mode with 0: a result of 0 gives true, and any other integer gives
     * false. A null result or an exception during the call gives true.
     */
    private fun invokeCheckOp(method: Method, target: Any): Boolean {
        try {
            // 24 is the system alert window op
            val result = method.invoke(
                    target,
                    24,
                    Binder.getCallingUid(),
                    "translate.smartranit.language.text")
            // A result that is not an Int makes the cast throw; the exception is caught below and
            // the method returns true.
            if (result != null) {
                // 0 is AppOpsManager.MODE_ALLOWED
                return result as Int == 0
            }
        } catch (ex: Exception) {
            Log.i("PermissionHelper", "invokeCheckOp exception ", ex)
        }

        return true
    }

}
