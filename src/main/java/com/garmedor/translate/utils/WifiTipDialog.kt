/*
 * Shows a full-screen overlay about Wi-Fi and, on the confirm button, opens the system Wi-Fi
 * settings screen and then closes. show saves the application context, inflates the layout with
 * both buttons wired to this object, and adds the view to the window manager; shown is set only if
 * the add succeeds. dismiss removes the view immediately and clears shown, printing failures
 * rather than throwing them. The shown flag stops repeated show calls from stacking copies.
 */
package com.garmedor.translate.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zk.libthirdsdk.utils.DebugLogger
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp

class WifiTipDialog : View.OnClickListener {


    private var context: Context? = null
    private var windowManager: WindowManager? = null
    private var shown: Boolean = false
    private var view: View? = null


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> dismiss()
            R.id.btn_go -> {

                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The activity is started from the application context, which is why the new-task
                // flag is added. If startActivity throws, dismiss below is not reached.
                context?.applicationContext?.startActivity(intent)
                dismiss()

            }
        }
    }


    fun show(context: Context) {
        this.context = context.applicationContext

        DebugLogger.getInstance().debug("对话框是否显示：" + shown)

        // Returning here prevents a second overlay while one is attached; the saved context has
        // already been replaced.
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




        // Only this version-based type is in effect at addView; the earlier assignments are
        // overwritten.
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


        // If adding fails, for example without overlay permission, shown stays false, so a later
        // show tries again with a freshly inflated view.
        try {
            windowManager?.addView(view, layoutParams as ViewGroup.LayoutParams)
        } catch (e: Exception) {
            shown = false
            e.printStackTrace()
            return
        }


        shown = true
    }


    fun dismiss() {
        try {
            if (shown && view != null) {
                // Detaches the view synchronously. If it throws, shown keeps its true value.
                windowManager!!.removeViewImmediate(view)
                shown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun createView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_message3, null)
        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        view?.findViewById<View>(R.id.btn_go)?.setOnClickListener(this)
        // Unlike the rating dialog's view, this view is not focusable in touch mode.
        view?.isFocusableInTouchMode = false

    }
}
