/*
 * Puts the translation float ball on screen as a system overlay and drives its look through queued
 * handler messages. Requests to show or remove the ball go through a single-thread executor, which
 * starts FloatBallService with an action code and then blocks on the shared lock until attachView
 * or removeFloatBall notifies it or the timeout passes. Each instance owns the ball view, a
 * first-use hint view and a network receiver. All later changes arrive as WeakHandler messages:
 * msgReset attaches, msgAttach removes, msgShow maps a mode to a view state, and msgAutoHide then
 * msgHide move an idle ball toward docking at the screen edge.
 */
package com.garmedor.translate.feature.floatball

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.cache.PermissionHelper
import com.garmedor.translate.cache.ReceiverHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.cache.TranslateStatus
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.AppConfig
import com.garmedor.translate.utils.AppUtils
import com.zk.libthirdsdk.utils.DebugLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Manage the flow of FloatBall behaviours
 */
class FloatBallManager(private val context: Context) {
    /**
     * Companion state is process-wide, so every FloatBallManager instance and the static entry
     * points read and write the same flags, lock and executor.
     */
    companion object FloatBallControl {
        private const val MSG_RESET = 0
        private const val MSG_ATTACH = 1
        private const val MSG_SHOW = 2
        private const val MSG_AUTO_HIDE = 3
        private const val MSG_HINT_TIMEOUT = 4
        private const val MSG_HIDE = 5
        private const val MSG_CLICK = 7
        private const val MSG_STATE = 8
        private const val FIXED_OFFSET = 110
        private const val DEFAULT_MARGIN = 100
        private const val PREF_KEY_TYPE = "open_floatball_type"
        private const val DEFAULT_TYPE = -1
        private const val TYPE_NONE = 0
        private const val TYPE_ACTION = 1
        private const val PREF_KEY_ACTION = "floatball_action_type"

        val msgReset = MSG_RESET
        val msgAttach = MSG_ATTACH
        val msgShow = MSG_SHOW
        val msgAutoHide = MSG_AUTO_HIDE
        val msgHintTimeout = MSG_HINT_TIMEOUT
        val msgHide = MSG_HIDE
        val msgClick = MSG_CLICK
        val msgState = MSG_STATE
        val prefKeyType = PREF_KEY_TYPE
        val defaultType = DEFAULT_TYPE
        val typeNone = TYPE_NONE
        val typeAction = TYPE_ACTION
        val prefKeyAction = PREF_KEY_ACTION

        /**
         * floatBallShown mirrors the stored shown flag. pendingStart marks a recognition waiting
         * on the ball and also stops msgAutoHide from scheduling a hide.
         */
        private var hintShowing = false
        var floatBallShown = false
        private var pendingStart = false
        private var hintDismissed = false
        private var enabled = true
        /**
         * The executor thread waits on this monitor. attachView and removeFloatBall call notifyAll
         * on it once the window change is done.
         */
        val lock = Object()

        /**
         * A single worker runs start tasks one at a time. A task blocked in lock.wait holds back
         * every later request until it is released.
         */
        val executor: ExecutorService = Executors.newFixedThreadPool(1)

        /**
         * Restores the ball at startup when the stored flag says it was shown. If the conditions
         * no longer hold, the stored flag is cleared so the next start does not retry.
         */
        fun checkAndStartService() {
            // The ball counts as shown only when the stored int equals defaultFlag, which is the
            // value onAttached writes.
            floatBallShown = AppConfig.helper.getInt(
                AppConfig.helper.floatBallShownKey,
                AppConfig.helper.initialValue
            ) == AppConfig.helper.defaultFlag
            if (floatBallShown) {
                // Both the recognize service flag and overlay permission are required. Without
                // either, the stored state is dropped instead of attaching a window that could not
                // be added.
                val canStart = PermissionHelper.isRecognizeServiceRunning
                        && PermissionHelper.hasOverlayPermission(TranslateApp.getInstance())
                if (canStart) {
                    startFloatBallService(TranslateApp.getInstance(), msgReset, typeNone)
                } else {
                    resetPrefs()
                }
            }
        }

        /**
         * The action and type travel as bundle extras under prefKeyAction and prefKeyType. Any
         * exception from startService is logged and swallowed, so callers get no failure signal.
         */
        fun startFloatBallService(context: Context, action: Int, type: Int) {
            try {
                val intent = Intent(context, FloatBallService::class.java)
                val bundle = Bundle()
                bundle.putInt(prefKeyAction, action)
                bundle.putInt(prefKeyType, type)
                intent.putExtras(bundle)
                context.startService(intent)
            } catch (e: Exception) {
                AppUtils.log("startFloatBallService exception: " + e)
            }
        }

        /**
         * force is accepted but not read; only show is compared with the current state.
         */
        fun submitStartTask(context: Context, show: Boolean, force: Boolean) {
            executor.submit(Runnable {
                try {
                    // Requesting the state the ball is already in does nothing and does not wait.
                    // For example, show=true while floatBallShown is true returns at once.
                    if (show != floatBallShown) {
                        // These are the handler codes the service action carries. In WeakHandler,
                        // msgReset leads to attachView and msgAttach leads to removeFloatBall, so
                        // show maps to msgReset.
                        val action = if (show) msgReset else msgAttach
                        startFloatBallService(context, action, typeNone)
                        // Waits until the ball has been attached or removed, or for the timeout:
                        // without overlay permission the service attaches nothing and never
                        // notifies, and later requests would queue behind this one for good
                        synchronized(lock) {
                            lock.wait(TranslateConstants.TIMEOUT_MILLIS)
                        }
                    }
                } catch (t: Throwable) {
                    throw t
                }
            })
        }

        /**
         * Stores the pending flag and the active package, redraws the ball held by
         * FloatBallService, and, only when hiding, re-sends msgShow with modeMixed so applyState
         * picks a fresh state.
         */
        fun updateFloatBallVisibility(visible: Boolean, packageName: String) {
            updateRecognizeState(visible, packageName)
            FloatBallService.getFloatBall()?.invalidateFloatBall()
            if (!visible) {
                FloatBallService.getFloatBall()?.resetAndSend(msgShow, TranslateStatus.modeMixed)
            }
        }

        private fun updateRecognizeState(pending: Boolean, packageName: String) {
            pendingStart = pending
            TextRecognizeService.activePackage = packageName
        }

        /**
         * Clears the pending flag and the active package to an empty name, then re-evaluates the
         * ball's state with modeParagraph.
         */
        fun resetFloatBall() {
            updateRecognizeState(false, "")
            FloatBallService.getFloatBall()?.resetAndSend(msgShow, TranslateStatus.modeParagraph)
        }

        /**
         * Clears the in-memory flag together with both stored keys, so checkAndStartService will
         * not restore the ball after this.
         */
        fun resetPrefs() {
            floatBallShown = false
            AppConfig.helper.setInt(
                AppConfig.helper.floatBallShownKey,
                AppConfig.helper.initialValue
            )
            AppConfig.helper.setInt(prefKeyType, defaultType)
        }

        fun refreshFloatBall() {
            FloatBallService.getFloatBall()?.invalidateFloatBall()
        }

        /**
         * Places the ball at mid-screen less the status bar. For example, a height of 2400 with an
         * 80 px bar gives 1120.
         */
        private fun computeDefaultY(): Int {
            val screenHeight = AppUtils.screenHeight
            return screenHeight * 1 / 2 - AppUtils.statusBarHeight
        }

        /**
         * Integer math that multiplies before dividing, so precision is kept until the end. A
         * fromSize of 0 throws ArithmeticException.
         */
        fun scaleY(value: Int, fromSize: Int, toSize: Int): Int {
            return value * toSize / fromSize
        }

        /**
         * Reads the stored Y and the screen height it was saved under, then rescales it when the
         * screen height has changed since.
         */
        fun getSavedY(): Int {
            val savedY = AppConfig.helper.getInt(AppConfig.helper.positionYKey, -1)
            val savedHeight = AppConfig.helper.getInt(
                AppConfig.helper.screenHeightKey,
                AppUtils.screenHeight
            )
            // Uses the stored Y as-is when nothing valid was stored or the height matches, with
            // computeDefaultY as the fallback. The result is never below 60 px.
            return if (savedY <= 0 || savedHeight == AppUtils.screenHeight) {
                Math.max(
                    60,
                    AppConfig.helper.getInt(AppConfig.helper.positionYKey, computeDefaultY())
                )
            } else {
                // Example: Y 600 saved at height 2000 on a 2400 screen becomes 600*2400/2000 =
                // 720.
                Math.max(60, scaleY(savedY, savedHeight, AppUtils.screenHeight))
            }
        }

        fun isHintShowing(): Boolean = hintShowing

        fun isPendingStart(): Boolean = pendingStart

        fun setPendingStart(value: Boolean) {
            pendingStart = value
        }

        fun isHintDismissed(): Boolean = hintDismissed

        fun setHintDismissed(value: Boolean) {
            hintDismissed = value
        }

        fun isEnabled(): Boolean = enabled

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        /**
         * Clip mode: a copied text waits on the ball, and a tap opens its translation instead of
         * the menu.
         */
        private var clipMode = false

        fun isClipMode(): Boolean = clipMode

        fun setClipEnabled(value: Boolean) {
            clipMode = value
        }

        fun initialize() = checkAndStartService()

        fun toggle(context: Context, on: Boolean, auto: Boolean) = submitStartTask(context, on, auto)

        fun closeBall(context: Context, show: Boolean, force: Boolean) = submitStartTask(context, show, force)

        /**
         * isBallEnabled, isSwitchOn and isFloatBallShowing all return floatBallShown. isShowing
         * returns enabled, and isClipMonitorPaused returns pendingStart.
         */
        fun isBallEnabled(): Boolean = floatBallShown

        fun isSwitchOn(): Boolean = floatBallShown

        fun isShowing(): Boolean = enabled

        fun setShowing(value: Boolean) = setEnabled(value)

        fun refresh() = refreshFloatBall()

        fun isFloatBallShowing(): Boolean = floatBallShown

        fun isClipMonitorPaused(): Boolean = pendingStart

        fun getContext(): Context = TranslateApp.getInstance()

        fun getBallX(): Int = AppConfig.helper.getInt(AppConfig.helper.positionXKey, 0)

        fun getBallY(): Int = getSavedY()

        /**
         * A ball at x, y (the place attachView reads) in clip mode, for a copied text.
         */
        fun createFloatBall(context: Context, x: Int, y: Int) {
            // Stores x, y and the current screen height through savePosition before asking
            // FloatBallService to show the ball with TYPE_PARAGRAPH.
            AppConfig.helper.savePosition(x, y, AppUtils.screenHeight)
            FloatBallService.show(context, TranslateConstants.TYPE_PARAGRAPH)
        }
    }

    private val windowManager = AppUtils.windowManager
    private var floatBall: FloatBallView? = null
    private var hintView: View? = null
    private var networkReceiver: NetworkChangeReceiver? = null
    /**
     * Messages are handled on the looper of the thread that creates this manager. Every view
     * change after attaching goes through it.
     */
    private val handler = WeakHandler(this)


    /**
     * Runs as the last step of msgHide. It does nothing unless a recognition is pending; otherwise
     * it clears the pending state, re-evaluates the ball and resets the overlay immediately.
     */
    private fun onDismissPending() {
        if (pendingStart) {
            pendingStart = false
            updateFloatBallVisibility(false, "")
            OverlayHelper.instance.sendDelayedMessage(
                OverlayHelper.MSG_RESET_OVERLAY,
                0L
            )
        }
    }

    /**
     * Handles msgReset. It builds the view, adds it to the window with the stored position, and
     * shows the hint until its first dismissal is recorded.
     */
    private fun attachView(type: Int) {
        floatBall = FloatBallView(context, createStateListener())
        val params = createLayoutParams()
        floatBall!!.layoutParams = params
        windowManager.addView(floatBall, params)
        if (!AppConfig.helper.getBoolean(
                AppConfig.helper.shownHoldToMoveKey,
                false
            )
        ) {
            inflateHintView()
        }
        onAttached(type)
        // The hint timeout fires only for TYPE_ACTION. When it expires, it reaches onClick through
        // msgHintTimeout.
        if (type == TYPE_ACTION) {
            scheduleHintTimeout()
        }
        // Wakes the executor task in submitStartTask. This must come after the window is added and
        // the state is stored, so that the next queued request sees floatBallShown as true.
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    /**
     * Each call builds fresh params from the stored X and getSavedY. The hint view starts from
     * these and then widens them.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        params.x = AppConfig.helper.getInt(AppConfig.helper.positionXKey, 0)
        params.y = getSavedY()
        params.width = -2
        params.height = -2
        params.gravity = 8388659
        params.format = 1
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = 2038
        } else if (AppUtils.isAndroidAboveN()) {
            params.type = 2002
        } else {
            params.type = 2005
        }
        params.flags =
            0x1000000 or 0x100 or 0x20 or 0x8
        return params
    }

    /**
     * Touch callbacks are ignored while the ball is in the error or cancelled (docked) state.
     */
    private fun createStateListener(): FloatBallView.FloatBallTouchListener {
        return object : FloatBallView.FloatBallTouchListener {
            override fun onTouchAction(action: Int) {
                if (floatBall != null && floatBall!!.floatBallState == TranslateStatus.stateError) {
                    return
                }
                if (floatBall != null && floatBall!!.floatBallState == TranslateStatus.stateCancelled) {
                    return
                }
                when (action) {
                    // Action 0 cancels both hide timers and re-evaluates with modeLine. applyState
                    // skips scheduling auto-hide for modeLine, so the ball stays visible while
                    // pressed.
                    0 -> {
                        cancelAutoHide()
                        cancelHide()
                        resetAndSend(FloatBallControl.MSG_SHOW, TranslateStatus.modeLine)
                    }

                    // Action 1 re-evaluates with modeSentence, which lets a loading ball schedule
                    // auto-hide again.
                    1 -> resetAndSend(FloatBallControl.MSG_SHOW, TranslateStatus.modeSentence)
                }
            }
        }
    }

    /**
     * Persists the shown flag and type, so checkAndStartService can restore the ball. It then
     * listens for network changes and sends the first msgShow.
     */
    private fun onAttached(type: Int) {
        if (floatBall != null) {
            AppConfig.helper.setInt(
                AppConfig.helper.floatBallShownKey,
                AppConfig.helper.defaultFlag
            )
            AppConfig.helper.setInt(PREF_KEY_TYPE, type)
            registerNetworkReceiver()
            // TYPE_ACTION starts with modeHtml, which applyState turns into the error state with
            // hintShowing set. Every other type starts with modePlain.
            if (type == TYPE_ACTION) {
                resetAndSend(FloatBallControl.MSG_SHOW, TranslateStatus.modeHtml)
            } else {
                resetAndSend(FloatBallControl.MSG_SHOW, TranslateStatus.modePlain)
            }
            floatBallShown = true
        }
    }

    /**
     * Handles msgAttach. After the view is removed, its state is released and the overlay's
     * loading is hidden. The hint is removed and waiters are notified even when no ball was
     * attached, so a pending start task is never left waiting.
     */
    private fun removeFloatBall() {
        if (floatBall != null) {
            windowManager.removeView(floatBall)
            releaseFloatBall()
            OverlayHelper.instance.sendDelayedMessage(
                OverlayHelper.MSG_HIDE_LOADING,
                0L
            )
        }
        removeHintView()
        synchronized(lock) {
            lock.notifyAll()
        }
    }

    /**
     * Acts only when the hint is actually shown. Recording shownHoldToMoveKey stops attachView
     * from inflating it again and lets msgAutoHide schedule a hide.
     */
    private fun removeHintView() {
        if (hintView != null && hintView!!.isShown) {
            windowManager.removeView(hintView)
            hintView = null
            AppConfig.helper.setBoolean(
                AppConfig.helper.shownHoldToMoveKey,
                true
            )
        }
    }

    /**
     * Callers must check floatBall for null first, because the !! below throws otherwise. Only
     * removeFloatBall calls it, and it checks first.
     */
    private fun releaseFloatBall() {
        pendingStart = false
        TextRecognizeService.activePackage = ""
        resetPrefs()
        unregisterNetworkReceiver()
        floatBall!!.resetState()
        floatBall = null
    }

    fun postEmpty(what: Int) {
        handler.sendEmptyMessage(what)
    }

    fun postMessage(what: Int, arg: Int) {
        sendMessageWithArg(what, arg)
    }

    /**
     * Cancels both hide timers and drops queued messages with the same code, so that only the
     * latest arg is applied. For example, two quick msgShow sends leave one queued.
     */
    fun resetAndSend(what: Int, arg: Int) {
        cancelAutoHide()
        cancelHide()
        handler.removeMessages(what)
        sendMessageWithArg(what, arg)
    }

    /**
     * At most one auto-hide is queued; scheduling again replaces the earlier one.
     */
    private fun scheduleAutoHide(delayMillis: Long) {
        cancelAutoHide()
        handler.sendMessageDelayed(handler.obtainMessage(FloatBallControl.MSG_AUTO_HIDE), delayMillis)
    }

    private fun cancelAutoHide() {
        handler.removeMessages(FloatBallControl.MSG_AUTO_HIDE)
    }

    /**
     * Cancels auto-hide too, so that the auto-hide and hide steps never both run from stale
     * timers.
     */
    private fun scheduleHideDelayed(delayMillis: Long) {
        cancelAutoHide()
        cancelHide()
        handler.sendMessageDelayed(handler.obtainMessage(FloatBallControl.MSG_HIDE), delayMillis)
    }

    private fun cancelHide() {
        handler.removeMessages(FloatBallControl.MSG_HIDE)
    }

    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            TranslateApp.getInstance().unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
    }

    private fun inflateHintView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        hintView = inflater.inflate(R.layout.popup_hint_layout, null, true)
        val params = createLayoutParams()
        params.width = -1
        params.height = -1
        params.flags = params.flags or 0x2 or 0x20 or 0x8
        params.dimAmount = 0.6f
        if (hintView != null) {
            AppUtils.addView(hintView!!, params)
        }
        hintView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                removeHintView()
                return true
            }
        })
        Handler().post {
            val offset = getSavedY()
            val textY = offset - AppUtils.dip2px(68.5f)
            val textView = hintView?.findViewById<View>(R.id.text)
            val textParams = textView?.getLayoutParams() as FrameLayout.LayoutParams
            textParams.topMargin = textY
            textView?.setLayoutParams(textParams)
        }
    }

    /**
     * Restarts the hint countdown with the delay from TranslateStatus.getDelayMillis.
     */
    private fun scheduleHintTimeout() {
        handler.removeMessages(FloatBallControl.MSG_HINT_TIMEOUT)
        handler.sendMessageDelayed(
            handler.obtainMessage(FloatBallControl.MSG_HINT_TIMEOUT),
            TranslateStatus.getDelayMillis()
        )
    }

    /**
     * Reached when msgHintTimeout fires. For TYPE_ACTION, it asks the service for msgAttach with
     * DEFAULT_TYPE, which is the code WeakHandler uses for removal. Otherwise, it recovers a ball
     * in the error state with modeMarkdown.
     */
    fun onClick() {
        handler.removeMessages(FloatBallControl.MSG_HINT_TIMEOUT)
        if (isTypeAction()) {
            startFloatBallService(TranslateApp.getInstance(), FloatBallControl.MSG_ATTACH, DEFAULT_TYPE)
        } else if (floatBall != null && floatBall!!.floatBallState == TranslateStatus.stateError) {
            resetAndSend(FloatBallControl.MSG_SHOW, TranslateStatus.modeMarkdown)
        }
    }

    private fun isTypeAction(): Boolean {
        return AppConfig.helper.getInt(PREF_KEY_TYPE, DEFAULT_TYPE) == TYPE_ACTION
    }

    /**
     * Sends an arg-less message right away, dropping any queued copy with the same code first.
     */
    fun sendImmediate(what: Int) {
        handler.removeMessages(what)
        val message = handler.obtainMessage(what)
        handler.sendMessage(message)
    }

    /**
     * Handles msgClick. It snaps X to the edge the ball is on, using the inset edge while docked,
     * and rescales Y with scaleY.
     */
    private fun updateLayoutPosition() {
        if (floatBall != null) {
            val params = floatBall!!.getLayoutParams() as WindowManager.LayoutParams
            params.x = if (floatBall!!.floatBallState == TranslateStatus.stateCancelled) {
                snapToEdgeInset(params.x)
            } else {
                snapToEdge(params.x)
            }
            params.y = scaleY(params.y, AppUtils.screenWidth, AppUtils.screenHeight)
            windowManager.updateViewLayout(floatBall, params)
        }
    }

    /**
     * Handles the docking step of msgHide. It marks the ball cancelled, sets flag bit 0x200 and
     * moves it to the inset edge so only part of it stays reachable.
     */
    private fun dockToSide() {
        if (floatBall != null) {
            floatBall!!.updateFloatBallState(TranslateStatus.stateCancelled)
            val params = floatBall!!.getLayoutParams() as WindowManager.LayoutParams
            params.flags = params.flags or 0x200
            params.x = snapToEdgeInset(params.x)
            windowManager.updateViewLayout(floatBall, params)
        }
    }

    /**
     * xor flips bit 512, the same bit dockToSide sets. In this class it is reached only from
     * applyState while the state is cancelled, which means the bit is set and the flip clears it.
     */
    private fun undockFromSide() {
        if (floatBall != null) {
            floatBall!!.updateFloatBallState(TranslateStatus.stateLoading)
            val params = floatBall!!.getLayoutParams() as WindowManager.LayoutParams
            params.flags = params.flags xor 512
            params.x = snapToEdge(params.x)
            windowManager.updateViewLayout(floatBall, params)
        }
    }

    /**
     * Any x above 0 counts as the right side. For example, on a 1080 px screen, x=1 snaps to 1080
     * minus TOUCH_OFFSET_X.
     */
    private fun snapToEdgeInset(x: Int): Int {
        return if (x > 0) AppUtils.screenWidth - FloatBallView.TOUCH_OFFSET_X else 0
    }

    /**
     * Pins the ball flush to an edge: the screen width when x is above 0, and 0 otherwise.
     */
    private fun snapToEdge(x: Int): Int {
        return if (x > 0) AppUtils.screenWidth else 0
    }

    fun invalidateFloatBall() {
        if (floatBall != null) {
            floatBall!!.invalidate()
        }
    }

    /**
     * Drops every queued or delayed message except msgState and msgClick, then removes the ball if
     * one is attached. Without the drops, a delayed hide could act after removal.
     */
    fun hideAll() {
        handler.removeMessages(MSG_RESET)
        handler.removeMessages(MSG_ATTACH)
        handler.removeMessages(MSG_SHOW)
        handler.removeMessages(MSG_AUTO_HIDE)
        handler.removeMessages(MSG_HIDE)
        handler.removeMessages(MSG_HINT_TIMEOUT)
        if (floatBall != null) {
            removeFloatBall()
        }
    }

    /**
     * arg1 carries the mode or type that the handler branch reads.
     */
    private fun sendMessageWithArg(what: Int, arg: Int) {
        val message = handler.obtainMessage(what)
        message.arg1 = arg
        handler.sendMessage(message)
    }

    fun refreshView() {
        if (floatBall != null) {
            floatBall!!.hideInputTranslator()
        }
    }

    /**
     * The receiver object is created only once, but registerReceiver runs on every call.
     */
    fun registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver()
            networkReceiver!!.setOnNetWorkChangedListener(object :
                NetworkChangeReceiver.OnNetWorkChangedListener {
                override fun onNetworkChanged(available: Boolean) {
                    // The availability value is not read. Any change just re-evaluates the ball's
                    // state with modeWord.
                    resetAndSend(FloatBallControl.msgShow, TranslateStatus.modeWord)
                }
            })
        }
        TranslateApp.getInstance().registerReceiver(
            networkReceiver,
            ReceiverHelper.createIntentFilter()
        )
    }

    /**
     * Maps an incoming mode to a view state. A docked ball is undocked first so the new state
     * shows at full position.
     */
    private fun applyState(view: FloatBallView?, state: Int) {
        if (view == null) {
            return
        }
        if (view.floatBallState == TranslateStatus.stateCancelled) {
            undockFromSide()
        }
        val newState: Int
        // The check order decides which state wins. modeHtml always gives error; next, a stopped
        // recognize service gives done; then readiness gives idle; everything else gives loading.
        if (state == TranslateStatus.modeHtml) {
            hintShowing = true
            newState = TranslateStatus.stateError
        } else if (!PermissionHelper.isRecognizeServiceRunning) {
            newState = TranslateStatus.stateDone
            OverlayHelper.instance.sendDelayedMessage(
                OverlayHelper.MSG_RESET_OVERLAY,
                0L
            )
        } else if (ReceiverHelper.isReady(context)) {
            DebugLogger.getInstance().debug("悬浮球状态:" + state)
            newState = TranslateStatus.stateIdle
        } else {
            hintShowing = false
            newState = TranslateStatus.stateLoading
        }
        view.updateFloatBallState(newState)
        // Only a loading ball auto-hides, and modeLine, which comes from a touch-down, is excluded
        // so the ball does not fade while held.
        if (newState == TranslateStatus.stateLoading && state != TranslateStatus.modeLine) {
            scheduleAutoHide(TranslateStatus.getDelayMillis())
        }
    }

    /**
     * Holds the manager weakly, so queued delayed messages do not keep it alive. Messages that
     * arrive after it has been collected are dropped.
     */
    private class WeakHandler(context: FloatBallManager) : Handler() {
        private val managerRef = WeakReference(context)

        override fun handleMessage(message: Message?) {
            super.handleMessage(message)
            val manager = managerRef.get()
            if (manager == null) {
                return
            }
            val what = message?.what
            // The nested checks form a dispatch on what: reset attaches, attach removes, show
            // applies arg1, autoHide marks translating, hide docks, state removes the hint,
            // hintTimeout calls onClick, and click repositions.
            if (what == null || what != FloatBallControl.msgReset) {
                if (what == null || what != FloatBallControl.msgAttach) {
                    if (what == null || what != FloatBallControl.msgShow) {
                        if (what == null || what != FloatBallControl.msgAutoHide) {
                            if (what == null || what != FloatBallControl.msgHide) {
                                if (what == null || what != FloatBallControl.msgState) {
                                    if (what == null || what != FloatBallControl.msgHintTimeout) {
                                        if (what != null && what == FloatBallControl.msgClick) {
                                            manager.updateLayoutPosition()
                                        }
                                    } else {
                                        manager.onClick()
                                    }
                                } else {
                                    manager.removeHintView()
                                }
                            } else {
                                manager.cancelAutoHide()
                                manager.dockToSide()
                                manager.onDismissPending()
                            }
                        } else {
                            if (manager.floatBall != null) {
                                manager.floatBall!!.updateFloatBallState(
                                    TranslateStatus.stateTranslating
                                )
                            }
                            // This is the companion's pendingStart. The hide step is scheduled
                            // only when no recognition is pending and the hint has already been
                            // dismissed once.
                            if (!pendingStart && AppConfig.helper.getBoolean(
                                    AppConfig.helper.shownHoldToMoveKey,
                                    false
                                )
                            ) {
                                manager.scheduleHideDelayed(TranslateStatus.getDelayMillis())
                            }
                        }
                    } else {
                        // arg1 is the mode sent by resetAndSend or sendMessageWithArg.
                        manager.applyState(manager.floatBall, message!!.arg1)
                    }
                } else {
                    manager.removeFloatBall()
                }
            } else {
                // arg1 is the ball type that attachView stores and uses to choose the hint
                // timeout.
                manager.attachView(message!!.arg1)
            }
        }
    }
}
