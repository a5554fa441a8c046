/*
 * An accessibility service that watches other apps' screens and tells OverlayHelper when the
 * on-screen text layout has changed. For each relevant event it collects the screen rectangles of
 * visible leaf nodes that carry text into currentBounds. It compares them with the previous
 * snapshot in lastBounds, posts a reset or a delayed draw-overlay message if they differ, then
 * moves the new snapshot into lastBounds. FloatBallManager.isPendingStart() decides which message
 * is sent. While it is set, events from the system UI, from a launcher or from a newly active app
 * hide the float ball instead. Connection state and the current instance are kept in the companion
 * object for other code to read.
 */
package com.garmedor.translate.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SCROLLED
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_SELECTED
import android.view.accessibility.AccessibilityEvent.TYPE_WINDOWS_CHANGED
import android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
import android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
import android.view.accessibility.AccessibilityNodeInfo

import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.event.TabEvent
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.PhoneTypeUtils
import com.zk.libthirdsdk.utils.DebugLogger

import org.greenrobot.eventbus.EventBus

class TextRecognizeService : AccessibilityService() {

    /**
     * Snapshots of leaf rectangles in traversal order. Index i in one list is compared with index
     * i in the other, so both must come from the same depth-first walk.
     */
    private val lastBounds = ArrayList<Rect>()
    private val currentBounds = ArrayList<Rect>()

    private fun hasBoundsChanged(): Boolean {
        // Reports a change when the sizes differ, when currentBounds is empty, or when more than
        // one rectangle differs at the same index. For example, with 6 rects in each list, one
        // moved rect gives false and two give true. An event that collected nothing always gives
        // true.
        val hasChange = if (currentBounds.size == lastBounds.size && currentBounds.isNotEmpty()) {
            var totalChange = 0
            currentBounds.forEachIndexed { pos, _ -> if (currentBounds[pos] != lastBounds[pos]) totalChange++ }
            totalChange > 1
        } else {
            true
        }
        Log.i("TAG",
            "current size:" + currentBounds.size + " lastsize:" + lastBounds.size + " change:" + hasChange
        )
        return hasChange
    }

    /**
     * Must run after hasBoundsChanged: it overwrites lastBounds and empties currentBounds, so the
     * next event starts collecting from nothing.
     */
    private fun commitBounds(event: AccessibilityEvent) {
        with(lastBounds) {
            clear()
            lastBounds.addAll(currentBounds)
        }
        currentBounds.clear()
    }

    private fun collectBounds(event: AccessibilityEvent) {
        // Other event types collect nothing, which leaves currentBounds empty, and
        // hasBoundsChanged treats that as a change.
        if (TYPE_WINDOW_CONTENT_CHANGED == event.eventType || TYPE_VIEW_SELECTED == event.eventType) {
            val noteInfo = rootInActiveWindow
            // Without an active window root nothing is collected, which also counts as a change.
            if (noteInfo == null) {
                Log.i("TAG", "noteInfo is\u3000null")
                return
            }
            collectVisibleBounds(noteInfo, currentBounds)
        }
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (!isConnected) {
            AppUtils.log("error,service unbound")
            return
        }
        // With no overlay windows registered there is nothing to reset or redraw, so events are
        // dropped early; the !! throws if getWindowViews returns null.
        val list = OverlayHelper.getWindowViews()
        if (list!!.isEmpty()) {
            return
        } else if (shouldIgnoreEvent(event)) {
            return
        }
        // Events with a null package skip both branches below and have no effect.
        if (null != event.packageName) {
            // Events from this app's own package are skipped, so its own windows never trigger a
            // reset.
            if ("translate.smartranit.language.text" == event.packageName) {
                return
            }
            // Outside pending start, a changed layout triggers an immediate reset message.
            if (!FloatBallManager.isPendingStart()) {
                collectBounds(event)
                if (hasBoundsChanged()) {
                    OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.getMsgReset(), 0L)
                }
                commitBounds(event)
                return
            }
        }
        if (FloatBallManager.isPendingStart() && null != event.packageName && isInterestingEvent(event)) {
            // When the system UI or a launcher comes forward, the overlay is reset and the ball
            // hidden.
            if (event.packageName == "com.android.systemui" || isLauncherPackage(event)) {
                OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.getMsgReset(), 0L)
                FloatBallManager.updateFloatBallVisibility(false, "")
                return
            } else if (event.eventType == TYPE_WINDOW_STATE_CHANGED && "" != activePackage && activePackage != event.packageName.toString()) {
                FloatBallManager.updateFloatBallVisibility(false, "")
                activePackage = ""
                return
            }
            if (activePackage == "") {
                activePackage = event.packageName.toString()
            }
            collectBounds(event)
            if (hasBoundsChanged()) {
                // Unlike the reset path, the draw request is delayed by 300 ms.
                OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.getMsgDrawOverlay(), 300L)
            }
            commitBounds(event)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Exposed through the companion's instance property until onDestroy clears it.
        mInstance = this
        val overlayPermissionMonitor = OverlayPermissionMonitor(applicationContext)
        // Starting a monitor disposes any polling loop already running, because its subscription
        // is held in a shared companion field.
        overlayPermissionMonitor.startMonitoring()
    }

    override fun onDestroy() {
        isConnected = false
        mInstance = null
        FloatBallManager.resetFloatBall()
    }

    override fun onInterrupt() {
        DebugLogger.getInstance().debug("TextRecognizeService interrupt.")
    }

    override fun onServiceConnected() {
        DebugLogger.getInstance().debug("\u65e0\u969c\u788d\u6743\u9650\u5f00\u542f\u4e86")
        // isConnected gates onAccessibilityEvent; onUnbind and onDestroy clear it again.
        isConnected = true
        var floatBall = FloatBallService.getFloatBall()
        if (floatBall != null)
            // An existing float ball is told to show in sentence mode now that the service is
            // active.
            floatBall.resetAndSend(FloatBallManager.msgShow, TranslateConstants.TYPE_SENTENCE)

        // A plain String event; only subscribers that accept a String receive it.
        EventBus.getDefault().post("alreadyOpenPermission")

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLogger.getInstance().debug("TextRecognizeService================")
        return START_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        isConnected = false
        // Losing the service is handled like losing overlay permission: listeners get a TabEvent
        // and the ball is closed.
        EventBus.getDefault().post(TabEvent())
        FloatBallManager.closeBall(this@TextRecognizeService, false, false)
        return super.onUnbind(intent)
    }

    private fun isLauncherPackage(event: AccessibilityEvent): Boolean {
        val pkg = event.packageName
        return if (pkg != null) {
            // Substring matching, so any package whose name contains home or launcher counts, e.g.
            // com.example.launcher.
            pkg.contains("home") || pkg.contains("launcher") || pkg.contains("googlequicksearchbox")
        } else {
            false
        }
    }

    /**
     * Depth-first walk that appends the screen bounds of every leaf that is visible, not ignored
     * by ViewNodeInfoSet.nodeShouldIgnore, and has non-empty text. Inner nodes contribute only
     * through their children. It appends to pos without clearing it.
     */
    fun collectVisibleBounds(info: AccessibilityNodeInfo, pos: ArrayList<Rect>) {
        if (info.childCount == 0) {
            if (!ViewNodeInfoSet.nodeShouldIgnore(info)) {
                if (!TextUtils.isEmpty(ViewNodeInfoSet.getTextFromAccessibilityNodeInfo(info,
                        ViewNodeInfoSet.WALK_TREE_TYPE_FOR_WHOLE_TRANSLATE
                    )) &&
                    info.isVisibleToUser
                ) {
                    val rect = Rect()
                    info.getBoundsInScreen(rect)
                    pos.add(rect)
                }
            }
        } else {
            for (i in 0 until info.childCount) {
                // Null children are skipped.
                if (info.getChild(i) != null) {
                    collectVisibleBounds(info.getChild(i), pos)
                }
            }
        }
    }

    private fun isInterestingEvent(event: AccessibilityEvent): Boolean {
        // Accepts type 0, window-state, window-content and windows-changed events, plus scroll
        // events from one specific package.
        return if (event.eventType == 0 || event.eventType == TYPE_WINDOW_STATE_CHANGED || event.eventType == TYPE_WINDOW_CONTENT_CHANGED || event.eventType == TYPE_WINDOWS_CHANGED) {
            true
        } else if (event.eventType == TYPE_VIEW_SCROLLED && event.packageName == "com.whatsapp") {
            true
        } else {
            false
        }
    }

    private fun shouldIgnoreEvent(event: AccessibilityEvent): Boolean {
        // lastSystemPackage only ever holds an empty string or the system UI name, so every event
        // with a null package passes here, is kept, and resets the field.
        if ((lastSystemPackage == "com.android.systemui" || "" == lastSystemPackage) && event.packageName == null) {
            lastSystemPackage = ""
            return false
        }
        // Otherwise, an empty package or a notification-state event is ignored.
        if (TextUtils.isEmpty(event.packageName) || event.eventType == TYPE_NOTIFICATION_STATE_CHANGED) {
            return true
        }
        // For system UI and keyguard events, some content changes on PhoneTypeUtils.isTecno and
        // isXiaomi devices are let through. Other content changes and plain View state changes are
        // ignored, and any other event is kept and recorded in lastSystemPackage.
        if (event.packageName == "com.android.systemui" || event.packageName == "com.android.keyguard") {
            if (PhoneTypeUtils.isTecno && event.eventType == TYPE_WINDOW_CONTENT_CHANGED
                && event.className == "android.view.View"
            ) {
                return false
            }
            if (PhoneTypeUtils.isXiaomi && event.eventType == TYPE_WINDOW_CONTENT_CHANGED) {
                if (event.className!!.contains("FrameLayout", true)) {
                    return false
                }
            }
            if (event.eventType == TYPE_WINDOW_CONTENT_CHANGED) {
                return true
            }
            if (event.eventType == TYPE_WINDOW_STATE_CHANGED && event.className == "android.view.View") {
                return true
            }
            lastSystemPackage = if (event.packageName == "com.android.systemui") "com.android.systemui" else ""
        } else {
            lastSystemPackage = ""
        }
        // For all other packages, only content changes of a ListView in one specific package are
        // ignored.
        return event.packageName == "com.whatsapp" && event.eventType == TYPE_WINDOW_CONTENT_CHANGED && event.className == "android.widget.ListView"
    }

    companion object {
        private var mInstance: TextRecognizeService? = null
        /**
         * Package of the last kept system event, read by shouldIgnoreEvent.
         */
        private var lastSystemPackage = ""

        /**
         * Package recorded during pending start; empty means none, and the next interesting event
         * fills it.
         */
        var activePackage = ""

        val instance: TextRecognizeService?
            get() = mInstance

        /**
         * Any code can read it, but only this service's callbacks set it.
         */
        var isConnected = false
            private set
    }
}
