/*
 * Drives the home screen of the translator: two language pickers with a swap arrow, a toggle for
 * the floating translate ball, a push-message dot, a game entry and a native ad slot. Language
 * picks go out to SearchActivity through startActivityForResult and come back in onActivityResult,
 * which writes the chosen name and code to TranslatePrefs after clearing CacheManager. The ball's
 * on/off state lives as a Boolean in the iv_ball_tf image's tag, and the flags
 * mTranslateBallAutoOpen and mTranslateBallBroadCast tell setTransTF how to act on it. setupViews
 * fixes the start-up order, and the EventBus and broadcast registrations made there and in
 * onAttach are undone in onDestroy.
 */
package com.garmedor.translate.feature.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.bingoogolapple.bgabanner.BGABanner
import com.anythink.nativead.api.ATNativeAdView
import com.flurry.android.FlurryAgent
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.event.ClickEvent
import com.garmedor.translate.event.PushMessageEvent
import com.garmedor.translate.event.ResetEvent
import com.garmedor.translate.event.TabEvent
import com.garmedor.translate.event.ValuePair
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translate.feature.floatball.NetworkChangeReceiver
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.push.MyFirebaseMessagingService
import com.garmedor.translate.feature.push.PushMessageActivity
import com.garmedor.translate.feature.search.SearchActivity
import com.garmedor.translate.feature.splash.SplashActivity
import com.garmedor.translate.feature.userguide.AccessibilityDialogFragment
import com.garmedor.translate.feature.userguide.AuthorityGuideDialog
import com.garmedor.translate.feature.userguide.TeachingDialog
import com.garmedor.translate.feature.userguide.UserGuideNavigator
import com.garmedor.translate.feature.webview.KotlinWebViewActivity
import com.garmedor.translate.cache.AccessibilityUtils
import com.garmedor.translate.cache.CacheManager
import com.garmedor.translate.cache.ReceiverHelper
import com.garmedor.translate.cache.TranslateStatus
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.service.prefs.PrefsHelper
import com.garmedor.translate.utils.BrowserUtil
import com.garmedor.translate.utils.ClickThrottle
import com.garmedor.translate.utils.DataCache
import com.garmedor.translate.utils.StoreLauncher
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.utils.UpdateHelper
import com.garmedor.translate.utils.VipChecker
import com.garmedor.translatelib.config.PreferenceHelper
import com.garmedor.translatelib.db.TranslationLanguage
import com.zk.libthirdsdk.ads.AdListener
import com.zk.libthirdsdk.ads.AdsManager
import com.zk.libthirdsdk.utils.DebugLogger
import com.zk.libthirdsdk.utils.RemoteConfigHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import translate.smartranit.language.text.R
import java.util.HashMap
import java.util.Locale

/**
 * Implements AcceptCallback so the accessibility dialog can call clickAccept on this fragment.
 */
class HomeFragment() : BaseFragmentTemp<HomePresenter>(), HomeView, AccessibilityDialogFragment.AcceptCallback {


    /**
     * Set in onAttach from the host activity; every null check on it guards calls made before
     * attach.
     */
    private var activity: AiMainActivity? = null
    /**
     * One-shot flag passed to FloatBallManager.toggle by setTransTF and cleared right after it, so
     * only the toggle started by handleResultOk sees it as true.
     */
    private var mTranslateBallAutoOpen = false
    /**
     * When true, setTransTF only redraws the icon and skips toggling the ball. The ball already
     * changed state elsewhere, so it must not be switched again.
     */
    private var mTranslateBallBroadCast = false

    // 浮球开启与否改变
    private val broadcastReceiver = object : BroadcastReceiver() {
        // Fires on the local status-change broadcast registered in registerFloatBallBroadcast. It
        // syncs the tag and icon only when the stored tag disagrees with FloatBallManager, so a
        // matching broadcast changes nothing.
        override fun onReceive(context: Context, intent: Intent) {
            val tagFloat: Boolean =
                requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag as Boolean
            if (tagFloat != FloatBallManager.isBallEnabled()) {
                // Must be set before setTransTF, which reads it to skip the toggle and then resets
                // it to false.
                mTranslateBallBroadCast = true
                requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag =
                    FloatBallManager.isBallEnabled()
                setTransTF(FloatBallManager.isBallEnabled())
                isOpenPermissions = true
            }
        }
    }

    /**
     * Only ever set to true, by the broadcast receiver when the ball's real state differs from the
     * tag.
     */
    private var isOpenPermissions = false
    private val vidlikePkgName = "videodownloader.video.download.vidlike"
    private var hasInstalledVid: Boolean = false
    /**
     * Set by the native-ad callbacks; onResume calls loadBanner again only while it is true.
     */
    private var nativeLoadFailed: Boolean = false

    /**
     * Returns true when the package manager knows the package, and false for an empty name or a
     * NameNotFoundException. GET_UNINSTALLED_PACKAGES widens the lookup to packages that are still
     * listed after removal.
     */
    private fun checkApkExist(context: Context, packageName: String?): Boolean {
        if (TextUtils.isEmpty(packageName)) return false
        try {
            val info = context.packageManager.getApplicationInfo(
                packageName!!,
                PackageManager.GET_UNINSTALLED_PACKAGES
            )
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Turns the ball on after a permission flow succeeds, but only when FloatBallManager reports
     * it off. The tag is set first because setTransTF picks the icon from the tag, and the
     * auto-open flag rides along into FloatBallManager.toggle.
     */
    private fun handleResultOk() {
        if (!FloatBallManager.isBallEnabled()) {
            mTranslateBallAutoOpen = true
            requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag = true
            setTransTF(true)
        }
    }

    /**
     * Checks for the package in vidlikePkgName and shows the default browser ad image only when it
     * is absent. Does nothing before attach, since activity is then null.
     */
    private fun initAdBg() {
        activity?.let {
            hasInstalledVid = checkApkExist(it, vidlikePkgName)
            if (!hasInstalledVid) {
                //未安装，显示默认广告图
                requireView().findViewById<ImageView>(R.id.iv_ad_bg)
                    .setImageResource(R.drawable.ad_browser)
            }
            DebugLogger.getInstance()
                .debugWithTag("SmarTranIt", "yyy=== initAdBg hasInstalledVid:" + hasInstalledVid)
        }
    }

    /**
     * Wires every control on the home card. It needs the inflated view, because each lookup goes
     * through requireView().
     */
    private fun initView() {
        // Re-derives the stored language code from the stored language name through
        // LanguageObject.languageMap, so the two prefs agree before anything is shown.
        var langName = TranslatePrefs.languageName
        var langTo = LanguageObject.languageMap[langName].toString()
        TranslatePrefs.setLanguage(langTo)

        //选择设备语言
        requireView().findViewById<RelativeLayout>(R.id.rl_your_lan)
            .setOnClickListener(ClickThrottle(object : View.OnClickListener {
                // Passes the current label and type 1 to SearchActivity. The picked language
                // returns in onActivityResult under REQUEST_YOURS_CODE.
                override fun onClick(view: View?) {
                    (Intent(activity, SearchActivity::class.java)).run {
                        putExtra(
                            "language",
                            requireView().findViewById<TextView>(R.id.tv_yours_lan).text
                        )
                        putExtra("type", 1)
                        startActivityForResult(this, REQUEST_YOURS_CODE)
                    }
                    FlurryAgent.logEvent("10004_home_page_my_language")
                }
            }))
        //选择翻译语言
        requireView().findViewById<RelativeLayout>(R.id.rl_other_lan)
            .setOnClickListener(ClickThrottle(object : View.OnClickListener {
                // Same picker as above, with type 2 and REQUEST_OTHERS_CODE, so the result updates
                // the target language instead.
                override fun onClick(view: View?) {
                    (Intent(activity, SearchActivity::class.java)).run {
                        putExtra(
                            "language",
                            requireView().findViewById<TextView>(R.id.tv_others_lan).text
                        )
                        putExtra("type", 2)
                        startActivityForResult(this, REQUEST_OTHERS_CODE)
                    }
                    FlurryAgent.logEvent("10005_home_page_friend_language")
                }
            }))
        //设置语言
        requireView().findViewById<TextView>(R.id.tv_yours_lan)
            .setText(getString(TranslatePrefs.languageResId))
        // direction follows the device locale, so right-to-left locales lay out the labels
        // right-to-left.
        requireView().findViewById<TextView>(R.id.tv_yours_lan).setTextDirection(direction)
        requireView().findViewById<TextView>(R.id.tv_others_lan)
            .setText(getString(TranslatePrefs.sendLanguageResId))
        requireView().findViewById<TextView>(R.id.tv_others_lan).setTextDirection(direction)

        // The tag is seeded from FloatBallManager before setTransTF runs, because setTransTF casts
        // the tag to Boolean and picks the icon from it.
        requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag =
            FloatBallManager.isBallEnabled()
        setTransTF(FloatBallManager.isBallEnabled())

        requireView().findViewById<ImageView>(R.id.iv_ball_tf)
            .setOnClickListener(object : View.OnClickListener {
                // Runs the same toggle path that EventBus subscribers use. When accessibility is
                // off, it also offers the accessibility dialog, whose accept button leads to
                // clickAccept.
                override fun onClick(view: View?) {
                    onEventMainThread(ClickEvent())
                    //检查无障碍权限
                    if (!AccessibilityUtils.isAccessibilityEnabled()) {
                        with(AccessibilityDialogFragment.newInstance()) {
                            setAcceptCallback(this@HomeFragment)
                            show(
                                this@HomeFragment.activity!!.fragmentManager,
                                AccessibilityDialogFragment::class.java.simpleName
                            )
                        }
                    }
                }
            })

        //广告点击事件
        requireView().findViewById<LinearLayout>(R.id.ll_loading)
            .setOnClickListener(object : View.OnClickListener {
                // Opens the store page only when the ad is both ready and visible, and only while
                // the fragment is attached.
                override fun onClick(view: View?) {
                    if (TranslateApp.isAdsReady && TranslateApp.isAdsVisible) {
                        if (activity != null)
                            StoreLauncher.openStorePage(activity!!)
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.iv_change_arrow)
            .setOnClickListener(object : View.OnClickListener {
                // Swaps the two languages. The labels are set from the old prefs first, so they
                // already show the swapped pair. Then the names and codes are exchanged, for
                // example my English and their Spanish become my Spanish and their English.
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tv_yours_lan)
                        .text = getString(TranslatePrefs.sendLanguageResId)
                    requireView().findViewById<TextView>(R.id.tv_others_lan)
                        .text = getString(TranslatePrefs.languageResId)


                    val langs = TranslatePrefs.languageName
                    val langs_other = TranslatePrefs.sendLanguageName

                    // Clears the cache before the pair changes, as the picker result handlers also
                    // do.
                    CacheManager.clear()

                    TranslatePrefs.setSendLanguageName(langs)
                    TranslatePrefs.setLanguageName(langs_other)

                    val langCode =
                        TranslatePrefs.language
                    val langCodeRec = TranslatePrefs.languageToSend
                    TranslatePrefs.setLanguage(langCodeRec)
                    TranslatePrefs.setLanguageToSend(langCode)
                }
            })
        // The ad container follows TranslateApp.isAdsVisible here; setupViews may hide it again
        // afterwards for VIP users.
        requireView().findViewById<RelativeLayout>(R.id.container_adv)!!
            .visibility =
            if (TranslateApp.isAdsVisible) View.VISIBLE else View.GONE
    }

    /**
     * 开关浮球广播
     */
    private fun registerFloatBallBroadcast() {
        // The receiver is registered with LocalBroadcastManager, so it hears only broadcasts sent
        // inside this app. It is skipped when the fragment is not attached.
        val intentFilter = IntentFilter()
        intentFilter.addAction("translate.smartranit.language.text.Nofication_StatusChange_ACTION")
        if (activity != null)
            LocalBroadcastManager.getInstance(activity!!).registerReceiver(
                broadcastReceiver,
                intentFilter
            )
    }

    /**
     * 设置浮球开关的状态，同时根据广播状态开启浮球
     */
    private fun setTransTF(isChecked: Boolean) {
        // The icon and the logged event follow the tag, while the ball itself is toggled with
        // isChecked. Callers keep the two equal by setting the tag before calling.
        if (requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag as Boolean) {
            requireView().findViewById<ImageView>(R.id.iv_ball_tf)
                .setImageResource(R.drawable.icon_suspended_ball_on)
            FlurryAgent.logEvent("10002_home_page_floating_ball_on")
        } else {
            requireView().findViewById<ImageView>(R.id.iv_ball_tf)
                .setImageResource(R.drawable.icon_suspended_ball_off)
            FlurryAgent.logEvent("10002_home_page_floating_ball_off")
        }
        if (activity != null) {
            // A broadcast-driven call only updates the icon. Any other call toggles the ball, uses
            // up the auto-open flag and, when switching off, posts ResetEvent to subscribers.
            if (!mTranslateBallBroadCast) {
                activity?.let {
                    FloatBallManager.toggle(it, isChecked, mTranslateBallAutoOpen)
                }
                mTranslateBallAutoOpen = false
                if (!isChecked) EventBus.getDefault().post(ResetEvent())
            }
            // Reset on every attached call, so a broadcast suppresses exactly one toggle.
            mTranslateBallBroadCast = false
        }
    }

    /**
     * Worked out once when the fragment is built, from the default locale's layout direction, and
     * applied to both language labels.
     */
    private var direction = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
    private var ll_game: LinearLayout? = null
    private var iv_game: ImageView? = null
    private var adContainer: ATNativeAdView? = null

    /**
     * Sets up the top bar. It must run before loadBanner, because it looks up adContainer, which
     * loadBanner reads with a not-null assertion.
     */
    private fun setupToolbar() {
        requireView().findViewById<RelativeLayout>(R.id.container_push)
            .setOnClickListener(OpenPushMessageListener)
        iv_game = view.findViewById(R.id.iv_game)
        ll_game = view.findViewById(R.id.ll_game)
        adContainer = view.findViewById(R.id.adContainer)
        // Remote config decides whether the game entry is shown.
        if (RemoteConfigHelper.isShowGameIcon(activity)) {
            ll_game?.visibility = View.VISIBLE
        } else {
            ll_game?.visibility = View.GONE
        }
        view.findViewById<View>(R.id.ll_game)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    BrowserUtil.openGame(activity)
                    FlurryAgent.logEvent("10003_home_page_promote_app")
                }
            })

        var gameIcon = SplashActivity.home_game_icon_url
        // The icon URL comes from SplashActivity and is loaded only when it is non-empty;
        // otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(gameIcon)) {
            UpdateHelper.loadImage(activity, iv_game, gameIcon)
        }
    }

    /**
     * Called by the accessibility dialog when the user accepts; it opens the system accessibility
     * settings.
     */
    override fun clickAccept() {
        AccessibilityUtils.openAccessibilitySettings(activity)
    }

    /**
     * Reads the two stored failure-reason strings and removes each key only if it holds a
     * non-empty value.
     */
    fun getTranslateReason() {
        val googleFaild =
            PreferenceHelper.getString2(activity, "GoogleFaildReason")

        val microsoftFaild =
            PreferenceHelper.getString2(
                activity,
                "MicrosoftFaildReason"
            )

        if (!TextUtils.isEmpty(googleFaild)) {
            PreferenceHelper.remove(activity, "GoogleFaildReason")
        }

        if (!TextUtils.isEmpty(microsoftFaild)) {
            PreferenceHelper.remove(activity, "MicrosoftFaildReason")
        }
    }

    /**
     * Request codes for the two language pickers, matched in onActivityResult.
     */
    val REQUEST_YOURS_CODE = 10001
    val REQUEST_OTHERS_CODE = 10002
    private val TAG = HomeFragment::class.java.simpleName

    /**
     * Only index 1 is handled here: true stops the banner's auto-play, and false or null restarts
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(adEvent: ValuePair<Boolean>) {
        if (1 == adEvent.index) {
            if (adEvent.value == true) {
                requireView().findViewById<BGABanner>(R.id.banner_content).stopAutoPlay()
            } else {
                requireView().findViewById<BGABanner>(R.id.banner_content).startAutoPlay()
            }
        }
    }

    /**
     * Asks AdsManager to fill adContainer with a native ad. The callbacks record failure so
     * onResume can retry, and a later success clears the flag.
     */
    fun loadBanner() {

        AdsManager.getInstance().showNativeAd(
            getActivity(),
            adContainer!!,
            false,
            "f640492da88fc1",
            object : AdListener {
                override fun onAdLoaded() {
                    DebugLogger.getInstance().debugWithTag(TAG, "原生广告加载成功")
                    nativeLoadFailed = false
                }

                override fun onAdShow() {
                }

                override fun onAdClicked() {
                }

                override fun onAdClosed() {
                }

                override fun onError(error: String?) {
                    DebugLogger.getInstance().errorWithTag(TAG, "不显示广告===原生广告加载失败, error:" + error)
                    nativeLoadFailed = true
                }
            })
    }


    /**
     * The accessibility and user-guide request codes are handled first. The language branch below
     * runs for any RESULT_OK, but acts only on the two picker request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 无障碍请求码处理
        if (requestCode == AccessibilityUtils.getRequestCode()) {
            // Success turns the ball on through handleResultOk; any other result calls finish().
            if (resultCode == Activity.RESULT_OK) {
                DebugLogger.getInstance().debug("无障碍权限申请成功")
                handleResultOk()
            } else finish()
        } else if (requestCode == UserGuideNavigator.getRequestCode()) {
            // RESULT_OK marks the user guide as shown and turns the ball on, RESULT_CANCELED calls
            // finish(), and any other result code is ignored.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val translatePrefs = TranslatePrefs
                    if (!translatePrefs.getBoolean(translatePrefs.userGuideShownKey, false)) {
                        translatePrefs.setBoolean(translatePrefs.userGuideShownKey, true)
                    }
                    handleResultOk()
                }
                Activity.RESULT_CANCELED -> finish()
            }
        }
        if (resultCode == Activity.RESULT_OK) {


            // The picker must return a TranslationLanguage under DATA; the not-null assertions
            // below throw if either picker result arrives without it.
            val languageBean = data?.getParcelableExtra<TranslationLanguage>(DATA)
            if (requestCode == REQUEST_YOURS_CODE) {
                // 你的语言返回结果
                val langRes: Int = languageBean!!.resId
                val langCoutry: String = languageBean.language
                requireView().findViewById<TextView>(R.id.tv_yours_lan)
                    .setText(activity?.getString(langRes))

                requireView().findViewById<TextView>(R.id.tv_yours_lan).setTextDirection(direction)
                // The cache is cleared before the prefs change, so results for the old pair are
                // not reused.
                CacheManager.clear()
                TranslatePrefs.setLanguageName(langCoutry)
                DebugLogger.getInstance().debug("我使用的语言===" + langCoutry)
                // The code comes from the language name through LanguageObject.languageMap and is
                // stored as the source language.
                val langCodeRec: String =
                    LanguageObject.languageMap[langCoutry]
                        .toString()
                TranslatePrefs.setLanguage(langCodeRec)
                DebugLogger.getInstance().debug("我使用的语言缩写===" + langCodeRec)
                val map: MutableMap<String, String> = HashMap()
                map["language"] = langCoutry
                FlurryAgent.logEvent("10007_my_language", map)
            } else if (requestCode == REQUEST_OTHERS_CODE) {
                // 他们的语言返回结果
                val langRes: Int = languageBean!!.resId
                val langCoutry: String = languageBean.language
                requireView().findViewById<TextView>(R.id.tv_others_lan)
                    .setText(activity?.getString(langRes))
                requireView().findViewById<TextView>(R.id.tv_others_lan).setTextDirection(direction)
                CacheManager.clear()
                // The target side stores three values: its display name, the code from languageMap
                // and the shorthand as the online language name.
                TranslatePrefs.setSendLanguageName(langCoutry)
                val langCodeSend: String =
                    LanguageObject.languageMap[langCoutry]
                        .toString()
                TranslatePrefs.setLanguageToSend(
                    langCodeSend
                )

                // Refreshes the floating ball after the target code changes.
                FloatBallManager.refresh()

                val server = languageBean.shorthand
                TranslatePrefs
                    .setLanguageNameOnline(server)

                val map: MutableMap<String, String> = HashMap()
                map["language"] = langCoutry
                FlurryAgent.logEvent("10008_friend_language", map)
            }
        }
    }

    /**
     * The host must be an AiMainActivity; any other host fails this cast. EventBus registration
     * here is paired with unregister in onDestroy.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        activity = context as AiMainActivity
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated here, not from getLayoutResId, which returns 0.
        view = inflater.inflate(R.layout.fragment_home, container, false)
        imitateStatusBar()
        return view
    }


    /**
     * Undoes the EventBus, local-broadcast and network registrations. The network receiver is
     * nulled so setNetWorkListener can build a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
            if (mConnectivityChangeReceiver != null) {
                activity!!.unregisterReceiver(mConnectivityChangeReceiver)
                mConnectivityChangeReceiver = null
            }
        }
    }

    /**
     *  开关浮球按钮事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(clickEvent: ClickEvent) {
        // Flips the ball only when the accessibility service is running and accessibility is
        // enabled; otherwise it shows the permission guide instead.
        if (null != activity) {
            val isServiceRunning = AccessibilityUtils.isServiceRunning(activity!!)
            val isAccessibilityEnabled = AccessibilityUtils.isAccessibilityEnabled()

            if (isServiceRunning && isAccessibilityEnabled) {
                // The tag is still null on the first call from setupViews, because initView seeds
                // it later, so that call toggles nothing.
                if (requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag != null) {
                    val tagFloat: Boolean =
                        requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag as Boolean
                    requireView().findViewById<ImageView>(R.id.iv_ball_tf).tag = !tagFloat
                    setTransTF(!tagFloat)
                }
            } else {
                // 显示引导
                showAuthorityGuide()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return 0
    }

    private var mConnectivityChangeReceiver: NetworkChangeReceiver? = null

    private var toolACache: DataCache? = null

    /**
     * Auto-play is stopped here and restarted in onResume, so the banner scrolls only while the
     * fragment is visible.
     */
    override fun onPause() {
        super.onPause()
        val banner_content = requireView().findViewById<BGABanner>(R.id.banner_content)
        banner_content?.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()

        val banner_content = requireView().findViewById<BGABanner>(R.id.banner_content)
        banner_content?.startAutoPlay()
        // Refreshes the unread dot on every resume, since messages may have been read in
        // PushMessageActivity.
        shouldPushDot()
        if (nativeLoadFailed) {
            loadBanner()
        }

        // The accessibility dialog appears once: the flag is stored right after showing it, so
        // later resumes skip it.
        if (!TranslatePrefs.isOcrGuideShown()) {
            val dialog: AccessibilityDialogFragment = AccessibilityDialogFragment.newInstance()
            dialog.setAcceptCallback(this)
            dialog.show(activity!!.fragmentManager, AccessibilityDialogFragment::class.java.simpleName)
            TranslatePrefs.markOcrGuideShown()
        }
    }


    override fun findViews() {
    }

    /**
     * Start-up order matters. The toolbar comes before initView and loadBanner so adContainer is
     * set, and initView comes before the broadcast receiver, which reads the tag initView seeds.
     */
    override fun setupViews() {
        toolACache = DataCache.getInstance(activity)
        onEventMainThread(ClickEvent())

        //设置Toolbar
        setupToolbar()
        //设置View
        initView()
        // 开关浮球广播
        registerFloatBallBroadcast()

        TranslatePrefs.setBoolean(TranslatePrefs.openedKey, true)
        getTranslateReason()
        setNetWorkListener()

        // On releases before Android O both services are started directly, and any Throwable from
        // starting them is swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (activity != null) {
                try {
                    requireActivity().startService(Intent(activity, TextRecognizeService::class.java))
                    requireActivity().startService(Intent(activity, MyFirebaseMessagingService::class.java))
                } catch (e: Throwable) {
                }
            }
        }

        // VIP users get no ad: TranslateApp.isAdsReady is cleared, the container is hidden and
        // loadBanner is never called.
        if (VipChecker.isVip(this.context?.applicationContext)) {
            DebugLogger.getInstance()
                .debug("ads vip 用户无广告")
            //VIP用户不显示广告
            TranslateApp.isAdsReady = false

            requireView().findViewById<RelativeLayout>(R.id.container_adv)?.visibility = View.GONE
        } else {
            //广告加载
            loadBanner()
        }

    }

    override fun onStop() {
        super.onStop()
    }

    fun getBackData() {
    }

    /**
     * Builds the network receiver and its listener only once, then registers it with the activity
     * whenever the fragment is attached.
     */
    fun setNetWorkListener() {

        if (mConnectivityChangeReceiver == null) {
            mConnectivityChangeReceiver = NetworkChangeReceiver()
            mConnectivityChangeReceiver!!.setOnNetWorkChangedListener(NetworkChangedListener())
        }
        if (activity != null) {
            activity!!.registerReceiver(
                mConnectivityChangeReceiver,
                ReceiverHelper.createIntentFilter()
            )
        }
    }

    /**
     * Private and not inner, so it holds no reference to the fragment. The flag is ignored: the
     * ball re-applies its state, as its own network receiver does.
     */
    private class NetworkChangedListener : NetworkChangeReceiver.OnNetWorkChangedListener {
        override fun onNetworkChanged(flag: Boolean) {
            FloatBallService.getFloatBall()?.resetAndSend(FloatBallManager.msgShow, TranslateStatus.modeWord)
        }
    }

    override fun setListeners() {

    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    /**
     * A singleton listener that opens PushMessageActivity with the context of the clicked view.
     */
    private object OpenPushMessageListener : View.OnClickListener {
        override fun onClick(v: View) = PushMessageActivity.start(v.context)
    }

    /**
     * Any PushMessageEvent re-evaluates the unread dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(pushMessageEvent: PushMessageEvent) {
        shouldPushDot()
    }

    /**
     * The dot is visible when at least one stored push message is unchecked, and hidden when the
     * list is empty.
     */
    fun shouldPushDot() {
        val hasUnRead = TranslatePrefs.pushMessages.any { !it.isChecked }
        requireView().findViewById<ImageView>(R.id.iv_push_dot).visibility = if (hasUnRead) View.VISIBLE else View.GONE
    }


    /**
     * Shows the permission guide. Skipping leads straight to the teaching dialog, while dismissing
     * first turns the ball on through handleResultOk and then shows it.
     */
    fun showAuthorityGuide() {
        with(AuthorityGuideDialog.newInstance()) {
            setGuideListener(object : AuthorityGuideDialog.GuideActionListener {

                override fun onJumpOver() = showTeachingGuide()

                override fun onSuspendedClicked() =
                    AccessibilityUtils.openSuspendedSettings(this@HomeFragment.activity)

                override fun onBarrierFreeClicked() =
                    AccessibilityUtils.openAccessibilitySettings(this@HomeFragment.activity)

                override fun onGuideDismissed() {
                    handleResultOk()
                    showTeachingGuide()
                }
            })
            show(this@HomeFragment.activity!!.fragmentManager, HomeFragment::class.java.simpleName)
        }
    }

    /**
     * Shows the teaching dialog at most once: the TRANSITION_DIALOG flag is saved right after the
     * first show and checked before any later one.
     */
    fun showTeachingGuide() {
        if (!PrefsHelper.getBoolean(activity!!, TRANSITION_DIALOG, false)) {
            with(TeachingDialog.newInstance()) {
                setListener(object : TeachingDialog.TeachingListener {

                    override fun onIntroductionClick() =
                        KotlinWebViewActivity.startHelpPage(this@HomeFragment.activity!!, Locale.getDefault().language)

                    override fun onTeachClick() {
                    }
                })
                show(this@HomeFragment.activity!!.fragmentManager, HomeFragment::class.java.simpleName)
            }
            PrefsHelper.putBoolean(activity!!, TRANSITION_DIALOG, true)
        }
    }

    companion object {
        /**
         * 标记转场UserGuide的登记
         */
        const val TRANSITION_DIALOG = "transition_dialog"
        /**
         * 获取返回的语言包
         */
        const val DATA = "data"
    }

    /**
     * Sets only the off icon; the tag and the ball's real state are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tabEvent: TabEvent) {
        requireView().findViewById<ImageView>(R.id.iv_ball_tf).setImageResource(R.drawable.icon_suspended_ball_off)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
