/*
 * Builds the settings screen inside the main activity. It inflates its own layout and shows the
 * user's nickname, avatar and VIP badge from values stored in AppPrefs. Taps on each settings row
 * lead to web pages, system settings, a rating dialog, the login screen or an EventBus event. A
 * native ad is requested during view setup for non-VIP users, and again on resume if the last
 * attempt failed, as recorded in nativeLoadFailed. Each resume redraws the login area, and when
 * the companion flag userRequest is set and an open id is stored, it asks SetupPresenter to fetch
 * user info; on success the presenter calls initLoginStatus back.
 */
package com.garmedor.translate.feature.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.anythink.nativead.api.ATNativeAdView
import com.flurry.android.FlurryAgent
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.billing.LoginActivity
import com.garmedor.translate.event.SkipEvent
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.offline.OfflineModeActivity
import com.garmedor.translate.feature.webview.KotlinWebViewActivity
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.garmedor.translate.utils.DeviceInfo
import com.garmedor.translate.utils.ImageLoader
import com.garmedor.translate.utils.NotificationUtils
import com.garmedor.translate.utils.VipChecker
import com.zk.libthirdsdk.ads.AdListener
import com.zk.libthirdsdk.ads.AdsManager
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.DebugLogger
import com.zk.libthirdsdk.utils.MoreAppActivity
import org.greenrobot.eventbus.EventBus
import translate.smartranit.language.text.R

class SetupFragment : BaseFragmentTemp<SetupPresenter>(), SetupView, View.OnClickListener {

    /**
     * Set by the ad listener: true after onError, so that onResume calls loadBanner again, and
     * false once an ad loads.
     */
    private var nativeLoadFailed = false

    /**
     * Host captured in onAttach; most click branches skip their action when it is null, while the
     * rating branch uses it with !! and so needs it attached.
     */
    private var activity: AiMainActivity? = null

    override fun getLayoutResId(): Int = 0


    /**
     * Passes this fragment as the SetupView so the presenter can call initLoginStatus back after a
     * successful user info fetch.
     */
    override fun createPresenter(): SetupPresenter {
        return SetupPresenter(this)
    }

    /**
     * Ad loading starts here and relies on the view inflated in onCreateView, because loadBanner
     * looks up adContainer in it.
     */
    override fun findViews() {
        DebugLogger.getInstance().debugWithTag("SetupFragment", "findViews")
        loadBanner()
    }

    // The native ad is only loaded for non-VIP users
    private fun loadBanner() {
        if (VipChecker.isVip(context?.applicationContext)) {
            return
        }
        // The listener only records success or failure in nativeLoadFailed; the show, click and
        // close callbacks do nothing.
        AdsManager.getInstance().showNativeAd(getCurrentActivity(), view.findViewById<ATNativeAdView>(R.id.adContainer), true, "YOUR_NATIVE_PLACEMENT_ID", object : AdListener{
            override fun onAdLoaded() {
                DebugLogger.getInstance().debugWithTag("SetupFragment", "原生广告加载成功")
                nativeLoadFailed = false
            }

            override fun onAdShow() {

            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }

            override fun onError(error: String?) {
                DebugLogger.getInstance().errorWithTag("SetupFragment", "不显示广告===原生广告加载失败, error:$error")
                nativeLoadFailed = true
            }
        })

    }
    /**
     * Picks one of three header states from stored prefs. A paid VIP gets the nickname, avatar and
     * VIP icon, with the membership row hidden. A non-VIP with a stored open id gets the nickname
     * and avatar, with the membership row shown. Anyone else gets the default head image and the
     * not-logged-in text; for example, payVip false and an empty open id give icon_user_head with
     * text_no_login.
     */
    override fun initLoginStatus() {
        // Resets the membership row and VIP icon on every call, so a state from an earlier call
        // does not stay after the stored values change.
        view.findViewById<RelativeLayout>(R.id.layout_member_vip).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_vip_status).visibility = View.GONE
        val cacheUid = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
        val payVip = AppPrefs.getBoolean3(activity, AppPrefs.payVipKey)
        // payVip is checked first, so a paid VIP's stored profile is shown whether or not an open
        // id is stored.
        if (payVip) {
            view.findViewById<TextView>(R.id.user_name).text = AppPrefs.getString3(activity, AppPrefs.userNicknameKey)
            ImageLoader.loadCircleAvatar(view.findViewById(R.id.user_photo), AppPrefs.getString3(activity, AppPrefs.userPortraitKey))
            view.findViewById<ImageView>(R.id.iv_vip_status).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_vip_status).setImageResource(R.drawable.icon_setup_vip)
            view.findViewById<RelativeLayout>(R.id.layout_member_vip).visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(
                    cacheUid
                )
            ) {
                view.findViewById<ImageView>(R.id.user_photo).setImageResource(R.drawable.icon_user_head)
                view.findViewById<TextView>(R.id.user_name).text = getString(R.string.text_no_login)
            } else {
                view.findViewById<TextView>(R.id.user_name).text = AppPrefs.getString3(activity, AppPrefs.userNicknameKey)
                ImageLoader.loadCircleAvatar(
                    view.findViewById<ImageView>(R.id.user_photo), AppPrefs.getString3(
                        activity, AppPrefs.userPortraitKey
                    )
                )
                view.findViewById<ImageView>(R.id.iv_vip_status).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.layout_member_vip).visibility = View.VISIBLE
            }
        }
    }


    /**
     * The cast requires the host to be an AiMainActivity; attaching to any other activity throws
     * ClassCastException.
     */
    override fun onAttach(context: Activity) {
        super.onAttach(context)
        activity = context as AiMainActivity
    }


    /**
     * Dispatches on the tapped view's id, and most branches log a Flurry event before acting; ids
     * not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_function_guide -> {
                FlurryAgent.logEvent("70002_setting_page_use_guide_btn")
                val activity = this.activity
                if (activity != null) {
                    KotlinWebViewActivity.startHelpPage(activity, DeviceInfo.getLocaleLanguage(activity))
                }
            }
            R.id.layout_show_notice -> {
                FlurryAgent.logEvent("70008_setting_notification")
                val activity = this.activity
                if (activity != null) {
                    NotificationUtils.openSettings(activity)
                }
            }
            R.id.layout_app_rating -> {
                FlurryAgent.logEvent("70005_setting_page_score_btn")
                // In the dialog, rating goes to the presenter's store intent and feedback opens
                // the feedback web page for the device's locale language.
                val dialog = RatingDialogFragment.newInstance()
                dialog.setListener(object : RatingDialogFragment.ScoreListener {
                    override fun onRate() {
                        presenter?.openStoreRating()
                    }

                    override fun onFeedback() {
                        KotlinWebViewActivity.startFeedback(activity!!, DeviceInfo.getLocaleLanguage(activity))
                    }
                })
                // Shown through the activity's framework fragmentManager, so the activity must be
                // attached at this point.
                dialog.show(activity!!.fragmentManager, SetupFragment::class.java.simpleName)
            }
            R.id.layout_share -> {
                FlurryAgent.logEvent("70003_setting_page_share_btn")
                presenter?.shareApp()
            }
            R.id.layout_feedback -> {
                FlurryAgent.logEvent("70004_setting_page_feedback_btn")
                val activity = this.activity
                if (activity != null) {
                    KotlinWebViewActivity.startFeedback(activity, DeviceInfo.getLocaleLanguage(activity))
                }
            }
            R.id.layout_privacy_policy -> {
                val activity = this.activity
                if (activity != null) {
                    KotlinWebViewActivity.startPrivacyPolicy(activity)
                }
            }

            // Tapping the avatar or name opens LoginActivity only when no open id is stored; for a
            // logged-in user only the Flurry event is logged.
            R.id.user_photo, R.id.user_name -> {
                FlurryAgent.logEvent("70001_setting_page_log_in_btn")
                val cacheUid = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
                if (TextUtils.isEmpty(cacheUid)) {
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)

                }
            }

            // Posts SkipEvent("member") on the default EventBus, and navigation is left to
            // whichever subscriber handles it.
            R.id.layout_member_vip -> {
                EventBus.getDefault().post(
                    SkipEvent("member")
                )
            }

            R.id.layout_offline_mode -> {
                val activity = this.activity
                if (activity != null) {
                    startActivity(Intent(activity, OfflineModeActivity::class.java))
                }
                // The interstitial request runs after the offline mode screen is started, and it
                // also runs when activity is null.
                AdsManager.getInstance().showInterstitial(activity, null)
            }

            R.id.layout_more_app -> {
                FlurryAgent.logEvent("70009_setting_more_application")
                // Opens the more-apps screen with the localized text_more_app title.
                MoreAppActivity.startActivity(activity, getString(R.string.text_more_app))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated here rather than through getLayoutResId, which returns 0.
        view = inflater.inflate(R.layout.fragment_setup, container, false)
        imitateStatusBar()
        DebugLogger.getInstance().debugWithTag("SetupFragment", "onCreateView")
        return view
    }

    /**
     * Redraws the login area on every resume so changes made on other screens, such as logging in
     * through LoginActivity, show on return.
     */
    override fun onResume() {
        super.onResume()
        initLoginStatus()

        //获取用户信息
        if (userRequest && !TextUtils.isEmpty(AppPrefs.getString3(activity, AppPrefs.userOpenIdKey))) {
            presenter?.fetchUserInfo();
        }
        // Cleared after every resume whether or not a fetch ran, so each time the flag is set it
        // triggers at most one request.
        userRequest = false

        // Retries only after a recorded failure, so an ad that loaded is not requested again on
        // each resume.
        if (nativeLoadFailed) {
            loadBanner()
        }
    }

    /**
     * Every row uses the single onClick above, and a view's branch there can only be reached once
     * it is registered here.
     */
    override fun setListeners() {
        view.findViewById<RelativeLayout>(R.id.layout_member_vip).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_function_guide).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_app_rating).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_show_notice).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_share).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_feedback).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_privacy_policy).setOnClickListener(this);
        view.findViewById<ImageView>(R.id.user_photo).setOnClickListener(this);
        view.findViewById<TextView>(R.id.user_name).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_more_app).setOnClickListener(this);
        view.findViewById<RelativeLayout>(R.id.layout_offline_mode).setOnClickListener(this);

    }

    override fun setupViews() {
        DebugLogger.getInstance().debugWithTag("SetupFragment", "setupViews")
        // Hides the share row outside the Google Play channel, which makes shareApp reachable only
        // on that channel.
        if (!TranslateApp.channel.isGooglePlay()) {
            view.findViewById<RelativeLayout>(R.id.layout_share).visibility = View.GONE;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        // When set, user info is fetched again on the next resume
        var userRequest = false
    }
}
