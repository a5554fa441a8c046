package com.garmedor.translate.cache

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.ViewNodeInfo
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.view.OverLayView

/**
 * The overlay painter that the float ball, the accessibility service, the float menu and the
 * overlay views drive by message codes, on the main thread. It puts an OverLayView (which
 * translates its text in place) over text nodes of the app on screen, and a loading indicator
 * while translations run, into the window manager and takes them away again.
 */
class OverlayHelper private constructor() : Handler(Looper.getMainLooper()) {

    private var loadingView: View? = null

    private val windowManager: WindowManager
        get() = TranslateApp.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * A code still waiting is replaced, so a burst of requests ends in one run.
     */
    fun sendDelayedMessage(what: Int, delay: Long) {
        removeMessages(what)
        sendEmptyMessageDelayed(what, delay)
    }

    fun sendDelayedMessageWithPayload(what: Int, payload: Any, delay: Long) {
        sendMessageDelayed(obtainMessage(what, payload), delay)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_RESET_OVERLAY -> {
                removeOverlayViews()
                removeLoading()
            }
            MSG_REMOVE_OVERLAY_VIEWS -> removeOverlayViews()
            // The whole screen is drawn only while global translation is on; otherwise (a drag
            // of the ball, an input field) the overlays of single nodes stand as they are.
            MSG_DRAW_OVERLAY -> if (FloatBallManager.isPendingStart()) drawAll()
            MSG_ADD_NODE -> {
                val info = msg.obj as ViewNodeInfo
                showLoading(info.rect)
                addOverlay(info.text, info.rect)
            }
            MSG_SHOW_LOADING -> showLoading(null)
            MSG_HIDE_LOADING -> removeLoading()
        }
    }

    private fun drawAll() {
        removeOverlayViews()
        val nodes = ViewNodeInfoSet.instance.getInfoSet(ViewNodeInfoSet.WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE, 0, 0)
            ?: return
        if (nodes.isNotEmpty()) showLoading(null)
        for (node in nodes) {
            addOverlay(node.text, node.rect)
        }
        ViewNodeInfoSet.recycleNodeInfoSet(nodes)
    }

    private fun addOverlay(text: String?, rect: Rect?) {
        if (rect == null || rect.isEmpty) return
        val view = OverLayView(TranslateApp.application, rect, text, TranslatePrefs.language)
        view.setContent(text, rect, TranslatePrefs.language)
        windowManager.addView(view, layoutParams(rect.left, rect.top, rect.width(), rect.height()))
        windowViews.add(view)
        view.startTranslation()
    }

    private fun showLoading(rect: Rect?) {
        removeLoading()
        val size = (40 * TranslateApp.application.resources.displayMetrics.density).toInt()
        val metrics = TranslateApp.application.resources.displayMetrics
        val x = if (rect != null) rect.centerX() - size / 2 else (metrics.widthPixels - size) / 2
        val y = if (rect != null) rect.centerY() - size / 2 else (metrics.heightPixels - size) / 2
        val view = ProgressBar(TranslateApp.application)
        windowManager.addView(view, layoutParams(x, y, size, size))
        loadingView = view
    }

    private fun removeLoading() {
        loadingView?.let { windowManager.removeView(it) }
        loadingView = null
    }

    private fun removeOverlayViews() {
        for (view in windowViews) {
            windowManager.removeView(view)
        }
        windowViews.clear()
    }

    private fun layoutParams(x: Int, y: Int, width: Int, height: Int): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams(
            width, height,
            if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        return params
    }

    companion object {
        const val MSG_RESET_OVERLAY = 0
        const val MSG_REMOVE_OVERLAY_VIEWS = 1
        const val MSG_DRAW_OVERLAY = 2
        const val MSG_ADD_NODE = 3
        const val MSG_SHOW_LOADING = 4
        const val MSG_HIDE_LOADING = 5
        const val msgHideLoading = MSG_HIDE_LOADING
        const val msgRemoveViews = MSG_REMOVE_OVERLAY_VIEWS

        @JvmField
        val instance = OverlayHelper()

        /**
         * Translated overlays drawn so far; OverLayView offers the rating prompt at the third.
         */
        var pendingCount = 0

        private val windowViews = ArrayList<View>()

        fun getInstance(): OverlayHelper = instance

        /**
         * The overlay views now in the window; the accessibility service watches the screen only
         * while there are some.
         */
        fun getWindowViews(): List<View> = windowViews

        fun getMsgReset() = MSG_RESET_OVERLAY

        fun getMsgDrawOverlay() = MSG_DRAW_OVERLAY

        fun getMsgAddEditText() = MSG_ADD_NODE

        fun getLoadingView() = MSG_SHOW_LOADING

        fun getMsgHideLoading() = MSG_HIDE_LOADING

        fun getMsgRemoveLoading() = MSG_HIDE_LOADING
    }
}
