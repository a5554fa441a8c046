/*
 * Runs the membership screen: it shows the user's login and VIP state read from AppPrefs, four
 * plan tiles, and a subscribe button that starts a purchase through GooglePayPresenter. setupViews
 * opens the billing connection and checks pending payments. onResume redraws the header from prefs
 * and may ask the presenter to reload user info. A tile tap sets payType and restyles all four
 * tiles, and the subscribe tap reads payType to choose a SKU, so that field is the state linking
 * the two. With no stored open id, the login and subscribe taps open LoginActivity instead.
 */
package com.garmedor.translate.feature.model.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.flurry.android.FlurryAgent
import com.garmedor.translate.billing.LoginActivity
import com.garmedor.translate.billing.ProductSkus
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.setup.SetupFragment
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.garmedor.translate.service.prefs.PrefsHelper
import com.garmedor.translate.utils.ImageLoader
import com.zk.libthirdsdk.utils.AppPrefs
import translate.smartranit.language.text.R
import java.util.HashMap

class MemberFragment : BaseFragmentTemp<GooglePayPresenter>(), MemberView,
    View.OnClickListener {
    private val TAG = MemberFragment::class.java.simpleName
    /**
     * Set in onAttach, and every AppPrefs read and Intent below passes it as the context, so none
     * of them may run before the fragment is attached.
     */
    private lateinit var activity: AiMainActivity

    /**
     * Starts at 2 so a subscribe tap with no tile tapped uses the quarter SKU. The tiles set it to
     * 1 for month, 2 for quarter, 3 for year and 4 for one-time.
     */
    private var payType = 2 //1:month 2:season 3:year 4:one-time

    /**
     * Filled on each logged-in subscribe tap with "type", "money" and "openId". Keys are
     * overwritten in place, so it holds only the values from the latest tap.
     */
    private val params = HashMap<String, String>()
    /**
     * Never cleared, so after one purchase launch it keeps that price, and the pending-payment
     * branch below still writes the last launched price into params.
     */
    private var money: String? = null
    /**
     * Returns 0 because the layout is inflated directly in onCreateView.
     */
    override fun getLayoutResId(): Int = 0

    override fun createPresenter(): GooglePayPresenter {
        return GooglePayPresenter(this)
    }

    override fun findViews() {}
    /**
     * The billing connection is requested before the pending-payment check, so the check runs
     * after the connection has been asked for.
     */
    override fun setupViews() {
        presenter?.startBillingConnection()
        presenter?.checkPendingPayment()
    }

    /**
     * Uses requireView, so it must run after onCreateView has returned the inflated layout, or it
     * throws IllegalStateException.
     */
    override fun setListeners() {
        requireView().findViewById<View>(R.id.user_photo).setOnClickListener(this)
        requireView().findViewById<View>(R.id.user_name).setOnClickListener(this)
        requireView().findViewById<View>(R.id.button_subscribe).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_subscribe_year).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_subscribe_quarter).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_subscribe_month).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_subscribe_onetime).setOnClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates fragment_member without attaching it to the container, and keeps it in view as
        // well as returning it.
        view = inflater.inflate(R.layout.fragment_member, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Redrawn on every resume, so a login finished in LoginActivity shows as soon as the user
        // comes back.
        initLoginStatus()
        // User info is reloaded only when SetupFragment has raised its userRequest flag and an
        // open id is stored.
        if (SetupFragment.userRequest && !TextUtils.isEmpty(AppPrefs.getString3(activity, AppPrefs.userOpenIdKey))) {
            presenter?.loadUserInfo()
        }
        // The flag is cleared whether or not the reload ran, so one request causes at most one
        // loadUserInfo call.
        SetupFragment.userRequest = false
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLoginStatus() {
        // The badge and uid are hidden first because the same views are reused on each resume.
        // Only the branches below that need them make them visible again.
        requireView().findViewById<View>(R.id.iv_vip_status).visibility = View.GONE
        requireView().findViewById<View>(R.id.tv_user_id).visibility = View.GONE
        val openId = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
        // Three states: VIP shows nickname, avatar, the vip badge and uid, then hides the
        // subscribe block. An empty open id shows the default head image and the "not logged in"
        // text. Otherwise it shows nickname, avatar and the not-vip badge.
        if (AppPrefs.getBoolean3(activity, AppPrefs.payVipKey)) {
            (requireView().findViewById<View>(R.id.user_name) as TextView).text = AppPrefs.getString3(activity, AppPrefs.userNicknameKey)
            ImageLoader.loadCircleAvatar(requireView().findViewById(R.id.user_photo), AppPrefs.getString3(activity, AppPrefs.userPortraitKey))
            requireView().findViewById<View>(R.id.iv_vip_status).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.iv_vip_status) as ImageView).setImageResource(R.drawable.bg_setup_vip)
            // Re-reads the same key as openId above, so the uid line appears only when the id is
            // non-empty, shown as "uid:" plus the id.
            val openId2 = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
            if (!TextUtils.isEmpty(openId2)) {
                requireView().findViewById<View>(R.id.tv_user_id).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.tv_user_id) as TextView).text = "uid:$openId2"
            }
            // Only the VIP branch hides the subscribe block. The other branches never make it
            // visible again, so once hidden it stays hidden while this view exists.
            initVipStatus()
        } else if (TextUtils.isEmpty(openId)) {
            (requireView().findViewById<View>(R.id.user_photo) as ImageView).setImageResource(R.drawable.app_head_big_img)
            (requireView().findViewById<View>(R.id.user_name) as TextView).text = getString(R.string.text_no_login)
        } else {
            (requireView().findViewById<View>(R.id.user_name) as TextView).text = AppPrefs.getString3(activity, AppPrefs.userNicknameKey)
            ImageLoader.loadCircleAvatar(requireView().findViewById(R.id.user_photo), AppPrefs.getString3(activity, AppPrefs.userPortraitKey))
            // A logged-in user who is not a VIP still gets the badge, drawn with bg_setup_not_vip,
            // and the subscribe block is left as it is.
            requireView().findViewById<View>(R.id.iv_vip_status).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.iv_vip_status) as ImageView).setImageResource(R.drawable.bg_setup_not_vip)
            val openId2 = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
            if (!TextUtils.isEmpty(openId2)) {
                requireView().findViewById<View>(R.id.tv_user_id).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.tv_user_id) as TextView).text = "uid:$openId2"
            }
        }
    }

    override fun initVipStatus() {
        // Also a MemberView override, so the presenter may call it to hide the subscribe block
        // outside initLoginStatus.
        requireView().findViewById<View>(R.id.ll_subscribe).visibility = View.GONE
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // The cast throws ClassCastException if any other Activity hosts this fragment.
        activity = context as AiMainActivity
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.user_photo, R.id.user_name -> {

                //open login window.
                FlurryAgent.logEvent("50002_member_page_log_in")
                // Opens login only when no open id is stored. A tapped header with a logged-in
                // user only logs the analytics event.
                if (TextUtils.isEmpty(AppPrefs.getString3(activity, AppPrefs.userOpenIdKey))){
                    val intent = Intent(activity, LoginActivity::class.java)
                    startActivity(intent)
                }

            }
            R.id.button_subscribe -> {
                // Any Throwable from this branch, including a null presenter reaching !!, is
                // caught and dropped, and the tap ends with no message.
                try {
                    if (TextUtils.isEmpty(AppPrefs.getString3(activity, AppPrefs.userOpenIdKey))) {
                        val intent = Intent(activity, LoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Starts as "subs" and is overwritten to "One-time" only in the last SKU
                        // branch below.
                        params.put("type", "subs")
                        // The stored flag defaults to true, so a purchase is launched unless
                        // "key_google_pay_st" was saved as false. When it is false, only the
                        // pending-payment check runs.
                        if (PrefsHelper.getBoolean(activity, "key_google_pay_st", true)) {
                            if (payType == 1) {
                                presenter!!.launchCachedBillingFlow(ProductSkus.oneMonthSku)
                                money = "$6.99"
                            } else if (payType == 2) {
                                presenter!!.launchCachedBillingFlow(ProductSkus.sixMonthSku)
                                money = "$10.99"
                            } else {
                                // Any payType other than 1 or 2 reaches this branch. For example,
                                // payType 4 launches lifeLongSku, sets money to "$24.99" and sets
                                // type to "One-time".
                                presenter!!.launchCachedBillingFlow(ProductSkus.lifeLongSku)
                                money = "$24.99"
                                params.put("type", "One-time")
                            }
                            // Called after the billing flow is launched, handing the presenter the
                            // current payType. The same value goes to Flurry as a string, for
                            // example "2".
                            presenter!!.setPurchaseType(payType)
                            val payParam = HashMap<String, String>()
                            payParam["payType"] = payType.toString()
                            FlurryAgent.logEvent("50001_member_page_play_btn", payParam)
                        } else {
                            // No purchase is launched here, and money is not changed.
                            presenter!!.checkPendingPayment()
                        }
                        // Skipped only while money is still null, that is, before the first
                        // purchase launch of this fragment instance.
                        if (!TextUtils.isEmpty(money)) params.put("money", money!!)
                        params.put("openId", AppPrefs.getString3(activity, AppPrefs.userOpenIdKey))
                    }
                } catch (ignored: Throwable) {
                }
            }

            // Each tile handler restyles all four tiles: the tapped one gets bg_member_selector
            // and color 333649, the others get bg_member_not_selector and b0b4c1. A new tile must
            // be added to all four handlers.
            R.id.ll_subscribe_year -> {
                payType = 3
                // Month tile dimmed: its background and both text colors.
                requireView().findViewById<View>(R.id.ll_subscribe_month).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_quarter).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_six_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee_by) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_year).setBackgroundResource(R.drawable.bg_member_selector)
                (requireView().findViewById<View>(R.id.tv_year) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_year_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))

                requireView().findViewById<View>(R.id.ll_subscribe_onetime).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_onetime) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_onetime_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                (requireView().findViewById<View>(R.id.tv_sub_prompt) as TextView).text = getString(R.string.text_sub_year_prompt)
            }

            R.id.ll_subscribe_quarter -> {
                // Restores the default selection of 2 and shows the text_pay_month_des prompt.
                payType = 2
                requireView().findViewById<View>(R.id.ll_subscribe_month).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_quarter).setBackgroundResource(R.drawable.bg_member_selector)
                (requireView().findViewById<View>(R.id.tv_six_month) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_six_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_six_month_fee_by) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))

                requireView().findViewById<View>(R.id.ll_subscribe_year).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_year) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_year_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_onetime).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_onetime) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_onetime_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_sub_prompt) as TextView).text = getString(R.string.text_pay_month_des)
            }

            R.id.ll_subscribe_month -> {
                // Selects month. The prompt below is cleared to empty text.
                payType = 1
                requireView().findViewById<View>(R.id.ll_subscribe_month).setBackgroundResource(R.drawable.bg_member_selector)
                (requireView().findViewById<View>(R.id.tv_month) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))

                requireView().findViewById<View>(R.id.ll_subscribe_quarter).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_six_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee_by) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_year).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_year) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_year_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_onetime).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_onetime) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_onetime_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_sub_prompt) as TextView).text = ""
            }

            R.id.ll_subscribe_onetime -> {
                // Selects one-time. It clears the prompt like the month tile.
                payType = 4
                requireView().findViewById<View>(R.id.ll_subscribe_month).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_quarter).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_six_month) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_six_month_fee_by) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_year).setBackgroundResource(R.drawable.bg_member_not_selector)
                (requireView().findViewById<View>(R.id.tv_year) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))
                (requireView().findViewById<View>(R.id.tv_year_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_b0b4c1))

                requireView().findViewById<View>(R.id.ll_subscribe_onetime).setBackgroundResource(R.drawable.bg_member_selector)
                (requireView().findViewById<View>(R.id.tv_onetime) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_onetime_fee) as TextView).setTextColor(resources.getColor(R.color.text_color_333649))
                (requireView().findViewById<View>(R.id.tv_sub_prompt) as TextView).text = ""
            }

            else -> {}
        }
    }
}
