/*
 * Shows a full-screen overlay asking the user to rate the app and, on the confirm button, opens
 * the app's store listing. show2 keeps the application context, inflates the layout through
 * createView (which wires both buttons to this object), and adds the view to the window manager;
 * dismiss removes it again. The shown flag ties these calls together: it stops show2 from adding a
 * second copy and lets dismiss act only once per show. onClick needs show2 to have run first,
 * because the store launchers use the saved context.
 */
package com.garmedor.translate.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import com.zk.libthirdsdk.utils.DebugLogger
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translatelib.config.DeviceModelUtils

class GooglePlayRatingDialog : View.OnClickListener {


    private var context: Context? = null
    private var windowManager: WindowManager? = null
    private var shown: Boolean = false
    private var view: View? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> dismiss()
            R.id.btn_go -> {

                val model = DeviceModelUtils.getModel()
                DebugLogger.getInstance().debug("手机型号;===" + model)
                // One exact device model string takes the path that always targets the store
                // package and catches launch failures; every other model first checks that the
                // store app is installed.
                if ("HUAWEI P8max" == model) {
                    openGooglePlayScore()
                } else {
                    openGooglePlay()
                }


                // Runs after either launch attempt returns, closing the overlay even when the
                // store was not opened.
                dismiss()

            }
        }
    }


    private fun openGooglePlay() {
        // This throws if context is still null, so show2 must run before any click.
        val installGP = AppUtils.isApplicationAvilible(context!!, "com.android.vending")

        DebugLogger.getInstance().debug("是否安装了Google Play:" + installGP)

        if (installGP) {
            val uri = Uri.parse("market://details?id=" + context?.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Only debug builds pin the intent to the store package; otherwise any app that
            // handles market links may respond. This startActivity is not wrapped in a try, so a
            // missing handler throws up through onClick.
            if (TranslateApp.isDebug) {
                intent.`package` = "com.android.vending"
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.no_gp_notice, Toast.LENGTH_LONG).show()
        }


    }

    private fun openGooglePlayScore() {
        try {
            val uri = Uri.parse("market://details?id=" + context?.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.`package` = "com.android.vending"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("MainActivity", "goGpScore exception1", e)
        } catch (e: Exception) {
            Log.e("MainActivity", "goGpScore exception2", e)
        }


    }


    fun show2(context: Context) {
        this.context = context.applicationContext

        DebugLogger.getInstance().debug("对话框是否显示：" + shown)

        // Returning here prevents a second copy of the view from being added while one is shown;
        // the saved context has already been replaced by this point.
        if (shown) return
        createView(this.context!!)

        windowManager = TranslateApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val layoutParams = WindowManager.LayoutParams(2010, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT)


        layoutParams.type = 2010
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER




        // The window type is assigned three times; only this version-based value is in effect when
        // addView runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = 2038
        } else if (AppUtils.isAndroidAboveN()) {
            layoutParams.type = 2002
        } else {
            layoutParams.type = 2005
        }


        // This replaces the whole flags value, so the flags or-ed in above remain only as far as
        // this constant contains them.
        layoutParams.flags = 16777512



        layoutParams.windowAnimations = android.R.style.Animation_Dialog




        // Unlike WifiTipDialog, an exception here is not caught, and shown stays false.
        windowManager?.addView(view, layoutParams as ViewGroup.LayoutParams)

        shown = true
    }


    fun dismiss() {
        if (shown && view != null) {
            // show2 assigns windowManager before it sets shown, so the !! holds whenever shown is
            // true.
            windowManager!!.removeView(view)
            shown = false
        }
    }

    private fun createView(context: Context) {
        // The view is inflated with no parent, so its window layout comes only from show2. Each
        // show2 that passes the shown check re-inflates and replaces the previous view reference.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null)
        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.btn_go)?.setOnClickListener(this)
        view?.isFocusableInTouchMode = true
    }
}
