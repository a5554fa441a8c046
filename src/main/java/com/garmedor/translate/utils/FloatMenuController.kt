/*
 * Shows a full-screen overlay menu above other apps and turns taps on its items into analytics
 * events, EventBus posts, browser launches and calls into FloatBallManager and OverlayHelper. show
 * calls attachToWindow, which inflates a left or right layout, adds it through WindowManager,
 * hides the floating ball and fills in the ad icon and title. A post to the main-thread Handler
 * then applies the mode icons and the vertical anchor. Most taps, and any touch that reaches the
 * root view, end with detachFromWindow followed by a request to show the floating ball again. The
 * attached flag lives in the companion, so every instance shares it.
 */
package com.garmedor.translate.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.garmedor.translate.AppInitializer
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.data.ViewNodeInfoSet
import com.garmedor.translate.event.FloatEvent
import com.garmedor.translate.event.ResetEvent
import com.garmedor.translate.event.ValuePair
import com.garmedor.translate.feature.appwall.AppWallSource
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.DebugLogger

import com.flurry.android.FlurryAgent

import io.reactivex.functions.Action

import org.greenrobot.eventbus.EventBus

import translate.smartranit.language.text.R

/**
 * One instance serves as the click listener for each item view and the touch listener for the root
 * view. It keeps its own view references, which are filled by inflateMenu.
 */
public class FloatMenuController : View.OnClickListener, View.OnTouchListener {

    private var transLayout: View? = null
    private var adIcon: ImageView? = null
    private var adTitle: TextView? = null
    private var appContext: Context? = null
    private var menuView: View? = null
    private var windowManager: WindowManager? = null
    private var transText: TextView? = null
    private var bigLayout: View? = null
    private var hxwIcon: View? = null
    private var hxwOnIcon: View? = null
    /**
     * Last mode passed to show. It is written inside the posted Runnable, not synchronously.
     */
    private var position: Int = 0

    private var searchLayout: View? = null

    private var closeLayout: View? = null


    private var centerBg: View? = null

    private var appTransLayout: View? = null


    private var moveLayout: View? = null

    companion object FloatMenuCompanion {
        /**
         * Mode values accepted by applyMode. MODE_ACTIVE shows the hxw "on" icon and MODE_NORMAL
         * shows the plain one.
         */
        val MODE_ACTIVE = 2

        val MODE_NORMAL = 1

        /**
         * Shared across instances. attachToWindow on any instance returns early while it is true,
         * and only detachFromWindow on an instance holding a menuView clears it.
         */
        private var attached: Boolean = false

    }

    /**
     * Swaps which of the two hxw icons is visible. requestLayout makes the window re-measure,
     * because GONE changes the occupied space.
     */
    private fun showHxwOn() {
        hxwIcon?.visibility = View.GONE
        hxwOnIcon?.visibility = View.VISIBLE
        menuView?.requestLayout()
    }

    private fun showHxwOff() {
        hxwIcon?.visibility = View.VISIBLE
        hxwOnIcon?.visibility = View.GONE
        menuView?.requestLayout()
    }


    /**
     * Branches with no case here (ll_close, rl_bg, ll_main, ll_move, ll_app_trans) simply fall
     * through to the detach and restart at the end. The only path that skips that tail is the
     * early return in ll_trans.
     */
    override fun onClick(v: View?) {
        DebugLogger.getInstance().debug("点击菜单了")
        when (v?.id) {
            R.id.ll_search -> {
                FlurryAgent.logEvent("80005_floating_ball_search_btn")
                // The browser launch is handed to TaskToFrontTimer instead of being started
                // inline. FLAG_ACTIVITY_NEW_TASK is required because appContext is an application
                // context, not an Activity.
                TaskToFrontTimer.schedule(object : Action {
                    override fun run() {
                        val uri = Uri.parse("https://lihi1.com/x4G9H")
                        val it = Intent(Intent.ACTION_VIEW, uri)
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        appContext?.startActivity(it)
                    }
                })
            }
            R.id.ll_hxw -> {
                FlurryAgent.logEvent("80004_floating_ball_martian_btn")
                // TranslateApp.enabled must be non-null here or the !! below throws. mode is true
                // when isMode is currently false.
                var mode = TranslateApp.enabled?.not()
                if (mode!!) {
                    EventBus.getDefault().post(ResetEvent())
                } else {
                    // Both paths end in FloatEvent(185). If AiMainActivity.isAppFont is set, it is
                    // posted at once. Otherwise the app is initialised, the overlay is reset, and
                    // the same event is posted later through PostEventTask.
                    val main = AiMainActivity.isAppFont
                    if (main) {
                        EventBus.getDefault().post(FloatEvent(185))
                    } else {
                        AppInitializer.init()

                        var overlayHelper = OverlayHelper.getInstance()!!
                        overlayHelper.sendDelayedMessage(OverlayHelper.MSG_RESET_OVERLAY, 0)
                        TaskToFrontTimer.schedule(PostEventTask)
                    }
                }


            }
            R.id.ll_trans -> {
                FlurryAgent.logEvent("80001_floating_ball_global_btn")
                var pkgName = ViewNodeInfoSet.instance.getCurrentPackageName();
                // The new state is the inverse of the pending-start flag. For example, when
                // isPendingStart() is false, newState is true and translation is being switched on
                // for the current package.
                var newState = !FloatBallManager.isPendingStart()
                DebugLogger.getInstance().debug("newValue=====" + newState + ";包名===" + pkgName)
                // Switching on for a package that AppUtils marks as not needing translation
                // returns before detachFromWindow. In that case the menu stays attached and no
                // ValuePair is posted.
                if (newState && AppUtils.notNeedTranslate(pkgName)) {
                    return
                }
                DebugLogger.getInstance().debug("其他的APP需要进行翻译")
                // The package name is passed only when switching on. Switching off passes an empty
                // string.
                FloatBallManager.updateFloatBallVisibility(newState, if (newState) pkgName else "")
                if (newState) {
                    // When switching on, overlay views are removed 200 ms later through
                    // FloatMenuDelayTask. When switching off, the overlay is reset immediately.
                    // Handler() binds to the calling thread's Looper, which here is the UI thread
                    // delivering the click.
                    Handler().postDelayed(FloatMenuDelayTask, 200)
                } else {
                    DebugLogger.getInstance().debug("删除覆盖视图88888888")
                    var overlayHelper = OverlayHelper.getInstance()!!
                    overlayHelper.sendDelayedMessage(OverlayHelper.MSG_RESET_OVERLAY, 0)
                }

                // Announces the new state on the default EventBus, keyed with 1.
                EventBus.getDefault().post(ValuePair(1, newState))
            }
            R.id.ll_voice -> {
                FlurryAgent.logEvent("80002_floating_ball_voice_btn")
                EventBus.getDefault().post(FloatEvent(184))
            }
            R.id.ll_take_pictures -> {
                FlurryAgent.logEvent("80003_floating_ball_photo_btn")
                EventBus.getDefault().post(FloatEvent(183))
            }
            R.id.ll_center -> {
                FlurryAgent.logEvent("80006_floating_ball_promote_app")
                TaskToFrontTimer.schedule(object : Action {
                    override fun run() {
                        val s =
                            AppPrefs.getString3(appContext, "key_app_wall")
                        // A fixed page opens unless the stored key_app_wall value equals
                        // AppWallSource.h5Source. An empty stored value also takes the fixed page.
                        if (TextUtils.isEmpty(s) || s != AppWallSource.h5Source) {
                            BrowserUtil.openCustomTab(appContext, "https://lihi3.cc/zRLEN")
                        } else {
                            val url = AppPrefs.getString3(appContext, "key_app_wall_url")
                            BrowserUtil.openCustomTab(appContext, url)
                        }
                    }
                })
            }
        }
        detachFromWindow()
        // Detach comes first, then the floating ball is requested back with show = true. This
        // undoes the show = false call made in attachToWindow.
        FloatBallManager.submitStartTask(appContext!!, true, false)
    }

    /**
     * Receives only touches that no clickable child consumed, so a tap on empty space closes the
     * menu on its first event. Returning true consumes that event.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        detachFromWindow()
        FloatBallManager.submitStartTask(appContext!!, true, false)
        return true
    }

    /**
     * Values other than MODE_NORMAL and MODE_ACTIVE leave both icons unchanged.
     */
    fun applyMode(mode: Int) {
        if (mode == MODE_NORMAL) {
            showHxwOff()
        } else if (mode == MODE_ACTIVE) {
            showHxwOn()
        }
    }

    /**
     * attachToWindow runs synchronously, and the mode and position are applied in a later
     * main-thread pass after addView. When the menu is already attached, attachToWindow returns
     * early, but the existing views still receive the new mode and position.
     */
    public fun show(context: Context, mode: Int, xPosition: Int, yPosition: Int) {
        attachToWindow(context, xPosition)
        Handler().post(object : Runnable {
            override fun run() {
                position = mode
                applyMode(mode)
                updateLayoutPosition(yPosition)
            }
        });
    }

    /**
     * Chooses one of three vertical anchors for bigLayout from yPosition. For a screen height of
     * 1600, the band half-height is 200, topY is 600 and bottomY is 1000. Then y = 700 or y = 600
     * centres vertically, y = 300 aligns to the top, and y = 1000 aligns to the bottom.
     */
    public fun updateLayoutPosition(yPosition: Int) {

        //分别计算屏幕中间区域的宽度
        val width = AppUtils.screenHeight / 8
        //上下布局要移动的距离
        val topY = AppUtils.screenHeight / 2 - width
        val bottomY = AppUtils.screenHeight / 2 + width

        //主内容view
        bigLayout?.let {
            // The cast requires bigLayout's parent to be a RelativeLayout. The same params object
            // persists across calls, so these rules are removed before a new anchor is added.
            var params = it.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
            if (topY <= yPosition && bottomY > yPosition) {
                // For the boolean rules, -1 is RelativeLayout.TRUE.
                params.addRule(RelativeLayout.LEFT_OF, -1)
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1)
                params.setMargins(0, 0, 0, 0)
            } else if (yPosition <= topY) {
                params.addRule(RelativeLayout.LEFT_OF, -1)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                // The margin is 1.5 dp converted to pixels and truncated. At density 3.0, 4.5
                // becomes 4 px.
                params.setMargins(0, (1.5 * DensityUtils.getDensity(appContext)).toInt(), 0, 0)
            } else {
                params.addRule(RelativeLayout.LEFT_OF, -1)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                params.setMargins(0, 0, 0, (1.5 * DensityUtils.getDensity(appContext)).toInt())
            }

        }
        menuView?.requestLayout()
    }

    /**
     * A positive xPostion inflates the right-hand layout. Zero or a negative value inflates the
     * left one. Any id missing from the chosen layout is skipped by the safe calls.
     */
    private fun inflateMenu(context: Context, xPostion: Int) {
        val inflater = LayoutInflater.from(context)
        Log.e("xPostion", xPostion.toString())
        if (xPostion > 0) {
            menuView = inflater.inflate(R.layout.layout_menu_right, null)
        } else {
            menuView = inflater.inflate(R.layout.layout_menu_left, null)
        }
        menuView?.setOnTouchListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_close)?.setOnClickListener(this@FloatMenuController)
        transText = menuView?.findViewById<TextView>(R.id.tv_trans)
        transLayout = menuView?.findViewById<View>(R.id.ll_trans)
        closeLayout = menuView?.findViewById<View>(R.id.ll_close)
        appTransLayout = menuView?.findViewById<View>(R.id.ll_app_trans)
        centerBg = menuView?.findViewById<View>(R.id.bg_center)
        searchLayout = menuView?.findViewById<View>(R.id.ll_search)
        adIcon = menuView?.findViewById<ImageView>(R.id.iv_ad_daoliu_icon)
        adTitle = menuView?.findViewById<TextView>(R.id.tv_ad_daoliu_title)
        menuView?.findViewById<View>(R.id.ll_trans)?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_app_trans)
            ?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.rl_bg)?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_center)?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_main)?.setOnClickListener(this@FloatMenuController)
        searchLayout?.setOnClickListener(this@FloatMenuController)
        // bigLayout is the view repositioned by updateLayoutPosition. ll_move's click falls into
        // onClick's default path.
        bigLayout = menuView?.findViewById<View>(R.id.rl_big)
        moveLayout = menuView?.findViewById<View>(R.id.ll_move)
        moveLayout?.setOnClickListener(this)
        hxwIcon = menuView?.findViewById<View>(R.id.iv_hxw)
        hxwOnIcon = menuView?.findViewById<View>(R.id.iv_hxw_on)
        menuView?.findViewById<View>(R.id.ll_hxw)?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_voice)?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_take_pictures)
            ?.setOnClickListener(this@FloatMenuController)
        menuView?.findViewById<View>(R.id.ll_app_trans)
            ?.setOnClickListener(this@FloatMenuController)
    }

    /**
     * appContext is refreshed on every call, even when the method returns early because a menu is
     * already attached.
     */
    public fun attachToWindow(context: Context, xPostion: Int) {
        appContext = context.applicationContext
        if (attached) return
        inflateMenu(appContext!!, xPostion)
        windowManager = TranslateApp.getInstance().getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        // The type and format set in the constructor are replaced here, and the type is
        // overwritten again below based on SDK level. From O onward, only TYPE_APPLICATION_OVERLAY
        // is accepted for app overlays.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        params.format = PixelFormat.RGBA_8888
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else if (AppUtils.isAndroidAboveN()) { // android7.0系统以上,8.0以下
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST
        }
        // This assignment replaces the constructor's flags. FLAG_NOT_FOCUSABLE leaves key input
        // with the app underneath. Because the window is MATCH_PARENT, screen touches fall inside
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        params.windowAnimations = android.R.style.Animation_Dialog
        windowManager?.addView(menuView, params)
        // attached is set only after addView returns, so an exception from addView leaves it
        // false.
        attached = true
        // Hides the floating ball while the menu is up. onClick and onTouch later request it back.
        FloatBallManager.submitStartTask(appContext!!, show = false, force = true)

        //获取广告icon并显示
        var iconUrl =
            AppPrefs.getString3(TranslateApp.getInstance(), AppPrefs.adDaoliuIconUrlKey)
        // With no stored icon URL, the icon falls back to UpdateHelper.primaryUpdateUrl.
        // ad_hot_app is passed to the loader as the placeholder.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = UpdateHelper.primaryUpdateUrl
        }
        ImageLoader.loadImage(adIcon, iconUrl, R.drawable.ad_hot_app)

        val adTitleStr =
            AppPrefs.getString3(TranslateApp.getInstance(), AppPrefs.adDaoliuTitleKey)
        // An empty stored title keeps the text defined in the layout.
        if (!TextUtils.isEmpty(adTitleStr)) {
            adTitle?.text = adTitleStr
        }
    }

    /**
     * Does nothing when nothing is attached or this instance has no menuView. windowManager is set
     * whenever this instance has attached.
     */
    public fun detachFromWindow() {
        if (attached && menuView != null) {
            windowManager!!.removeView(menuView)
            attached = false
        }

    }
}
