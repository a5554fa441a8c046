/*
 * Shows a full-screen floating menu as an overlay window next to a floating ball and turns taps on
 * its buttons into translation, photo, voice, search and promotion actions. show() attaches the
 * inflated layout through WindowManager, then on a posted Handler turn sets the icon state and
 * places the inner block according to the ball's vertical offset. Almost every click, and any
 * touch that reaches the root view, removes the window and asks FloatBallManager to start the ball
 * again, so the menu closes after one interaction. A companion flag shared by all instances
 * records whether the window is attached, and addToWindow and removeFromWindow check it.
 */
package com.garmedor.translate.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garmedor.translate.AppInitializer
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.event.ResetEvent
import com.garmedor.translate.event.FloatEvent
import com.garmedor.translate.event.ValuePair
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.ly.ad.manage.Logger
import com.ly.ad.manage.PrefUtil
import com.flurry.android.FlurryAgent
import io.reactivex.functions.Action
import org.greenrobot.eventbus.EventBus

/**
 * Serves as click and touch listener for its own inflated views; view fields stay null until
 * inflateViews runs, so every use goes through safe calls.
 */
class FloatingMenu : View.OnClickListener, View.OnTouchListener {
    private var windowManager: WindowManager? = null
    private var context: Context? = null
    private var menuView: View? = null
    private var transText: TextView? = null
    private var closeButton: View? = null
    private var appTransView //应用内翻译
            : View? = null
    private var transView //全局翻译
            : View? = null
    private var centerBg //中心背景
            : View? = null
    private var searchView //点击搜索框
            : View? = null

    /**
     * Current icon mode, either STATE_NORMAL or STATE_ON; only showNormal and showOn change it.
     */
    private var state = STATE_NORMAL
    private var bigLayout: View? = null
    private var moveView: View? = null
    private var hxwView //默认状态的图标
            : View? = null
    private var hxwOnView //开启状态的图标
            : View? = null
    private var adIconView: ImageView? = null
    private var adTitleView: TextView? = null
    /**
     * Branches that open another screen are deferred through TaskToFrontTimer, while the rest post
     * EventBus events handled elsewhere; after the branch, the menu closes and the ball start task
     * is submitted with (true, false).
     */
    override fun onClick(v: View?) {
        Logger.d("点击菜单了")
        when (v?.id) {
            R.id.ll_search -> {
                FlurryAgent.logEvent("80005_floating_ball_search_btn")
                // The browser opens from a scheduled Action, not at once; FLAG_ACTIVITY_NEW_TASK
                // is needed because context holds the application context, not an Activity.
                TaskToFrontTimer.schedule(object : Action {
                    override fun run() {
                        val uri = Uri.parse("https://menu-search.example/float")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context?.startActivity(intent)
                    }
                })
            }

            R.id.ll_center -> {
                FlurryAgent.logEvent("80006_floating_ball_promote_app")
                TaskToFrontTimer.schedule(object : Action {
                    override fun run() {
                        // The mode preference is read when the Action runs, so a value saved after
                        // the menu opened still applies.
                        var type =
                            PrefUtil.getString(TranslateApp.getInstance(), PrefUtil.KEY_ad_daoliu_type)
                        BrowserUtil.openWithMode(context, AdConstants.secondaryUrl, type)
                    }
                })
            }

            R.id.ll_voice -> {
                FlurryAgent.logEvent("80002_floating_ball_voice_btn")
                EventBus.getDefault().post(FloatEvent(184))
            }

            R.id.ll_hxw -> {
                FlurryAgent.logEvent("80004_floating_ball_martian_btn")
                // The !! throws if TranslateApp.enabled is null. Turning on posts ResetEvent;
                // turning off posts FloatEvent(185) directly when AiMainActivity.isAppFont is set,
                // otherwise it initializes, resets the overlay with no delay and sends the same
                // event later through PostAiEventTask.
                val newValue = TranslateApp.enabled?.not()!!
                if (newValue) {
                    EventBus.getDefault().post(ResetEvent())
                } else {
                    if (AiMainActivity.isAppFont) {
                        EventBus.getDefault().post(FloatEvent(185))
                    } else {
                        AppInitializer.init()
                        OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.MSG_RESET_OVERLAY, 0)
                        TaskToFrontTimer.schedule(PostAiEventTask)
                    }
                }
            }

            R.id.ll_take_pictures -> {
                FlurryAgent.logEvent("80003_floating_ball_photo_btn")
                EventBus.getDefault().post(FloatEvent(183))
            }

            R.id.ll_trans -> {
                FlurryAgent.logEvent("80001_floating_ball_global_btn")
                val currentPkg = ViewNodeInfoSet.instance.getCurrentPackageName()
                // The tap toggles global translation: it turns on when no ball start is pending
                // and off when one is.
                val newValue = !FloatBallManager.isPendingStart()
                Logger.d("newValue=====" + newValue + ";包名===" + currentPkg)
                // Turning on for a package that AppUtils.notNeedTranslate rejects returns early,
                // so removeFromWindow and the restart at the end are skipped and the menu stays
                // shown.
                if (newValue && AppUtils.notNeedTranslate(currentPkg)) {
                    return
                }
                Logger.d("其他的APP需要进行翻译")
                // When turning off, an empty package name is passed instead of the current one.
                FloatBallManager.updateFloatBallVisibility(newValue, if (newValue) currentPkg else "")
                val delayMillis: Long = 200
                if (newValue) {
                    // The overlay draw message is sent 200 ms later by DelayedTaskRunnable;
                    // Handler() binds to the calling thread's looper, the main thread for click
                    // callbacks.
                    Handler().postDelayed(DelayedTaskRunnable, delayMillis)
                } else {
                    Logger.d("删除覆盖视图88888888")
                    OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.MSG_RESET_OVERLAY, 0)
                }
                // ValuePair(1, newValue) announces the new on/off state to subscribers.
                EventBus.getDefault().post(ValuePair(1, newValue))
            }
        }
        removeFromWindow()
        FloatBallManager.submitStartTask(context!!, true, false)
    }

    /**
     * Values other than the two constants leave both the views and the state field unchanged.
     */
    fun applyState(state: Int) {
        if (state == STATE_NORMAL) {
            showNormal()
        } else if (state == STATE_ON) {
            showOn()
        }
    }

    private fun showNormal() {
        state = STATE_NORMAL
        hxwView?.visibility = View.VISIBLE
        hxwOnView?.visibility = View.GONE
        menuView?.requestLayout()
    }

    private fun showOn() {
        state = STATE_ON
        hxwView?.visibility = View.GONE
        hxwOnView?.visibility = View.VISIBLE
        menuView?.requestLayout()
    }

    /**
     * addToWindow returns early when already added, yet state and layout are still applied;
     * posting the Runnable delays them until after the current main-thread message, once addView
     * has been issued.
     */
    fun show(context: Context, state: Int, xPostion: Int, offsetY: Int) {
        addToWindow(context, xPostion)
        Handler().post(object : Runnable {
            override fun run() {
                this@FloatingMenu.state = state
                applyState(state)
                updateLayout(offsetY)
            }
        })
    }

    /**
     * The screen is split into bands around the middle quarter. For screenHeight 1600, part is
     * 200, top 600 and bottom 1000: offsetY 800 or exactly 600 centers the block vertically with
     * zero margins, 400 aligns it to the top, and 1000 or more aligns it to the bottom. Top and
     * bottom margins are density × 1.5 truncated, so density 3 gives 4 px.
     */
    fun updateLayout(offsetY: Int) {
        val part = AppUtils.screenHeight / 8
        val top = AppUtils.screenHeight / 2 - part
        val bottom = AppUtils.screenHeight / 2 + part
        if (bigLayout != null) {
            val layoutParams = bigLayout!!.layoutParams as RelativeLayout.LayoutParams
            // Earlier vertical and centering rules are cleared first so repeated calls don't leave
            // conflicting alignments on the same params.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            if (top <= offsetY && bottom > offsetY) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, -1)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1)
                layoutParams.setMargins(0, 0, 0, 0)
            } else {
                if (offsetY <= top) {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, -1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                    layoutParams.setMargins(0, (DensityUtils.getDensity(context) * 1.5).toInt(), 0, 0)
                } else {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, -1)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                    layoutParams.setMargins(0, 0, 0, (DensityUtils.getDensity(context) * 1.5).toInt())
                }
            }
        }
        menuView?.requestLayout()
    }

    /**
     * The application context is stored even when the window is already added. On a first call it
     * inflates the side-specific layout, builds full-screen overlay params, attaches the view,
     * sets isAdded, submits the ball task with (false, true) and then fills the promotion icon and
     * title from preferences.
     */
    fun addToWindow(context: Context, xPostion: Int) {
        this.context = context.applicationContext
        if (isAdded) {
            return
        }
        inflateViews(this.context!!, xPostion)
        windowManager =
            TranslateApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = LayoutParams(
            LayoutParams.TYPE_SYSTEM_ERROR,
            LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT
        )
        params.type = LayoutParams.TYPE_SYSTEM_ERROR
        params.format = PixelFormat.RGBA_8888
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        // Window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE
        // when AppUtils.isAndroidAboveN is true, otherwise TYPE_TOAST; this replaces the type set
        // earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (AppUtils.isAndroidAboveN()) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // These flags replace the ones given to the constructor; the window never takes focus, and
        // FLAG_LAYOUT_IN_SCREEN lays it out against the whole screen.
        params.flags = (LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_NOT_TOUCH_MODAL
                or LayoutParams.FLAG_LAYOUT_IN_SCREEN or LayoutParams.FLAG_HARDWARE_ACCELERATED)
        params.windowAnimations = android.R.style.Animation_Dialog
        windowManager?.addView(menuView, params)
        isAdded = true
        FloatBallManager.submitStartTask(this.context!!, false, true)
        var url = PrefUtil.getString(TranslateApp.getInstance(), PrefUtil.KEY_ad_daoliu_icon_url)
        // A missing or empty stored icon URL falls back to AdConstants.primaryUrl.
        if (TextUtils.isEmpty(url)) {
            url = AdConstants.primaryUrl
        }
        ImageLoader.loadImage(adIconView, url, R.drawable.ad_hot_app)
        val title = PrefUtil.getString(TranslateApp.getInstance(), PrefUtil.KEY_ad_daoliu_title)
        // The title changes only when a non-empty value is stored; otherwise the layout's own text
        // remains.
        if (!TextUtils.isEmpty(title)) {
            adTitleView?.text = title
        }
    }

    /**
     * Repeated calls are harmless: the view is removed only while flagged as added, and the flag
     * is cleared right after.
     */
    fun removeFromWindow() {
        if (isAdded && menuView != null) {
            windowManager!!.removeView(menuView)
            isAdded = false
        }
    }

    /**
     * A positive xPostion picks the right-side layout; zero or negative picks the left one.
     * Clickable children all route to onClick, where ids with no branch only close the menu.
     */
    private fun inflateViews(context: Context, xPostion: Int) {
        val inflater = LayoutInflater.from(context)
        Log.e("xPostion", xPostion.toString())
        if (xPostion > 0) {
            menuView = inflater.inflate(R.layout.layout_menu_right, null)
        } else {
            menuView = inflater.inflate(R.layout.layout_menu_left, null)
        }
        menuView?.setOnTouchListener(this)
        menuView?.findViewById<View>(R.id.ll_close)?.setOnClickListener(this)
        transText = menuView?.findViewById(R.id.tv_trans)
        transView = menuView?.findViewById(R.id.ll_trans)
        closeButton = menuView?.findViewById(R.id.ll_close)
        appTransView = menuView?.findViewById(R.id.ll_app_trans) //应用内翻译

        centerBg = menuView?.findViewById(R.id.bg_center)
        searchView = menuView?.findViewById(R.id.ll_search)
        adIconView = menuView?.findViewById(R.id.iv_ad_daoliu_icon)
        adTitleView = menuView?.findViewById(R.id.tv_ad_daoliu_title)
        menuView?.findViewById<View>(R.id.ll_trans)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_app_trans)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.rl_bg)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_center)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_main)?.setOnClickListener(this)
        searchView?.setOnClickListener(this)
        bigLayout = menuView?.findViewById(R.id.rl_big)
        moveView = menuView?.findViewById(R.id.ll_move)
        moveView?.setOnClickListener(this)
        hxwView = menuView?.findViewById(R.id.iv_hxw)
        hxwOnView = menuView?.findViewById(R.id.iv_hxw_on)
        menuView?.findViewById<View>(R.id.ll_hxw)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_voice)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_take_pictures)?.setOnClickListener(this)
        menuView?.findViewById<View>(R.id.ll_app_trans)?.setOnClickListener(this)
    }

    /**
     * Stateless singleton, so each delayed post reuses the same Runnable that asks OverlayHelper
     * to draw the overlay immediately.
     */
    private object DelayedTaskRunnable : Runnable {
        override fun run() {
            OverlayHelper.getInstance()!!.sendDelayedMessage(OverlayHelper.MSG_DRAW_OVERLAY, 0)
        }
    }

    /**
     * Touches on the background that no child consumes close the menu and restart the ball;
     * returning true consumes the event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        removeFromWindow()
        FloatBallManager.submitStartTask(context!!, true, false)
        return true
    }

    /**
     * Stateless Action scheduled after the overlay reset, posting the same event code that the
     * in-app branch sends directly.
     */
    private object PostAiEventTask : Action {
        override fun run() {
            EventBus.getDefault().post(FloatEvent(185))
        }
    }

    /**
     * isAdded lives here, so it is shared by every FloatingMenu: a second instance sees the first
     * one's window as attached and skips adding its own.
     */
    companion object {
        var STATE_NORMAL = 1
        var STATE_ON = 2
        private var isAdded = false
    }
}
