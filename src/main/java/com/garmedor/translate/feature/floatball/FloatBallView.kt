/*
 * Draws a draggable floating ball and, while the user drags it over another app, finds the
 * accessibility nodes under the ball's centre and passes them to an overlay or to an input-box
 * translator. Each touch goes through onTouchEvent into the GestureHelper/GestureListener pair.
 * Scrolling moves the window through WindowManager and posts messages to AnimationHandler, which
 * runs findTranslatableNodes. Release is routed explicitly to handleRelease, which either snaps
 * the ball to a screen edge and saves it, or puts it back where the press began. The flags isDrag
 * and isOverlayAdd, plus editTextRect, are shared by the gesture callbacks, the handler and
 * onDraw, which picks an icon from floatBallState and FloatBallManager flags.
 */
package com.garmedor.translate.feature.floatball

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.EditTextTranslator
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.data.ViewNodeInfo
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.feature.clipboard.ClipTranslateActivity
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.ClipboardHelper
import com.garmedor.translate.utils.TranslatePrefs
import com.zk.libthirdsdk.utils.DebugLogger
import translate.smartranit.language.text.R

/**
 * touchListener receives the raw action of every touch event before any gesture handling runs.
 */
class FloatBallView(context: Context, private val touchListener: FloatBallTouchListener) : FrameLayout(context) {

    /**
     * One instance is shared by gestureDetector, by onDraw (which reads isDragActive) and by
     * getListener1.
     */
    private val gestureListener: GestureListener = GestureListener()
    private val gestureDetector: GestureHelper = GestureHelper(context, gestureListener)

    /**
     * Holds one of the TranslateConstants.STATUS_* values and starts at STATUS_START. It changes
     * only through updateFloatBallState or resetState, and onDraw picks its images from it.
     */
    var floatBallState = TranslateConstants.STATUS_START
        private set
    /**
     * Rect of the first node hit during the current drag. While the ball's centre stays inside it,
     * onScroll schedules no new detection. It is cleared when the ball leaves the rect or on a
     * release that returns the ball to its start position.
     */
    private var editTextRect: Rect? = null
    /**
     * Computed once at construction, so it keeps the width of the orientation in use at that
     * moment. It splits the screen into the left and right halves used for edge snapping, fling
     * direction and the sleep image.
     */
    private val halfScreenWidth = AppUtils.screenWidth / 2
    private lateinit var animationHandler: Handler
    /**
     * Set to this in initialize. Every gesture callback returns early while it is still null.
     */
    private var floatLayout: FloatBallView? = null
    private var windowManager: WindowManager? = null
    private lateinit var vibrator: Vibrator
    private lateinit var inputTranslator: EditTextTranslator // 输入框翻译
    /**
     * Saved X position read at press time. On a release without a long-press drag, it decides
     * which edge the ball returns to.
     */
    private var startX: Int = 0
    /**
     * Y position the ball returns to on a non-drag release. Its first value is half the screen
     * height minus the status bar, for example 2000 / 2 - 60 = 940. onDown then replaces it with
     * the saved Y.
     */
    private var defaultY: Int = 0
    /**
     * Set by a long press. While it is true, onTouchEvent makes the window follow the finger on
     * every non-DOWN event. A double-tap, a scroll, a single tap or a release clears it.
     */
    private var isDrag = false
    /**
     * Becomes true once a detection has hit a node. onScroll then sends an overlay reset when the
     * ball leaves editTextRect.
     */
    private var isOverlayAdd = false

    private val matrix = Matrix()
    private val paint = Paint()

    /**
     * Vertical scale that onDraw applies only while animator is running. Assigning it triggers a
     * redraw.
     */
    var scaleFloat = 1f
        set(f) {
            field = f
            invalidate()
        }

    private var animator: ObjectAnimator? = null

    /**
     * Reads the package of the active window's root node through the accessibility service
     * singleton. It returns an empty string when the service is not running, or when there is no
     * root node or package name.
     */
    fun getCurrentPackageName(): String {
        val accessibilityService = TextRecognizeService.instance
        return if (accessibilityService != null) {
            val rootNodeInfo = accessibilityService.rootInActiveWindow
            if (rootNodeInfo != null && rootNodeInfo.packageName != null) {
                rootNodeInfo.packageName.toString()
            } else ""
        } else ""
    }

    /**
     * Runs from the init block at the end of the class, after every property initializer, the
     * bitmaps included, has run. The handler created here is bound to the Looper of the thread
     * that constructs the view.
     */
    private fun initialize() {
        floatLayout = this
        animationHandler = AnimationHandler()
        windowManager = AppUtils.windowManager
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        startX = 0
        defaultY = AppUtils.screenHeight * 1 / 2 - AppUtils.statusBarHeight
    }

    /**
     * Unlike updateFloatBallState, this does not call invalidate, so the new state shows only on
     * the next redraw.
     */
    fun resetState() {
        hideInputTranslator()
        floatBallState = TranslateConstants.STATUS_START
    }

    /**
     * Redraws only when the state actually changes, so repeated calls with the same value cost
     * nothing.
     */
    fun updateFloatBallState(state: Int) {
        if (floatBallState != state) {
            floatBallState = state
            invalidate()
        }
    }

    /**
     * Called from AnimationHandler with the estimated ball centre. The set comes from
     * ViewNodeInfoSet for part-translate walking, and a null result does nothing.
     */
    private fun findTranslatableNodes(x: Int, y: Int) {

        val nodeInfos = ViewNodeInfoSet.instance.getInfoSet(
            ViewNodeInfoSet.WALK_TREE_TYPE_FOR_PART_TRANSLATE,
            x,
            y
        )
        DebugLogger.getInstance().debug("得到节点nodeInfos====" + nodeInfos)
        if (nodeInfos != null) {
            var editNode: ViewNodeInfo? = null
            var hasEditText = false
            val iterator: Iterator<*> = nodeInfos.iterator()
            // Uses if, not while, so at most the first node of the set is examined and handled.
            if (iterator.hasNext()) {
                val nodeInfo = iterator.next() as ViewNodeInfo
                hasEditText = nodeInfo.viewClassName == "android.widget.EditText"
                if (hasEditText) {
                    editNode = nodeInfo
                }
                isOverlayAdd = true
                // Only the first hit of a drag sets the rect. Later hits keep the old one until
                // the ball leaves it or the ball is released.
                if (editTextRect == null) {
                    editTextRect = nodeInfo.rect
                }
                handleNodeInfo(nodeInfo)
            }
            // The EditText node is taken out of the set before recycleNodeInfoSet, so it is not
            // part of that recycling.
            if (hasEditText && editNode != null) {
                nodeInfos.remove(editNode)
            }
            ViewNodeInfoSet.recycleNodeInfoSet(nodeInfos)
        }
    }

    /**
     * Non-EditText nodes go to OverlayHelper as an add message carrying the node, with no delay.
     * EditText nodes go to an EditTextTranslator that is created on first use, together with the
     * send language. info.nodeInfo must be non-null, because !! throws otherwise.
     */
    private fun handleNodeInfo(info: ViewNodeInfo) {

        val node = info.nodeInfo!!
        if (node.className != "android.widget.EditText") {
            val overlayInstance: OverlayHelper =
                OverlayHelper.Companion.getInstance()!!
            overlayInstance.sendDelayedMessageWithPayload(
                OverlayHelper.Companion.getMsgAddEditText(),
                info,
                0
            )

        } else {
            // 输入框翻译
            if (!::inputTranslator.isInitialized) {
                inputTranslator = EditTextTranslator()
            }
            val language = TranslatePrefs.languageToSend
            DebugLogger.getInstance().debug("language====" + language)
            inputTranslator.handleEditTextTranslate(info, language)
        }
    }

    /**
     * Does nothing if no EditText has been handled yet, because the translator is created lazily.
     */
    fun hideInputTranslator() {
        if (::inputTranslator.isInitialized) {
            inputTranslator.reset()
        }
    }

    interface FloatBallTouchListener {
        fun onTouchAction(action: Int)
    }

    /**
     * Acts only while the ball is shown and the orientation differs from the stored one. It stores
     * the new orientation and asks FloatBallService to move the ball. A null configuration counts
     * as a change and is stored as portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (FloatBallManager
                .floatBallShown && (newConfig == null || newConfig.orientation != lastOrientation)
        ) {
            lastOrientation = newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT
            FloatBallService.Companion.move(
                FloatBallManager
                    .msgClick
            )
        }
    }

    /**
     * Every bitmap field is recycled here. Drawing with them after this point throws, so an
     * instance must not be drawn once detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        circleBitmap.recycle()
        detectingBitmap.recycle()
        detectingMoveBitmap.recycle()
        globalIconBitmap.recycle()
        globalIconAltBitmap.recycle()
        normalIconBitmap.recycle()
        sleepLeftBitmap.recycle()
        sleepRightBitmap.recycle()
        detectingActiveBitmap.recycle()
        noPermissionBitmap.recycle()
        moveIconBitmap.recycle()
        xhwIconBitmap.recycle()
    }

    /**
     * Checks run in order. An active scroll-drag draws only a move image and returns. Otherwise
     * the circle background is drawn, except in STATUS_CANCEL, and then an icon chosen by state.
     * Example: in STATUS_LOADING, not pending start, not dragging, hint not dismissed and enabled,
     * the circle and then the normal icon are both drawn at alpha 120, because paint is shared
     * between the two draws.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        println("FloatBallView STATE is $floatBallState")
        if (canvas != null) {
            matrix.reset()
            paint.reset()
            if (gestureListener.isDragActive()) {
                if (FloatBallManager.isHintDismissed()) {
                    // Centres the bitmap. The offset is half the view size minus half the bitmap
                    // size, for example 120 / 2 - 80 / 2 = 20 on each axis.
                    matrix.postTranslate(
                        (width / 2.0f) - (moveIconBitmap.width / 2),
                        (height / 2.0f) - (moveIconBitmap.height / 2)
                    )
                    canvas.drawBitmap(moveIconBitmap, matrix, paint)
                    return
                }
                matrix.postTranslate(
                    (width / 2.0f) - (detectingMoveBitmap.width / 2),
                    (height / 2.0f) - (detectingMoveBitmap.height / 2)
                )
                canvas.drawBitmap(detectingMoveBitmap, matrix, paint)
                return
            }
            if (animator != null && animator!!.isRunning) {
                // This scale is set before any postTranslate, so it applies to the circle drawn at
                // the origin and is then combined with the icon's centring translation.
                matrix.postScale(1.0f, scaleFloat)
            }
            if (floatBallState != TranslateConstants.STATUS_CANCEL) {
                if (floatBallState == TranslateConstants.STATUS_LOADING) {
                    paint.alpha = 120
                }
                canvas.drawBitmap(circleBitmap, matrix, paint)
            }
            // STATUS_SUCCESS draws the image from the noPermission resource.
            if (floatBallState == TranslateConstants.STATUS_SUCCESS) {
                matrix.postTranslate(
                    (width / 2.0f) - (noPermissionBitmap.width / 2),
                    (height / 2.0f) - (noPermissionBitmap.height / 2)
                )
                canvas.drawBitmap(noPermissionBitmap, matrix, paint)
            } else if (floatBallState == TranslateConstants.STATUS_LOADING) {
                // The LOADING branch uses the same icon choice as the final else below: global
                // icon while pending start, then the move icon, then xhw when the manager is not
                // enabled, and otherwise the normal icon.
                if (FloatBallManager.isPendingStart()) {
                    matrix.postTranslate(
                        (width / 2.0f) - (globalIconBitmap.width / 2),
                        (height / 2.0f) - (globalIconBitmap.height / 2)
                    )
                    canvas.drawBitmap(globalIconBitmap, matrix, paint)
                } else {
                    if (isDrag or FloatBallManager
                            .isHintDismissed()
                    ) {
                        matrix.postTranslate(
                            (width / 2.0f) - (moveIconBitmap.width / 2),
                            (height / 2.0f) - (moveIconBitmap.height / 2)
                        )
                        canvas.drawBitmap(moveIconBitmap, matrix, paint)
                    } else if (!FloatBallManager.isEnabled()) {
                        matrix.postTranslate(
                            (width / 2.0f) - (xhwIconBitmap.width / 2),
                            (height / 2.0f) - (xhwIconBitmap.height / 2)
                        )
                        canvas.drawBitmap(xhwIconBitmap, matrix, paint)
                    } else {
                        matrix.postTranslate(
                            (width / 2.0f) - (normalIconBitmap.width / 2),
                            (height / 2.0f) - (normalIconBitmap.height / 2)
                        )
                        canvas.drawBitmap(normalIconBitmap, matrix, paint)
                    }
                }
            } else if (floatBallState == TranslateConstants.STATUS_FAILED) {
                matrix.postTranslate(
                    (width / 2.0f) - (globalIconAltBitmap.width / 2),
                    (height / 2.0f) - (globalIconAltBitmap.height / 2)
                )
                canvas.drawBitmap(globalIconAltBitmap, matrix, paint)
            } else if (floatBallState == TranslateConstants.STATUS_CANCEL) {
                // The sleeping ball is drawn at 0,0 with no matrix. A saved X on the right half
                // selects sleepLeftBitmap. Example: screen 1080, half 540, saved X 1080 gives
                // sleepLeftBitmap. A saved X of 0 gives sleepRightBitmap.
                if (TranslatePrefs.getInt(
                        TranslatePrefs.positionXKey,
                        0
                    ) > halfScreenWidth
                ) {
                    canvas.drawBitmap(sleepLeftBitmap, 0f, 0f, paint)
                } else {
                    canvas.drawBitmap(sleepRightBitmap, 0f, 0f, paint)
                }
            } else if (FloatBallManager.isPendingStart()) {
                matrix.postTranslate(
                    (width / 2.0f) - (globalIconBitmap.width / 2),
                    (height / 2.0f) - (globalIconBitmap.height / 2)
                )
                canvas.drawBitmap(globalIconBitmap, matrix, paint)
            } else {
                if (isDrag or FloatBallManager
                        .isHintDismissed()
                ) {
                    matrix.postTranslate(
                        (width / 2.0f) - (moveIconBitmap.width / 2),
                        (height / 2.0f) - (moveIconBitmap.height / 2)
                    )
                    canvas.drawBitmap(moveIconBitmap, matrix, paint)
                } else if (!FloatBallManager.isEnabled()) {
                    matrix.postTranslate(
                        (width / 2.0f) - (xhwIconBitmap.width / 2),
                        (height / 2.0f) - (xhwIconBitmap.height / 2)
                    )
                    canvas.drawBitmap(xhwIconBitmap, matrix, paint)
                } else {
                    matrix.postTranslate(
                        (width / 2.0f) - (normalIconBitmap.width / 2),
                        (height / 2.0f) - (normalIconBitmap.height / 2)
                    )
                    canvas.drawBitmap(normalIconBitmap, matrix, paint)
                }
            }
        }
    }

    /**
     * Every action reaches touchListener first. GestureDetector has no release callback, so UP and
     * CANCEL go to handleRelease before the detector sees them, which means handleRelease runs
     * before onFling or tap detection. handleRelease also clears isDrag, so the follow-finger move
     * below is skipped on that UP and does not undo the edge snap.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val action = motionEvent.action
        touchListener.onTouchAction(action)
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureDetector.dispatchEvent(motionEvent)
        }
        if (action != MotionEvent.ACTION_DOWN && isDrag) {
            // During a long-press drag, the window's left edge sits 25 dp left of the finger and
            // its top sits one status-bar height above it.
            val layoutParams = floatLayout!!.layoutParams as WindowManager.LayoutParams
            layoutParams.x = motionEvent.rawX.toInt() - AppUtils.dip2px(25f)
            layoutParams.y = motionEvent.rawY.toInt() - AppUtils.statusBarHeight
            windowManager!!.updateViewLayout(floatLayout, layoutParams)
        }
        return gestureDetector.onTouchEvent(motionEvent)
    }

    /**
     * Explicitly enables long press and exposes dispatchEvent so that release events reach the
     * listener's handleRelease.
     */
    inner class GestureHelper(context: Context, private val gestureListener: GestureListener) :
        GestureDetector(context, gestureListener) {

        init {
            setIsLongpressEnabled(true)
        }

        fun dispatchEvent(motionEvent: MotionEvent) {
            gestureListener.handleRelease(motionEvent)
        }
    }

    /**
     * isLongPress is set by onDoubleTapEvent, not by onLongPress, and while it is set, onLongPress
     * and handleRelease skip their work. actionUpCount counts presses since the last release. A
     * value of 1 means no detection scroll has happened yet in this press.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        private var isLongPress = false
        private var isDragActive = false
        private var isOnFling = false
        private var actionUpCount = 0

        fun isDragActive(): Boolean {
            return isDragActive
        }

        /**
         * On the second tap's DOWN, this marks a double-tap and cancels any drag. handleRelease
         * clears the mark at the end of that gesture.
         */
        override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
            if (floatLayout == null) {
                return false
            }
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                isLongPress = true
                isDrag = false
            }
            return true
        }

        /**
         * Records the saved position as the return point unless a long-press drag is under way.
         * Unless the hold-to-move-shown preference is true, it also asks the service's ball to
         * send its state immediately.
         */
        override fun onDown(motionEvent: MotionEvent): Boolean {
            if (floatLayout == null) {
                return false
            }
            actionUpCount++
            if (!this.isLongPress) {
                isLongPress = false
                if (!isDrag) {
                    startX = TranslatePrefs.getInt(
                        TranslatePrefs.positionXKey,
                        0
                    )
                    defaultY = FloatBallManager.getSavedY()
                }
            }
            if (!TranslatePrefs.getBoolean(
                    TranslatePrefs.holdToMoveShownKey,
                    false
                )
            ) {
                FloatBallService.Companion.getFloatBall()
                    ?.sendImmediate(FloatBallManager.msgState)
            }
            return true
        }

        /**
         * Skipped during a double-tap. It wakes a sleeping ball, switches onTouchEvent into
         * follow-finger mode, and asks the handler for a 100 ms vibration before redrawing.
         */
        override fun onLongPress(motionEvent: MotionEvent) {
            if (floatLayout == null) {
                return
            }
            if (!isLongPress) {
                if (floatBallState == TranslateConstants.STATUS_CANCEL) {
                    sendBallState()
                }
                isDrag = true
                val handler: Handler = animationHandler
                handler.sendEmptyMessage(MSG_VIBRATE)
                postInvalidate()
            }
            super.onLongPress(motionEvent)
        }

        /**
         * Runs after handleRelease for the same UP. A ball saved at X 0 hides only on a leftward
         * fling faster than 200 px/s. Any other saved X hides on a rightward fling faster than
         * 200. Example: saved X 0, velocityX -850, and e2.rawX 30 less than e1.rawX 90 sends
         * msgHide. isOnFling stays set for onScroll of the next gesture.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (floatLayout == null) {
                return false
            }
            isOnFling = true
            val positionX = TranslatePrefs.getInt(
                TranslatePrefs.positionXKey,
                0
            )
            if (floatBallState == TranslateConstants.STATUS_CANCEL) {
                sendBallState()
            } else if (positionX == 0) {
                if (velocityX < -200 && e2.rawX < e1.rawX) {
                    FloatBallService.Companion.getFloatBall()?.resetAndSend(
                        FloatBallManager.msgHide,
                        TranslateConstants.TYPE_TITLE
                    )
                }
            } else if (velocityX > 200 && e2.rawX > e1.rawX) {
                FloatBallService.Companion.getFloatBall()?.resetAndSend(
                    FloatBallManager.msgHide,
                    TranslateConstants.TYPE_TITLE
                )
            }
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            try {
                if (floatLayout == null) {
                    return false
                }
                val layoutParams = floatLayout!!.layoutParams as WindowManager.LayoutParams
                if (FloatBallManager.isPendingStart()) {
                    return true
                }
                // ignore the scroll that follows a fling towards the screen edge
                if (e1.rawX.toInt() < halfScreenWidth && distanceX > 0 && isOnFling) {
                    return true
                }
                if (e1.rawX.toInt() > halfScreenWidth && distanceX < 0 && isOnFling) {
                    return true
                }
                isOnFling = false
                // Puts the window's top-left one view size up and left of the finger, with x
                // clamped at 0 and y at the status bar. Example: rawX 300 and width 120 give x
                // 180. rawY 100 and height 120 give -20, below a 60 px status bar, so y becomes
                // 60.
                layoutParams.x = if (e2.rawX - width < 0) 0 else (e2.rawX - width).toInt()
                layoutParams.y = if (e2.rawY - height < AppUtils.statusBarHeight)
                    AppUtils.statusBarHeight else (e2.rawY - height).toInt()
                // isDragActive switches onDraw to the move images. Clearing isDrag stops
                // onTouchEvent from moving the window as well, which also means handleRelease will
                // return the ball to its start position.
                isDragActive = true
                isDrag = false
                postInvalidate()
                windowManager!!.updateViewLayout(floatLayout, layoutParams)
                if (FloatBallManager.isHintDismissed()) {
                    return true
                }
                // The centre is estimated with fixed dp offsets from the window's top-left rather
                // than from the measured size.
                val centerX = layoutParams.x + TOUCH_OFFSET_X
                val centerY = layoutParams.y + TOUCH_OFFSET_Y
                // detect again only when the ball has left the rect of the current overlay
                if (!isOverlayAdd || (editTextRect != null &&
                            !ViewNodeInfoSet.containNodes(editTextRect!!, centerX, centerY))
                ) {
                    if (isOverlayAdd) {
                        isOverlayAdd = false
                        if (editTextRect != null) {
                            editTextRect = null
                        }
                        DebugLogger.getInstance().debug("删除覆盖视图111111111111111")
                        val overlayInstance: OverlayHelper =
                            OverlayHelper.Companion.getInstance()!!
                        // 覆盖关闭
                        overlayInstance.sendDelayedMessage(
                            OverlayHelper.Companion.getMsgReset(),
                            0
                        )
                    }
                    // The first qualifying scroll of a press posts the magnifying move at once and
                    // raises the count to 2. Every later scroll replaces any pending detection
                    // with one delayed 100 ms, so only a position held for 100 ms is searched.
                    // Example: scrolls at 0, 40 and 80 ms lead to a single detection at 180 ms.
                    if (actionUpCount == 1) {
                        actionUpCount++
                        animationHandler.removeMessages(MSG_MAGNIFYING_MOVE)
                        val message = animationHandler.obtainMessage(MSG_MAGNIFYING_MOVE)
                        message.arg1 = centerX
                        message.arg2 = centerY
                        animationHandler.sendMessageDelayed(message, 0)
                    } else {
                        animationHandler.removeMessages(MSG_DETECT_RECT)
                        val message = animationHandler.obtainMessage(MSG_DETECT_RECT)
                        message.arg1 = centerX
                        message.arg2 = centerY
                        animationHandler.sendMessageDelayed(message, 100)
                    }
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
            return true
        }

        /**
         * While pending start, a tap turns off clip mode, hides the ball and resets the overlay.
         * Otherwise it opens the clip translation or the menu.
         */
        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            if (floatLayout == null) {
                return false
            }
            isDrag = false

            if (FloatBallManager.isPendingStart()) {
                FloatBallManager.setClipEnabled(false)
                FloatBallManager.updateFloatBallVisibility(false, "")
                DebugLogger.getInstance().debug("删除覆盖视图133333333333333")
                val overlayInstance: OverlayHelper =
                    OverlayHelper.Companion.getInstance()!!
                // 覆盖关闭
                overlayInstance.sendDelayedMessage(
                    OverlayHelper.Companion.getMsgReset(),
                    0
                )
            } else {
                launchClipOrMenu()
            }
            return true
        }

        /**
         * Called for every UP or CANCEL. A count of 1 means this press never reached a detection
         * scroll, so the overlay is reset. A double-tap skips the position logic.
         */
        fun handleRelease(motionEvent: MotionEvent): Boolean {
            if (floatLayout == null) {
                return false
            }
            if (actionUpCount == 1) {
                val overlayInstance: OverlayHelper =
                    OverlayHelper.Companion.getInstance()!!
                // 覆盖关闭
                overlayInstance.sendDelayedMessage(
                    OverlayHelper.Companion.getMsgReset(),
                    0
                )
            }
            actionUpCount = 0
            if (!this.isLongPress) {
                val layoutParams: WindowManager.LayoutParams = floatLayout!!.layoutParams as WindowManager.LayoutParams
                // A long-press drag or hint-dismissed mode snaps X to 0 or to the screen width,
                // depending on the release point. It keeps the window half a height below the
                // status bar and one and a half heights above the bottom, then saves the position.
                // Example: screenHeight 2000 and height 120 give y at most 1820.
                if (isDrag or FloatBallManager
                        .isHintDismissed()
                ) {
                    layoutParams.x = if (motionEvent.rawX > halfScreenWidth) AppUtils.screenWidth else 0
                    if (layoutParams.y - (floatLayout!!.height / 2) < AppUtils.statusBarHeight) {
                        layoutParams.y = AppUtils.statusBarHeight + floatLayout!!.height / 2
                    }
                    if (layoutParams.y + ((floatLayout!!.height * 3) / 2) > AppUtils.screenHeight) {
                        layoutParams.y = AppUtils.screenHeight - ((floatLayout!!.height * 3) / 2)
                    }
                    windowManager!!.updateViewLayout(floatLayout, layoutParams)
                    TranslatePrefs.savePosition(
                        layoutParams.x, layoutParams.y - layoutParams.height, AppUtils.screenHeight
                    )
                } else {
                    // A tap or scroll-drag puts the ball back at the edge and Y recorded at
                    // onDown. Waking a sleeping ball here sets skipMenuLaunch so that the
                    // following single-tap does not open the menu.
                    this.isDragActive = false
                    if (floatBallState == TranslateConstants.STATUS_CANCEL) {
                        skipMenuLaunch = true
                        sendBallState()
                    }
                    postInvalidate()
                    layoutParams.x =
                        if (startX > halfScreenWidth) AppUtils.screenWidth else 0
                    layoutParams.y = defaultY - layoutParams.height
                    try {
                        windowManager!!.updateViewLayout(floatLayout, layoutParams)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    isOverlayAdd = false
                    editTextRect = null
                }
                // Drops any pending detection so that nothing is searched after release.
                // Hint-dismissed mode lasts for only one release.
                animationHandler.removeMessages(MSG_DETECT_RECT)
                isDrag = false
                this.isDragActive = false
                val holdToMoveEnabled = FloatBallManager.isHintDismissed()
                if (holdToMoveEnabled) {
                    FloatBallManager.setHintDismissed(false)
                }
                postInvalidate()
            }
            isLongPress = false
            return true
        }

    }

    /**
     * MSG_PACKAGE_CHECK acts when the manager is pending start, or when notNeedTranslate is false
     * for the foreground package. In the first case it hides the ball and resets the overlay. In
     * the second it shows the ball for that package and, 200 ms later, asks for the loading view.
     */
    inner class AnimationHandler : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PACKAGE_CHECK -> {
                    val currentPackageName = getCurrentPackageName()
                    val isNotMedScreen: Boolean = !FloatBallManager
                        .isPendingStart()
                    if (!isNotMedScreen || !AppUtils.notNeedTranslate(
                            currentPackageName
                        )
                    ) {
                        FloatBallManager.updateFloatBallVisibility(
                            isNotMedScreen,
                            if (isNotMedScreen) currentPackageName else ""
                        )
                        if (isNotMedScreen) {
                            DebugLogger.getInstance().debug("每隔200毫秒开始执行一次")
                            // Each call creates a new Handler on the current thread's Looper just
                            // to delay the runnable.
                            Handler().postDelayed(ScanStartRunnable, 200)
                        } else {
                            DebugLogger.getInstance().debug("删除覆盖视图000000000000000")
                            val overlayInstance: OverlayHelper =
                                OverlayHelper.Companion.getInstance()!!
                            // 覆盖关闭
                            overlayInstance.sendDelayedMessage(
                                OverlayHelper.Companion.getMsgReset(),
                                0
                            )
                        }
                    }
                }
                // The handler only forwards the vibration. The view's own post then runs
                // vibrateRunnable.
                MSG_VIBRATE -> post(vibrateRunnable)
                MSG_DETECT_RECT -> findTranslatableNodes(msg.arg1, msg.arg2)
                // Two hundred ms after the first scroll of a press, the overlay is asked to draw.
                MSG_MAGNIFYING_MOVE -> Handler().postDelayed(ScanStopRunnable, 200)
            }
            super.handleMessage(msg)
        }
    }

    /**
     * A single object with no state, so posting it more than once always sends the same
     * loading-view message to OverlayHelper.
     */
    object ScanStartRunnable : Runnable {
        override fun run() {
            val overlayInstance: OverlayHelper =
                OverlayHelper.Companion.getInstance()!!
            overlayInstance.sendDelayedMessage(
                OverlayHelper.Companion.getLoadingView(),
                0
            )
        }
    }

    /**
     * A single object with no state that asks OverlayHelper to draw the overlay.
     */
    object ScanStopRunnable : Runnable {
        override fun run() {
            val overlayInstance: OverlayHelper =
                OverlayHelper.Companion.getInstance()!!
            overlayInstance.sendDelayedMessage(
                OverlayHelper.Companion.getMsgDrawOverlay(), 0
            )
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun launchClipOrMenu() {
        if (FloatBallManager.isClipMode()) {
            val sendLang = TranslatePrefs.languageToSend
            val receiveLang = TranslatePrefs.language
            val clipText = ClipboardHelper.getClipboardText(context)
            val intent = Intent()
            intent.component = ComponentName(
                "translate.smartranit.language.text",
                "com.garmedor.translate.feature.clipboard.ClipTranslateActivity"
            )
            intent.putExtra(ClipTranslateActivity.Companion.keyFromLanguage, sendLang)
            intent.putExtra(ClipTranslateActivity.Companion.keyToLanguage, receiveLang)
            intent.putExtra(ClipTranslateActivity.Companion.keyContext, clipText)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            TranslateApp.Companion.getInstance().startActivity(intent)
        } else {
            if (!skipMenuLaunch) {
                val intent = Intent(context, FloatBallMenuService::class.java)
                val layoutParams = floatLayout!!.layoutParams as WindowManager.LayoutParams
                intent.putExtra("y", layoutParams.y)
                intent.putExtra("x", layoutParams.x)
                context.startService(intent)
            }
            skipMenuLaunch = false
        }
    }

    companion object {
        /**
         * Offsets in dp from the window's top-left that onScroll uses as the ball's centre.
         */
        val TOUCH_OFFSET_X = AppUtils.dip2px(23.5f)
        private val TOUCH_OFFSET_Y = AppUtils.dip2px(21f)
        /**
         * Kept in the companion, so it is shared by every instance and survives recreating the
         * view.
         */
        private var lastOrientation = Configuration.ORIENTATION_PORTRAIT

        // set when a release wakes the sleeping ball, so that the following launch does not open the menu
        private var skipMenuLaunch = false

        /**
         * Message codes 0 to 3 are chained so that they stay distinct for the when in
         * AnimationHandler.
         */
        private const val MSG_PACKAGE_CHECK = 0

        private const val MSG_VIBRATE = MSG_PACKAGE_CHECK + 1

        private const val MSG_DETECT_RECT = MSG_VIBRATE + 1

        //放大镜移动
        private const val MSG_MAGNIFYING_MOVE = MSG_DETECT_RECT + 1
    }

    /**
     * Wakes the ball by having the service's ball reset and send msgShow with TYPE_TITLE.
     */
    private fun sendBallState() {
        FloatBallService.Companion.getFloatBall()?.resetAndSend(
            FloatBallManager.msgShow,
            TranslateConstants.TYPE_TITLE
        )
    }

    /**
     * Decoded per instance at construction. It comes before the init block in declaration order,
     * so its size is ready for setMinimumWidth.
     */
    private val circleBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_circle_bg)

    private val detectingBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_detecting)

    private val detectingMoveBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_detecting_move)

    private val globalIconBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_global)

    private val globalIconAltBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_global)

    private val normalIconBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_normal)

    private val sleepLeftBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.sleep_left)

    private val sleepRightBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.sleep_right)

    private val detectingActiveBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_detecting)

    private val noPermissionBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_nopermission)

    /**
     * The !! makes construction throw if either of these two resources fails to decode.
     */
    private val moveIconBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_move)!!

    private val xhwIconBitmap =
        BitmapFactory.decodeResource(resources, R.drawable.translate_icon_xhw)!!

    /**
     * These accessors hand out the live objects. Changes made by callers last only until onDraw
     * resets matrix and paint on its next pass.
     */
    fun getListener1(): GestureListener {
        return gestureListener
    }

    fun getMPaintBitmap(): Paint {
        return paint
    }

    fun getMatrixBitmap(): Matrix {
        return matrix
    }

    /**
     * Pattern {0, 100} starts at once and vibrates for 100 ms. A repeat index of -1 means it does
     * not repeat.
     */
    private val vibrateRunnable = Runnable {
        val vibrator = vibrator
        vibrator.vibrate(longArrayOf(0, 100), -1)
    }

    init {
        // FrameLayout skips onDraw by default, so this flag is needed for the ball to be drawn at
        // all. The minimum size then matches the circle bitmap.
        setWillNotDraw(false)
        initialize()
        setMinimumWidth(circleBitmap.width)
        setMinimumHeight(circleBitmap.height)

    }
}
