/*
 * Runs a background service that watches the system clipboard and brings up the floating translate
 * ball when text is copied. Each start intent carries an on/off switch: "on" posts a message to a
 * private HandlerThread that attaches the clipboard listener, and "off" stops the service, whose
 * onDestroy posts a cleanup message to the same thread. Cleanup hides the ball, records the
 * clipboard setting as off, detaches the listener, clears the shared lastClipText and quits the
 * thread.
 */
package com.garmedor.translate.feature.clipboard

import android.app.Service
import android.content.ClipboardManager
import android.content.ClipboardManager.OnPrimaryClipChangedListener
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.cache.FloatPermissionHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.TranslatePrefs

internal class ClipMonitorService : Service() {
    private lateinit var serviceLooper: Looper
    private var serviceHandler: ServiceHandler? = null

    private var clipChangedListener: OnPrimaryClipChangedListener? = null
    private var clipboardManager: ClipboardManager? = null

    override fun onCreate() {
        AppUtils.log("ClipMonitorService====start")
        // The worker thread lives as long as the service; its looper is quit only by the
        // EVENT_QUIT message.
        val thread = HandlerThread("ClipMonitorService")
        thread.start()
        serviceLooper = thread.looper
        serviceHandler = ServiceHandler(serviceLooper)
    }

    override fun onDestroy() {
        AppUtils.log("ClipMonitorService====onDestroy")
        // Cleanup is queued rather than done here, so it runs on the worker thread after any
        // EVENT_NEW_INTENT still pending.
        serviceHandler!!.sendEmptyMessage(EVENT_QUIT)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppUtils.log("ClipMonitorService====onStartCommand")
        if (null != intent) {
            // A missing switch extra counts as typeOff, so such an intent stops the service;
            // values other than typeOn and typeOff are ignored.
            val type = intent.getIntExtra(ClipMonitorServiceType.switchKey, ClipMonitorServiceType.typeOff)
            if (type == ClipMonitorServiceType.typeOff) {
                stopSelf()
            } else if (type == ClipMonitorServiceType.typeOn) {
                val start = serviceHandler!!.obtainMessage(EVENT_NEW_INTENT)
                start.arg1 = startId
                start.obj = intent
                serviceHandler!!.sendMessage(start)
            }
        }
        // A null intent is ignored, and START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun registerClipListener() {
        // The manager and listener are created once and reused, so repeated starts only re-attach
        // the same listener object.
        if (clipboardManager == null) {
            clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        if (clipChangedListener == null) {
            clipChangedListener = OnPrimaryClipChangedListener {
                // A clip is acted on only if monitoring is not paused, the permission helper does
                // not ask to skip it, and the accessibility service is enabled.
                if (!FloatBallManager.isClipMonitorPaused()
                    && !FloatPermissionHelper.shouldSkipClip(applicationContext)
                    && AccessibilityUtils.isServiceEnabled(this@ClipMonitorService)) {
                    if (clipboardManager!!.hasPrimaryClip() && clipboardManager!!.primaryClip!!.itemCount > 0) {
                        // Cleared before the label check, so a clip skipped below leaves
                        // lastClipText null rather than holding older text.
                        lastClipText = null
                        val lebel = clipboardManager!!.primaryClip!!.description.label
                        // Skip clips copied by TranslateChooseTextActivity
                        if (lebel != null && lebel
                            == TranslateChooseTextActivity.getCopyLabel()
                        ) {
                            return@OnPrimaryClipChangedListener
                        }
                        val item = clipboardManager!!.primaryClip!!.getItemAt(0)
                        // Only the first item's text is used; an item without text gives null and
                        // triggers nothing.
                        lastClipText = item.text
                        if (!TextUtils.isEmpty(lastClipText)) {
                            // An already visible ball is told to show in paragraph mode; otherwise
                            // a new ball is created at the stored position.
                            if (FloatBallManager.isFloatBallShowing()) {
                                FloatBallService.show(FloatBallManager.getContext(), TranslateConstants.TYPE_PARAGRAPH)
                            } else {
                                FloatBallManager.createFloatBall(TranslateApp.getInstance(), FloatBallManager.getBallX(), FloatBallManager.getBallY())
                            }
                        }
                    }
                }
            }
        }
        // Taken off first, so a second start does not add the same listener twice.
        clipboardManager!!.removePrimaryClipChangedListener(clipChangedListener)
        clipboardManager!!.addPrimaryClipChangedListener(clipChangedListener)
    }

    private inner class ServiceHandler constructor(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == EVENT_NEW_INTENT) {
                registerClipListener()
            } else if (msg.what == EVENT_QUIT) {
                val manager = FloatBallService.getFloatBall()
                manager?.hideAll()
                TranslatePrefs.setBoolean(TranslatePrefs.quickTranslateClipboardKey, false)
                if (clipboardManager != null) {
                    if (clipChangedListener != null) {
                        clipboardManager!!.removePrimaryClipChangedListener(clipChangedListener)
                        clipChangedListener = null
                    }
                    clipboardManager = null
                }
                lastClipText = null
                // Quitting the looper last lets this cleanup finish first; messages sent to the
                // handler afterwards are not delivered.
                looper.quit()
            }
        }
    }

    companion object {
        private val EVENT_NEW_INTENT = 0
        private val EVENT_QUIT = 1
        /**
         * Shared text of the last accepted clip; it is null after a skipped or empty clip and
         * after the service quits.
         */
        var lastClipText: CharSequence? = null
    }
}
