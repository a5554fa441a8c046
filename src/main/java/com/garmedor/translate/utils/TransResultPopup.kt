/*
 * Shows a translated string in a full-screen system overlay window that holds a dialog card, and
 * lets the user copy, share or close it. show3 stores the application context, inflates the layout
 * through initView, pins the card to the top or bottom, and adds the root view to the
 * WindowManager. The shared showing flag prevents a second addView and makes dismiss remove the
 * view only once. show3 must run before onClick, onTouch or dismiss can do anything, because it
 * sets context, windowManager and rootView.
 */
package com.garmedor.translate.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.zk.libthirdsdk.utils.DebugLogger

class TransResultPopup :  View.OnClickListener, View.OnTouchListener {



    /**
     * Holds the application context set in show3, so activity launches from here need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private var context: Context? = null
    private var windowManager: WindowManager? = null
    private var rootView: View? = null
    private var contentText: TextView? = null
    private var copyButton: ImageView? = null
    private var closeButton: View? = null
    private var dialogLayout: LinearLayout? = null
    /**
     * True from a successful addView until a successful removeViewImmediate.
     */
    private var showing = false
    /**
     * The text shown in the card, which is also what copy and share use.
     */
    private var transContent: String? = null
    companion object {
        private var pendingText: String= ""
        fun setPendingText(string: String) {
            pendingText = string
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share -> {
                // If WhatsApp is not installed, nothing happens and the popup stays open.
                if (AppUtils.isApplicationAvilible(context!!, "com.whatsapp")) {
                    DebugLogger.getInstance().debug("安装了WhatsApp")
                    dismiss()
                    AppUtils.whatsAppShare(context!!,transContent!!)
                }

            }
            R.id.tv_copy -> {
                copyToClipboard()
                //退出弹窗
                dismiss()
                Toast.makeText(context,context?.getString(R.string.toast_copy_successfully), Toast.LENGTH_SHORT).show()
                //吐司
            }
            R.id.tv_closeButton -> dismiss()
            R.id.tv_go -> {
                dismiss()
                // The popup is removed at once, and opening the link is handed to TaskToFrontTimer
                // as a deferred action.
                TaskToFrontTimer.schedule(object : io.reactivex.functions.Action {
                    override fun run() {
                        val uri = Uri.parse("https://link.example/promo")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // This flag is required because context is an application context, not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context?.startActivity(intent)
                    }
                })
            }
        }
    }

    private fun copyToClipboard() {
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, transContent)
        clipboardManager.setPrimaryClip(clipData)
    }

    /**
     * A flag of 1 puts the card at the bottom. Any other value, for example 0, puts it at the top
     * with a 10dp top margin.
     */
    fun show3(context: Context, content: String, flag: Int) {
        this.context = context.applicationContext
        // context is replaced even when a popup is already showing, but the early return stops a
        // second window from being added.
        if (showing) return
        initView(this.context!!, content)
        if (flag != 1) {
            // The cast assumes the card's parent in dialog_trans_success is a RelativeLayout.
            dialogLayout?.let { it.layoutParams as RelativeLayout.LayoutParams }?.let { layoutParams ->
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                layoutParams.topMargin = DensityUtils.dp2px(this.context, 10)
            }
        } else {
            dialogLayout?.let { it.layoutParams as RelativeLayout.LayoutParams }?.let { layoutParams ->
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                layoutParams.topMargin = 0
            }
        }

        windowManager = TranslateApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // The type set here is overwritten below by the SDK-dependent choice.
        val layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,8,
            PixelFormat.TRANSPARENT)
        //设置窗口属性
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        layoutParams.format = PixelFormat.RGBA_8888 // 设置背景透明
        layoutParams.gravity = Gravity.BOTTOM // 设置位置
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Android O and later get TYPE_APPLICATION_OVERLAY. Older versions get TYPE_PHONE when
        // AppUtils.isAndroidAboveN is true and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (AppUtils.isAndroidAboveN()) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // The window never takes focus. Because it is MATCH_PARENT, it still receives the touches
        // that onTouch uses to detect taps outside the card.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        layoutParams.windowAnimations = android.R.style.Animation_Dialog
        windowManager?.addView(rootView, layoutParams)
        showing = true
    }

    fun dismiss() {
        //移除
        try {
            // If removeViewImmediate throws, the exception is only printed and showing stays true.
            if (showing && rootView != null) {
                windowManager!!.removeViewImmediate(rootView!!)
                showing = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //实现加载翻译的字符
    private fun initView(contexts: Context, content: String) {
        transContent = content
        val inflater = LayoutInflater.from(contexts)
        // The layout is inflated with no parent because the root is attached directly to the
        // WindowManager in show3.
        rootView = inflater.inflate(R.layout.dialog_trans_success, null)
        contentText = rootView?.findViewById(R.id.et_transContent)
        contentText?.text = transContent
        closeButton = rootView?.findViewById(R.id.tv_closeButton)
        closeButton?.setOnClickListener(this)
        copyButton = rootView?.findViewById(R.id.tv_copy)
        copyButton?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.tv_share)?.setOnClickListener(this)
        // Share and go are shown only when TranslateApp.isDebug is true.
        rootView?.findViewById<View>(R.id.tv_share)?.visibility = if (TranslateApp.isDebug) View.VISIBLE else View.GONE
        rootView?.findViewById<View>(R.id.tv_go)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.tv_go)?.visibility = if (TranslateApp.isDebug)View.VISIBLE else  View.GONE
        rootView?.findViewById<View>(R.id.rl_bg)?.setOnClickListener(this)
        // The touch listener returns true, so it consumes rl_bg's touches before its click
        // listener can see them.
        rootView?.findViewById<View>(R.id.rl_bg)?.setOnTouchListener(this)
        dialogLayout = rootView?.findViewById(R.id.dialogLayout)
    }

    /**
     * The touch coordinates are raw screen coordinates, and they are compared with the
     * dialog's on-screen bounds.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Raw coordinates are used because isTouchInside compares them against
        // getLocationOnScreen.
        val x: Int? = event?.getRawX()?.toInt()
        val y: Int? = event?.getRawY()?.toInt()
            // This runs for every touch event. After the first dismiss clears showing, later calls
            // do nothing.
            if (!isTouchInside(dialogLayout, x!!, y!!)) {
            dismiss()
        } else {
            DebugLogger.getInstance().debug("触摸在了对话框区域:")
        }
        return true
    }

    /**
     * Edges count as inside. For example, a card at (0, 1200) measuring 1080 by 600 spans y 1200
     * to 1800, so a touch at y 1000 is outside and dismisses the popup. A null view always counts
     * as outside.
     */
    private fun isTouchInside(view: View?, x: Int, y: Int): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }

}
