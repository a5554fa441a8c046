/*
 * Main screen that hosts four tab fragments (home, member, function guide, setup) in one container
 * and swaps them with hide/show so each keeps its state. It also offers a bounce popup whose
 * entries open the OCR, voice and ArtWord screens or an app wall. Bottom-bar clicks go through
 * onClick to onSelectFragment, which first updates the tab icons and then calls showFragmentView,
 * which tracks the visible fragment in mCurrentFragment. EventBus events, registered in setupView
 * and unregistered in onDestroy, trigger interstitials, tab switches and launches from a floating
 * control. Notification actions arrive through onNewIntent and are acted on once in the next
 * onResume.
 */
package com.garmedor.translate.feature.model.main

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.garmedor.translate.artword.TranslateView
import com.garmedor.translate.event.ClickEvent
import com.garmedor.translate.event.DownloadLanguageEvent
import com.garmedor.translate.event.FloatEvent
import com.garmedor.translate.event.SkipEvent
import com.garmedor.translate.feature.appwall.AppWallSource
import com.garmedor.translate.feature.home.HomeFragment
import com.garmedor.translate.feature.model.artword.ArtWordActivity
import com.garmedor.translate.feature.model.member.MemberFragment
import com.garmedor.translate.feature.model.ocrtrans.OcrReaderTransActivity
import com.garmedor.translate.feature.model.voicetrans.VoiceTranslationActivity
import com.garmedor.translate.feature.setup.FunctionGuideFragment
import com.garmedor.translate.feature.setup.SetupFragment
import com.garmedor.translate.mvp.BaseActivityTemp
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.garmedor.translate.statusbar.StatusBarHelper
import com.garmedor.translate.utils.BounceView
import com.garmedor.translate.utils.BrowserUtil
import com.garmedor.translate.utils.UpdateHelper
import com.garmedor.translate.utils.VipChecker
import com.zk.libthirdsdk.ads.AdsManager
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.DebugLogger
import com.zk.libthirdsdk.utils.MoreAppActivity
import com.zk.libthirdsdk.utils.RemoteConfigHelper
import com.zk.libthirdsdk.utils.ThreadUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import translate.smartranit.language.text.R

class AiMainActivity : BaseActivityTemp<AiMainPresenter>(), TranslateView, View.OnClickListener {

    /**
     * Tag for both Log and DebugLogger output.
     */
    private val TAG = AiMainActivity::class.java.simpleName
    private var mainMartianImg: ImageView? = null
    /**
     * homeImg and homeSubPageImg take turns being visible: while the home tab is active homeImg is
     * hidden and the subpage icon is shown, and clicking that icon calls bounceView.c().
     */
    var homeImg: ImageView? = null
    var homeSubPageImg: ImageView? = null
    private var memberImg: ImageView? = null
    private var setupImg: ImageView? = null
    private var functionGuideImg:ImageView? = null

    /**
     * Created once per activity instance in findViews and reused on every tab switch, so hide/show
     * preserves each fragment's state.
     */
    private var homeFragment: HomeFragment? = null
    private var memberFragment: MemberFragment? = null
    private var setupFragment: SetupFragment? = null
    private var functionGuideFragment: FunctionGuideFragment? = null

    /**
     * Fragment currently shown in main_fragment. It is null until the first showFragmentView, and
     * tab clicks dereference it with !!, so findViews must show the home fragment before any
     * click.
     */
    private var mCurrentFragment: Fragment? = null

    /**
     * requestCode extra from the latest onNewIntent. onResume reads it and resets it to 0, a value
     * that matches no case there.
     */
    private var newIntentAction = 0
    private var bounceView: BounceView? = null

    /**
     * Popup entries; each click calls bounceView.b(), logs an event and then launches its feature.
     */
    private var ll_home_photo: LinearLayout? = null
    private var ll_home_voice: LinearLayout? = null
    private var ll_home_artword: LinearLayout? = null
    private var ll_home_appwall: LinearLayout? = null

    override fun getLayoutResId(): Int {//页面布局
        return R.layout.activity_main_ai
    }

    /**
     * Views are looked up here and then wired in setListeners, which relies on the ll_home_*
     * fields set below.
     */
    override fun findViews() {
        // Window.statusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21. The layout
        // flags let content draw behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        // The popup's style, background colour, close listener and content animation are
        // configured before any click can reach it.
        bounceView = findViewById(R.id.bounce) as BounceView?
        bounceView?.setBgAnimStyle(BounceView.g.ROUND)//圆形样式
        bounceView?.setBounceBgColor(resources.getColor(R.color.bg_color_101819))
        //动画结束监听
        bounceView?.setOnPubCloseListener(object : BounceView.f {
            override fun a() {
                Log.i(TAG, "动画结束了")
            }
        })

        bounceView?.setContentAnimDuration(400)

        //点击关闭弹出框
        bounceView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (bounceView != null) {
                    bounceView?.b()
                }
            }
        })
        //底部拍图tab
        ll_home_photo = findViewById(R.id.ll_home_photo) as LinearLayout?

        //底部语音tab
        ll_home_voice = findViewById(R.id.ll_home_voice) as LinearLayout?

        //底部ArtWord tab
        ll_home_artword = findViewById(R.id.ll_home_artword) as LinearLayout?
        //底部AppWall tab
        ll_home_appwall = findViewById(R.id.ll_home_appwall) as LinearLayout?

        homeImg = findViewById(R.id.main_home_icon) as ImageView?
        homeSubPageImg = findViewById(R.id.main_home_subpage_icon) as ImageView?
        memberImg = findViewById(R.id.main_member_icon) as ImageView?
        functionGuideImg = findViewById(R.id.main_functionGuide_icon) as ImageView?
        mainMartianImg = findViewById(R.id.main_martian_icon) as ImageView?
        setupImg = findViewById(R.id.main_setup_icon) as ImageView?

        val restoredTabs = supportFragmentManager.fragments.filter { it.id == R.id.main_fragment }
        if (restoredTabs.isNotEmpty()) {
            val removeTransaction = supportFragmentManager.beginTransaction()
            for (restored in restoredTabs) {
                removeTransaction.remove(restored)
            }
            // commitNow makes the removal finish before the new home fragment is added, and
            // AllowingStateLoss lets it run even after state has been saved.
            removeTransaction.commitNowAllowingStateLoss()
        }
        homeFragment = HomeFragment()
        memberFragment = MemberFragment()
        functionGuideFragment=FunctionGuideFragment()
        setupFragment = SetupFragment()

        // Icons are set first, then the fragment is shown. mCurrentFragment is still null here, so
        // showFragmentView takes its add branch.
        setChooseFragmentIconStatus(homeFragment!!)
        showFragmentView(homeFragment!!)
        // VIP users skip the interstitial; for everyone else it is posted with a 2500 delay so it
        // appears after the screen is up.
        if (VipChecker.isVip(applicationContext)) {
        } else {
            ThreadUtils.postDelayed(Runnable { AdsManager.getInstance().showInterstitial(this@AiMainActivity, false, null) }, 2500)
        }
    }

    /**
     * Every clickable is routed to this activity's onClick, which dispatches on view id.
     */
    override fun setListeners() {
        val btn_main_member_layout = findViewById<RelativeLayout>(R.id.main_btn_member_layout)
        btn_main_member_layout!!.setOnClickListener(this)

        val btn_main_functionGuide_layout = findViewById<RelativeLayout>(R.id.main_btn_functionGuide_layout)
        btn_main_functionGuide_layout!!.setOnClickListener(this)

        val btn_main_home_layout = findViewById<RelativeLayout>(R.id.main_btn_home_layout)
        btn_main_home_layout!!.setOnClickListener(this)

        val btn_main_setup_layout = findViewById<RelativeLayout>(R.id.main_btn_setup_layout)
        btn_main_setup_layout!!.setOnClickListener(this)

        // The subpage icon gets its own listener because it replaces the home icon while the home
        // tab is active.
        val btn_main_home_subpage = findViewById<ImageView>(R.id.main_home_subpage_icon)
        btn_main_home_subpage!!.setOnClickListener(this)

        val btn_main_martian_layout = findViewById<RelativeLayout>(R.id.main_btn_martian_layout)
        btn_main_martian_layout!!.setOnClickListener(this)

        // The ll_home_* fields may be null if the layout lacks them, so those listeners are only
        // attached when the view exists.
        if (ll_home_photo != null) {
            ll_home_photo?.setOnClickListener(this)
        }

        if (ll_home_voice != null) {
            ll_home_voice?.setOnClickListener(this)
        }

        if (ll_home_artword != null) {
            ll_home_artword?.setOnClickListener(this)
        }
        if (ll_home_appwall != null) {
            ll_home_appwall?.setOnClickListener(this)
        }
    }

    /**
     * Remote config is fetched first, then the activity registers for EventBus; the matching
     * unregister is in onDestroy.
     */
    override fun setupView() {
        fireMessage()
        EventBus.getDefault().register(this)
    }

    override fun createPresenter(): AiMainPresenter? {
        return AiMainPresenter(this)
    }

    /**
     * Any Throwable from the fetch is swallowed so that a config failure cannot stop setupView
     * from registering for events.
     */
    fun fireMessage() {
        try {
            RemoteConfigHelper.fetchRemoteConfig(applicationContext)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Results are forwarded only to the visible fragment; hidden tabs don't receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mCurrentFragment != null) {
            mCurrentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Tab buttons return early if their tab is already current, the martian button opens a custom
     * tab, and the subpage icon calls c(). Popup entries call b(), log an analytics event, start
     * their activity and show an interstitial to non-VIP users.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_btn_home_layout //底部tab首页
            -> {
                // The early return skips the icon reset and fragment transaction when the tab is
                // already showing.
                if (getCurrentFragment()!! is HomeFragment) {
                    return
                }
                onSelectFragment(getHomeFragment()!!)
            }
            R.id.main_btn_member_layout //底部tabMember
            -> {
                if (getCurrentFragment()!! is MemberFragment) {
                    return
                }
                onSelectFragment(getMemberFragment()!!)
            }

            R.id.main_btn_functionGuide_layout //底部tabFunctionGuide
            -> {
                if (getCurrentFragment()!! is FunctionGuideFragment) {
                    return
                }
                onSelectFragment(getFunctionGuideFragment()!!)
            }
            R.id.main_btn_setup_layout //底部tabSetup
            -> {
                if (getCurrentFragment()!! is SetupFragment) {
                    return
                }
                onSelectFragment(getSetupFragment()!!)
            }
            R.id.main_btn_martian_layout //tabMartian
            -> BrowserUtil.openCustomTab(this@AiMainActivity, "https://promo.example/more-apps")
            R.id.main_home_subpage_icon -> bounceView!!.c()

            R.id.ll_home_photo //底部拍图tab
            -> {
                if (bounceView != null) {
                    bounceView?.b()
                }
                com.flurry.android.FlurryAgent.logEvent("20003_menu_take_pictures_btn")
                // The interstitial is requested after startActivity, using getCurrentActivity() as
                // its host.
                startActivity(Intent(this, OcrReaderTransActivity::class.java))
                if (VipChecker.isVip(applicationContext)) {
                } else {
                    AdsManager.getInstance().showInterstitial(getCurrentActivity(), null)
                }
            }

            R.id.ll_home_voice //底部语音翻译tab
            -> {
                if (bounceView != null) {
                    bounceView?.b()
                }
                com.flurry.android.FlurryAgent.logEvent("20004_menu_voice_btn")
                startActivity(Intent(this, VoiceTranslationActivity::class.java))
                if (VipChecker.isVip(applicationContext)) {
                } else {
                    AdsManager.getInstance().showInterstitial(getCurrentActivity(), null)
                }
            }

            R.id.ll_home_artword //底部ArtWord tab
            -> {
                if (bounceView != null) {
                    bounceView?.b()
                }
                com.flurry.android.FlurryAgent.logEvent("20002_menu_martian_btn")
                startActivity(Intent(this, ArtWordActivity::class.java))
                if (VipChecker.isVip(applicationContext)) {
                } else {
                    AdsManager.getInstance().showInterstitial(getCurrentActivity(), null)
                }
            }

            R.id.ll_home_appwall -> {
                if (bounceView != null) {
                    bounceView?.b()
                }
                com.flurry.android.FlurryAgent.logEvent("20005_menu_app_wall_btn")
                // If pref "key_remod" equals AppWallSource.h5Source, the URL stored under
                // "key_remod_url" opens in a custom tab with no interstitial. An empty or
                // different value opens MoreAppActivity and, for non-VIP users, an interstitial.
                val x_hw_guamao_tips = AppPrefs.getString3(this@AiMainActivity, "key_remod")
                if (!TextUtils.isEmpty(x_hw_guamao_tips) && x_hw_guamao_tips == AppWallSource.h5Source) {
                    val url = AppPrefs.getString3(this@AiMainActivity, "key_remod_url")
                    BrowserUtil.openCustomTab(this@AiMainActivity, url)
                } else {
                    MoreAppActivity.startActivity(getCurrentActivity(), getString(R.string.text_more_app))

                    if (VipChecker.isVip(applicationContext)) {
                    } else {
                        AdsManager.getInstance().showInterstitial(getCurrentActivity(), null)
                    }
                }
            }
        }
    }

    /**
     * Unregistering here balances the register call in setupView so the bus stops delivering to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Non-VIP users get an interstitial when a language-download event arrives; VIP users only get
     * the two debug log lines.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadLanEvent(event: DownloadLanguageEvent) {
        DebugLogger.getInstance().debugWithTag(TAG, "===点击离线语言包下载, onDownloadLanEvent=" + event)
        if (VipChecker.isVip(applicationContext)) {
            DebugLogger.getInstance().debugWithTag(TAG, "===点击离线语言包下载, vip用户不展示广告")
            return
        }
        AdsManager.getInstance().showInterstitial(this, null)
    }

    /**
     * Starts AiMainActivity again, then switches to the tab named by event.tabIndex, which must be
     * non-null because of the !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SkipEvent) {
        Log.e(TAG, "-SkipEvent=$event")
        val intent = Intent(getCurrentActivity(), AiMainActivity::class.java)
        getCurrentActivity().startActivity(intent)
        val tabIndex = event.tabIndex
        onSelectFragment(tabIndex!!)
    }

    /**
     * Matching is exact and case-sensitive against the FRAGMENT_*_TAG values. For example,
     * "member" selects memberFragment, while "Member" matches nothing and leaves the current tab
     * unchanged.
     */
    private fun onSelectFragment(tabIndex: String) {
        var fragmentTemp: BaseFragmentTemp<*>? = null

        when (tabIndex) {
            "Home" -> {
                fragmentTemp = getHomeFragment()
            }
            "functionGuide"->{
                fragmentTemp=getFunctionGuideFragment()
            }
            "member" -> {
                fragmentTemp = getMemberFragment()
            }
            "setup" -> {
                fragmentTemp = getSetupFragment()
            }
        }
        if (fragmentTemp != null) {
            onSelectFragment(fragmentTemp)
        }
    }

    /**
     * Starts AiMainActivity again, then opens the screen that matches event.index; any index other
     * than the three FLOAT_* values only does the restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FloatEvent) {
        Log.e(TAG, "-FloatEvent=$event")
        val intent = Intent(getCurrentActivity(), AiMainActivity::class.java)
        getCurrentActivity().startActivity(intent)
        val index = event.index

        if (index == FLOAT_OCR_CAMERA) {
            startActivity(Intent(getCurrentActivity(), OcrReaderTransActivity::class.java))
        } else if (index == FLOAT_VOICE) {
            startActivity(Intent(getCurrentActivity(), VoiceTranslationActivity::class.java))
        } else if (index == FLOAT_MARTIAN) {
            startActivity(Intent(getCurrentActivity(), ArtWordActivity::class.java))
        }
    }

    /**
     * The NOTIFICATION_* and NOFICATION_* values are compared with the requestCode extra in
     * onResume, and the FLOAT_* values with FloatEvent.index.
     */
    companion object {
        const val AUTHORITY_DIALOG = "authority_dialog"
        const val TRANSITION_DIALOG = "transition_dialog"

        const val FRAGMENT_HOME_TAG = "Home"
        const val FRAGMENT_FUNCTIONGUIDE_TAG = "functionGuide"
        const val FRAGMENT_MEMBER_TAG = "member"
        const val FRAGMENT_SETUP_TAG = "setup"

        const val NOTIFICATION_TOOLS_MAIN = 160 + 17
        const val NOTIFICATION_TOOLS_TRANS = 160 + 18
        const val NOTIFICATION_TOOLS_XHW = 160 + 19
        const val NOFICATION_SEND_CLOSE_XHW = 160 + 20
        const val NOFICATION_SEND_OPEN_BALL = 160 + 21
        const val NOFICATION_SEND_CLOSE_BALL = 160 + 22

        const val FLOAT_OCR_CAMERA = 160 + 23
        const val FLOAT_VOICE = 160 + 24
        const val FLOAT_MARTIAN = 160 + 25

        private val CHANGE_FLOATBALL_STATUS_ACTION = "translate.smartranit.language.text.changeFloatBallStatus"


        /**
         * Read-only accessor for the private action string.
         */
        val changeFloatBallStatusAction: String
            get() = CHANGE_FLOATBALL_STATUS_ACTION

        /**
         * Shared across the process: true from onResume until onStop of this activity.
         */
        var isAppFont = false
    }

    /**
     * Back sends the whole task to the background instead of finishing, so the activity and its
     * fragments stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * Returns the same mCurrentFragment that showFragmentView updates.
     */
    private fun getCurrentFragment(): Fragment? {
        return mCurrentFragment
    }

    private fun getHomeFragment(): BaseFragmentTemp<*>? {
        return homeFragment
    }

    private fun getFunctionGuideFragment():BaseFragmentTemp<*>?{
        return functionGuideFragment
    }

    private fun getMemberFragment(): BaseFragmentTemp<*>? {
        return memberFragment
    }

    private fun getSetupFragment(): BaseFragmentTemp<*>? {
        return setupFragment
    }

    /**
     * Both the click path and the tag-string path end here, so icons and the visible fragment
     * always change together.
     */
    private fun onSelectFragment(fragment: Fragment) {
        setChooseFragmentIconStatus(fragment)

        showFragmentView(fragment)
    }

    /**
     * Every icon is first reset to its unselected drawable, then only the target's icon is marked.
     * The martian icon is never marked selected, and all images must already be set by findViews
     * because of the !! calls.
     */
    private fun setChooseFragmentIconStatus(fragment: Fragment) {
        homeImg!!.setImageResource(R.drawable.tab_home)
        memberImg!!.setImageResource(R.drawable.tab_member)
        functionGuideImg!!.setImageResource(R.drawable.tab_function_guide)
        mainMartianImg!!.setImageResource(R.drawable.icon_setup_more_applications)
        setupImg!!.setImageResource(R.drawable.tab_setup)
        homeImg!!.setVisibility(View.VISIBLE)
        homeSubPageImg!!.setVisibility(View.GONE)

        // The home tab swaps which of its two image views is visible, while the other tabs only
        // swap drawables.
        if (fragment is HomeFragment) {
            homeImg!!.setVisibility(View.GONE)
            homeSubPageImg!!.setVisibility(View.VISIBLE)
            homeSubPageImg!!.setImageResource(R.drawable.tab_home_s)
        } else if (fragment is FunctionGuideFragment) {
            functionGuideImg!!.setImageResource(R.drawable.tab_function_guide_s)
        } else if (fragment is SetupFragment) {
            setupImg!!.setImageResource(R.drawable.tab_setup_s)
        } else if (fragment is MemberFragment) {
            memberImg!!.setImageResource(R.drawable.tab_member_s)
        }
    }

    /**
     * Three cases. On the first show it adds the fragment. For a different target it hides the
     * current fragment and then adds the target or shows it if already added. For the same target
     * it commits nothing.
     */
    private fun showFragmentView(targetFragmentView: Fragment) {
        try {
            synchronized(this) {
                val transaction = supportFragmentManager.beginTransaction()
                if (mCurrentFragment == null && !targetFragmentView.isAdded) {
                    transaction.add(R.id.main_fragment, targetFragmentView).commitAllowingStateLoss()
                } else if (mCurrentFragment !== targetFragmentView) {
                    if (!targetFragmentView.isAdded) {
                        transaction.hide(mCurrentFragment!!)
                                .add(R.id.main_fragment, targetFragmentView)
                                .commitAllowingStateLoss()
                    } else {
                        transaction.hide(mCurrentFragment!!).show(targetFragmentView).commitAllowingStateLoss()
                    }
                }
                // Set only after a commit succeeds; if the transaction throws, the catch below
                // leaves mCurrentFragment and the status bar unchanged.
                mCurrentFragment = targetFragmentView

                // Home, member and setup request setLightStatusBar(false), and every other
                // fragment (function guide) requests true. The transparent colour is applied only
                // when the helper returns true.
                if (targetFragmentView is HomeFragment || targetFragmentView is MemberFragment || targetFragmentView is SetupFragment) {
                    if (StatusBarHelper.setLightStatusBar(this, false)) {
                        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
                    }
                } else {
                    if (StatusBarHelper.setLightStatusBar(this, true)) {
                        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The extra defaults to 0 when absent, and the intent must be non-null because of the !!.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        newIntentAction = intent!!.getIntExtra("requestCode", 0)
    }

    /**
     * UpdateHelper.checkUpdate runs on every resume, then the pending notification action is
     * handled once. NOTIFICATION_TOOLS_MAIN posts SkipEvent("Home"), which this registered
     * activity receives to select the home tab, and both ball actions post the same ClickEvent.
     */
    override fun onResume() {
        super.onResume()
        isAppFont = true
        UpdateHelper.checkUpdate(this)
        when (newIntentAction) {
            NOTIFICATION_TOOLS_MAIN//主功能
            -> {
                EventBus.getDefault().post(SkipEvent("Home"))
            }
            NOFICATION_SEND_OPEN_BALL //悬浮球开
            -> EventBus.getDefault().post(ClickEvent())
            NOFICATION_SEND_CLOSE_BALL //悬浮球关
            -> EventBus.getDefault().post(ClickEvent())
        }
        // The reset stops a later resume without a new intent from repeating the action.
        newIntentAction = 0
    }

    /**
     * Clears the shared flag that onResume set.
     */
    override fun onStop() {
        super.onStop()
        isAppFont = false
    }
}
