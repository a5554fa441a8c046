/*
 * Shows a rating prompt as a full-screen overlay window built the same way as the floating menu.
 * show3 inflates dialog_comment, adds it through WindowManager and sets shown, which blocks a
 * second add until dismiss removes the view. The "go" button opens the app's store listing, and
 * both buttons dismiss the window. Unlike the menu's flag, shown belongs to each instance, so two
 * instances can each add a window.
 */
package com.garmedor.translate.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.garmedor.translate.TranslateApp
import com.garmedor.translatelib.config.DeviceInfo
import com.zk.libthirdsdk.utils.DebugLogger

import translate.smartranit.language.text.R

public class RateUsDialog : View.OnClickListener {
    private var windowManager: WindowManager? = null
    private var shown = false
    private var appContext: Context? = null
    private var dialogView: View? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_go -> {
                var model = DeviceInfo.getModel();
                DebugLogger.getInstance().debug("手机型号;===" + model)
                // An exact, case-sensitive match on one model string takes the direct route. Every
                // other model goes through the availability check.
                if ("HUAWEI P8max".equals(model)) {
                    openGooglePlayDirect()
                } else {
                    openGooglePlay()
                }
                dismiss()
            }
            R.id.btn_cancel -> {
                dismiss()
            }
        }
    }

    private fun openGooglePlay() {
        var bAvailible = AppUtils.isApplicationAvilible(appContext!!, "com.android.vending");
        DebugLogger.getInstance().debug("是否安装了Google Play:" + bAvailible);
        if (bAvailible) {
            var uri = Uri.parse("market://details?id=" + appContext?.packageName);
            var intent = Intent(Intent.ACTION_VIEW);
            intent.data = uri;
            if (TranslateApp.isDebug) {
                intent.setPackage("com.android.vending");
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext?.startActivity(intent)
        } else {
            Toast.makeText(appContext, R.string.no_gp_notice, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Always pins the intent to the store package. Failures are only logged; no toast is shown.
     */
    private fun openGooglePlayDirect() {
        try {
            var uri = Uri.parse("market://details?id=" + appContext?.packageName);
            var intent = Intent(Intent.ACTION_VIEW);
            intent.data = uri;
            intent.setPackage("com.android.vending");
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            appContext?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("MainActivity", "goGpScore exception1", e)
            return
        } catch (e: Exception) {
            Log.e("MainActivity", "goGpScore exception2", e)
            return
        }
    }

    /**
     * appContext is refreshed on every call. The window is added only when shown is false.
     */
    public fun show3(context: Context) {
        appContext = context.applicationContext;
        DebugLogger.getInstance().debug("对话框是否显示：" + shown)
        if (shown) return;
        inflateDialog(appContext!!)

        windowManager = TranslateApp.getInstance().getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        params.format = PixelFormat.RGBA_8888
        params.flags = params.flags or 40;
        params.width = -1
        params.height = -1
        params.gravity = Gravity.CENTER
        // The final window type depends on SDK level, matching FloatMenuController.attachToWindow.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (AppUtils.isAndroidAboveN()) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // This assignment replaces all flags set earlier in the method.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        params.windowAnimations = android.R.style.Animation_Dialog
        windowManager?.addView(dialogView, params)
        shown = true
    }

    private fun inflateDialog(context: Context) {
        val inflater = LayoutInflater.from(context)
        dialogView = inflater.inflate(R.layout.dialog_comment, null)
        dialogView?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this@RateUsDialog)
        dialogView?.findViewById<View>(R.id.btn_go)?.setOnClickListener(this@RateUsDialog)
        dialogView?.isFocusableInTouchMode = true
    }

    /**
     * Does nothing unless a view was added. It runs after either button's action.
     */
    public fun dismiss() {
        if (shown && null != dialogView) {
            windowManager!!.removeView(dialogView)
            shown = false
        }
    }
}
