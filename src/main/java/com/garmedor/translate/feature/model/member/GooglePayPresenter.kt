/*
 * Sells membership through the Play Billing client and reports each purchase to the app's server.
 * startBillingConnection builds the client with this presenter as purchase listener; once setup
 * succeeds it caches SKU details for subscription and lifelong products as JSON in AppPrefs.
 * launchCachedBillingFlow later reads that cache to open the purchase screen. onPurchasesUpdated
 * records the order in preferences, consumes or acknowledges it, and logs analytics;
 * checkPayAndShowResult then asks the server to confirm and opens PayResultActivity. The flags
 * "key_google_pay_st" and "key_pay_report" persist across launches, so checkPendingPayment can
 * find a purchase whose server confirmation never finished.
 */
package com.garmedor.translate.feature.model.member

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.facebook.appevents.AppEventsLogger
import com.flurry.android.FlurryAgent
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.billing.PayResultActivity
import com.garmedor.translate.billing.ProductSkus
import com.garmedor.translate.feature.appwall.AppWallNetwork
import com.garmedor.translate.feature.appwall.MemberStatusCallback
import com.garmedor.translate.mvp.BasePresenter
import com.garmedor.translate.service.ActivityTracker
import com.garmedor.translate.service.prefs.PrefsHelper
import com.garmedor.translate.service.trans.MovieBaseResponse
import com.garmedor.translate.service.trans.MovieBeanObserver
import com.garmedor.translate.service.trans.TransServiceImpl
import com.garmedor.translate.service.trans.request.CheckPayRequest
import com.garmedor.translate.service.trans.response.CheckPayStatusBean
import com.garmedor.translate.utils.GsonHolder
import com.garmedor.translate.utils.ToastUtil
import com.garmedor.translatelib.config.DebugLogger
import com.zk.libthirdsdk.utils.AppPrefs
import java.math.BigDecimal
import java.util.Currency

/**
 * Receives purchase results from the billing client through onPurchasesUpdated, because
 * startBillingConnection registers this instance as the listener.
 */
class GooglePayPresenter(view: MemberView?) : BasePresenter<MemberView>(view),
    PurchasesUpdatedListener {

    private val logTag = GooglePayPresenter::class.java.simpleName + "-yyy"

    /**
     * Set by setPurchaseType before a flow starts. In onPurchasesUpdated it picks the logged
     * amount and membershipLevel, and it is saved as the order type.
     */
    private var purchaseType: Int = 2

    /**
     * Holds "orderId" after a completed purchase and "errorCode" after a failed one; each outcome
     * replaces the other's key.
     */
    private val paymentExtras = HashMap<String, String>()

    /**
     * Created lazily in startBillingConnection. The query, consume and acknowledge calls
     * dereference it with !!, so startBillingConnection must run before them or they throw.
     */
    private var billingClient: BillingClient? = null

    /**
     * Holds 1 or 2, set from purchaseType or from the stored order type, and 0 until either
     * happens. It is sent in CheckPayRequest and passed to PayResultActivity.
     */
    private var membershipLevel = 0

    //请求订阅商品详细信息
    private fun querySubsSkuDetails() {
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(ProductSkus.subscriptionSkus())
            setType(BillingClient.SkuType.SUBS)
        }
        billingClient!!.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    val code = billingResult.responseCode
                    DebugLogger.getInstance().debug(
                        logTag,
                        "googlePlay" + "-----onSkuDetailsResponse code:" + code + ", list:" + skuDetailsList
                    )
                    // The cache is written only for an OK response with a list. Otherwise it stays
                    // empty for these SKUs, and launchCachedBillingFlow will show a toast and
                    // reconnect.
                    if (code == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (skuDetails in skuDetailsList) {
                            // Stores two entries per SKU: the full SkuDetails JSON under the SKU
                            // id, which launchCachedBillingFlow reads back, and the display price
                            // under the id plus "_price". For SKU "a" the keys are "a" and
                            // "a_price".
                            GsonHolder.gson.toJson(skuDetails).let {
                                AppPrefs.putString2(TranslateApp.getInstance(), skuDetails.sku, it)
                                AppPrefs.putString2(
                                    TranslateApp.getInstance(),
                                    skuDetails.sku + "_price",
                                    skuDetails.price
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Works like querySubsSkuDetails, but for one-time INAPP products from lifeLongSkus. It writes
     * to the same key scheme, so both product kinds share one cache.
     */
    private fun queryInAppSkuDetails() {
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(ProductSkus.lifeLongSkus())
            setType(BillingClient.SkuType.INAPP)
        }
        billingClient!!.querySkuDetailsAsync(
            params.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    val code = billingResult.responseCode
                    DebugLogger.getInstance().debug(
                        logTag,
                        "googlePlay querySkuDetailsAsync2" + "-----onSkuDetailsResponse code:" + code + ", list:" + skuDetailsList
                    )
                    if (code == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (skuDetails in skuDetailsList) {
                            GsonHolder.gson.toJson(skuDetails).let {
                                AppPrefs.putString2(TranslateApp.getInstance(), skuDetails.sku, it)
                                AppPrefs.putString2(
                                    TranslateApp.getInstance(),
                                    skuDetails.sku + "_price",
                                    skuDetails.price
                                )
                            }
                        }
                    }
                }
            })
    }


    /**
     * 检查是否存在还没上报的订单
     */
    fun checkPendingPayment() {
        // Both flags default to true, so on a fresh install the pending branch below is skipped.
        val googlePayState = PrefsHelper.getBoolean(activity, "key_google_pay_st", true)
        val payReport = PrefsHelper.getBoolean(activity, "key_pay_report", true)
        // This holds only after onPurchasesUpdated has cleared key_google_pay_st and before a
        // server business response has set key_pay_report to false.
        if (!googlePayState && payReport) {
            val payOrderId = PrefsHelper.getString(activity, AppPrefs.payOrderIdKey, null)
            val payPurchaseToken = PrefsHelper.getString(activity, AppPrefs.payPurchaseTokenKey, null)
            val paySkuId = PrefsHelper.getString(activity, AppPrefs.paySkuIdKey, null)
            val userOpenId = PrefsHelper.getString(activity, AppPrefs.userOpenIdKey, null)
            // the product type the purchase sent for its order type (1, 2: subscriptions)
            membershipLevel = if (AppPrefs.getString3(activity, AppPrefs.payOrderTypeKey).toInt() > 2) 2 else 1
            // Passing false sends no server request. It only opens the result page as unsuccessful
            // with the stored order values and finishes the activity.
            checkPayAndShowResult(userOpenId, payOrderId, payPurchaseToken, paySkuId, false)
        }else{
            // With nothing pending, the view refreshes its VIP display only if a purchase or
            // consumption has stored the VIP flag.
            if (AppPrefs.getBoolean3(activity, AppPrefs.payVipKey)) view!!.initVipStatus()
        }
    }

    //会员等级
    fun getMembershipLevel(): Int {
        // Returns the last level set, which is 0 until checkPendingPayment or a completed purchase
        // assigns it.
        return membershipLevel
    }

    fun loadUserInfo() {
        val uInfo = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
        Log.d(logTag, "getUinfo: $uInfo")
        // Only success is handled. The view update is posted to the UI thread before it touches
        // the view, and no failure path exists here.
        AppWallNetwork.queryMemberStatus(
            activity, uInfo,
            object : MemberStatusCallback {
                override fun onSuccess() {
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            view!!.initLoginStatus()
                        }
                    })
                }
            })
    }

    // 初始化并启动连接
    fun startBillingConnection() {
        // An existing client is reused, but every call starts a new connection. Pending purchases
        // are enabled, but they reach onPurchasesUpdated and are then filtered out because their
        // state is not PURCHASED.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                DebugLogger.getInstance().debug(
                    logTag,
                    "googlePlay" + "-----onBillingSetupFinished code:" + billingResult.getResponseCode()
                )
                // On a failed setup nothing is cached, so later launches fall back to the
                // toast-and-reconnect path.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySubsSkuDetails()
                    queryInAppSkuDetails()
                } else {
                    DebugLogger.getInstance().debug(logTag, "googlePlay" + "-----google支付服务不可用")
                }
            }

            // A disconnect is only logged, with no retry here. Reconnection happens when
            // launchCachedBillingFlow finds an empty cache.
            override fun onBillingServiceDisconnected() {
                DebugLogger.getInstance().debug(
                    logTag,
                    "googlePlay" + "-----onBillingServiceDisconnected, google支付服务不可用"
                )
            }
        })
    }

    /**
     * Consumes each one-time purchase separately and asynchronously; consuming lets the same
     * product be bought again. A failure is only logged and is not retried.
     */
    private fun consumePurchases(purchases: List<Purchase>) {
        DebugLogger.getInstance().debug(
            logTag,
            "googlePlay" + "---consumeGold-----purchases.size:" + purchases.size
        )
        for (purchase in purchases) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient!!.consumeAsync(
                consumeParams,
                object : ConsumeResponseListener {
                    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            //消耗商品成功
                            AppPrefs.putBoolean2(activity, AppPrefs.payVipKey, true)
                            DebugLogger.getInstance().debug(
                                logTag,
                                "consumeGold消耗商品成功 purchaseToken:$purchaseToken"
                            )
                        } else {
                            //消耗商品失败
                            DebugLogger.getInstance().debug(
                                logTag,
                                "googlePlay" + "---consumeGold消耗商品失败 purchaseToken:$purchaseToken"
                            )
                        }
                    }
                })
        }
    }

    /**
     * Must be called before the billing flow completes, because onPurchasesUpdated reads the value
     * only when the callback arrives.
     */
    fun setPurchaseType(type: Int) {
        purchaseType = type
    }

    //支付回调
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val billingCode = billingResult.responseCode
        DebugLogger.getInstance().debug(logTag, "googlePlay" + "-----支付回调onPurchasesUpdated code:" + billingCode)
        // Every non-OK code, including a user cancel, goes to the failure branch below.
        if (billingCode == BillingClient.BillingResponseCode.OK) {
            //支付成功
            DebugLogger.getInstance().debug(
                logTag,
                "googlePlay" + " success支付成功回调, purchases:$purchases"
            )
            // Only PURCHASED entries are kept. PENDING ones are dropped, so nothing is recorded or
            // reported for them.
            val completedPurchases = purchases
                ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.toMutableList()
            // With a null list or no completed purchase, nothing else happens, not even the
            // failure event.
            if (!completedPurchases.isNullOrEmpty()) {
                try {
                    FlurryAgent.logEvent("90004_payment_successful")
                    val userOpenId = AppPrefs.getString3(activity, AppPrefs.userOpenIdKey)
                    // Only the first purchase's order id, token and SKU are stored and sent to the
                    // server. Every completed purchase is still consumed or acknowledged below.
                    val payOrderId = completedPurchases.get(0).orderId
                    val purchaseToken = completedPurchases.get(0).purchaseToken
                    //商品名称
                    val paySkuId = if (completedPurchases.get(0).skus.size > 0) {
                        completedPurchases.get(0).skus.get(0).also {
                            PrefsHelper.putString(activity, AppPrefs.paySkuIdKey, it)
                        }
                    } else {
                        ""
                    }
                    // These values are written before the asynchronous server check. If that check
                    // never completes, checkPendingPayment can rebuild it from them; clearing
                    // key_google_pay_st marks the order as bought but not confirmed.
                    AppPrefs.putBoolean2(activity, AppPrefs.payVipKey, true)
                    PrefsHelper.putBoolean(activity, "key_google_pay_st", false)
                    PrefsHelper.putString(activity, AppPrefs.payOrderIdKey, payOrderId)
                    PrefsHelper.putString(activity, AppPrefs.payPurchaseTokenKey, purchaseToken)
                    //存储金额
                    val money = when (purchaseType) {
                        2 -> {
                            membershipLevel = 1
                            10.99
                        }

                        1 -> {
                            membershipLevel = 1
                            6.99
                        }

                        else -> {
                            membershipLevel = 2
                            24.99
                        }
                    }
                    // Both are saved as strings, for example "10.99" and "2". checkPendingPayment
                    // parses the order type back to rebuild the level.
                    AppPrefs.putString2(activity, AppPrefs.payOrderMoneyKey, "$money")
                    AppPrefs.putString2(activity, AppPrefs.payOrderTypeKey, "$purchaseType")
                    // 消耗商品
                    if (paySkuId == ProductSkus.lifeLongSku) {
                        consumePurchases(completedPurchases)
                    } else {
                        //订阅
                        acknowledgePurchases(completedPurchases)
                    }

                    // Drops any error code left by an earlier failed attempt.
                    paymentExtras.remove("errorCode")
                    paymentExtras.put("orderId", payOrderId.toString())

                    val logger = AppEventsLogger.newLogger(activity)
                    // The amount logged is the fixed value chosen from purchaseType, in USD, not
                    // the price in SkuDetails.
                    logger.logPurchase(BigDecimal.valueOf(money), Currency.getInstance("USD"))
                    checkPayAndShowResult(
                        userOpenId,
                        payOrderId.toString(),
                        purchaseToken,
                        paySkuId,
                        true
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            FlurryAgent.logEvent("90005_payment_failed")
            // Stores the response code as text, for example "1".
            paymentExtras["errorCode"] = "" + billingCode
            DebugLogger.getInstance().debug(
                logTag,
                "googlePlay" + " success支付失败回调, error:" + billingResult.debugMessage
            )
        }
    }

    /**
     * Acknowledges each subscription purchase asynchronously. The result is only logged, and
     * failures are not retried.
     */
    private fun acknowledgePurchases(purchases: MutableList<Purchase>) {
        for (purchase in purchases) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient!!.acknowledgePurchase(
                acknowledgePurchaseParams,
                object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            //订阅服务成功
                            DebugLogger.getInstance().debug(logTag, "acknowledgePurchase订阅服务成功")
                        } else {
                            //订阅服务失败
                            DebugLogger.getInstance().debug(
                                logTag,
                                "googlePlay" + "---acknowledgePurchase订阅服务失败"
                            )
                        }
                    }
                })
        }
    }

    fun launchCachedBillingFlow(skuName: String?) {
        // skuName is a SKU id used as the preference key that the SKU queries wrote.
        val sku = AppPrefs.getString3(activity, skuName)
        if (!TextUtils.isEmpty(sku)) {
            launchBillingFlow(GsonHolder.gson.fromJson(sku, SkuDetails::class.java))
        } else {
            // Reconnecting refills the cache for a later attempt; the user has to start the
            // purchase again.
            ToastUtil.showLongToast("Initialization of Google payment failed, please confirm that the network is normal, try again later")
            startBillingConnection()
        }
    }

    //启动支付
    private fun launchBillingFlow(skuDetails: SkuDetails?) {
        DebugLogger.getInstance().debug(logTag, "googlePlay" + "-----" + skuDetails)
        if (skuDetails == null) {
            ToastUtil.showLongToast("Initialization of Google payment failed, please confirm that the network is normal, try again later")
            return
        }
        val flowParams = BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetails)
        }.build()
        try {
            // This code only says whether the purchase screen opened. The purchase outcome arrives
            // later in onPurchasesUpdated. A missing client throws here and is caught below.
            val responseCode = billingClient!!.launchBillingFlow(activity, flowParams).responseCode
            DebugLogger.getInstance().debug(
                logTag,
                "googlePlay" + "-----launchBillingFlow code:" + responseCode
            )
        } catch (e: Exception) {
            DebugLogger.getInstance().error("googlePlay error" + ":" + e.message)
            e.printStackTrace()
        }
    }


    /**
     * Every path opens PayResultActivity and then finishes the hosting activity. Only isCheckPay =
     * true consults the server; false always shows an unsuccessful result.
     */
    fun checkPayAndShowResult(
        userOpenId: String,
        orderId: String,
        purchaseToken: String,
        skuId: String,
        isCheckPay: Boolean
    ) {
        if (isCheckPay) {
            // 向服务端获取是否已经成功下单的标识，然后跳转到售卖结果页
            val request = CheckPayRequest(membershipLevel, skuId, purchaseToken, orderId)
            TransServiceImpl().checkPay(
                compositeDisposable,
                request,
                object : MovieBeanObserver<CheckPayStatusBean>() {
                    override fun onBusinessSuccess(
                        response: MovieBaseResponse<CheckPayStatusBean>,
                        entity: CheckPayStatusBean
                    ) {
                        super.onBusinessSuccess(response, entity)
                        // Only SUCCESS_PAY shows success. Any other status shows failure but still
                        // runs the flag reset below.
                        if (entity.pstatus == CheckPayStatusBean.SUCCESS_PAY) {
                            PayResultActivity.startActivity(
                                view!!.getCurrentActivity(),
                                true,
                                membershipLevel,
                                skuId,
                                purchaseToken,
                                orderId
                            )
                        } else {
                            PayResultActivity.startActivity(
                                view!!.getCurrentActivity(),
                                false,
                                membershipLevel,
                                skuId,
                                purchaseToken,
                                orderId
                            )
                        }
                        activity.finish()
                        ActivityTracker.getInstance().setSyncEnabled(false)
                        ActivityTracker.getInstance().syncNow()
                        // After any business response the pending state is cleared:
                        // key_google_pay_st returns to true, so checkPendingPayment stops
                        // re-reporting this order.
                        PrefsHelper.putBoolean(activity, "key_pay_report", false)
                        PrefsHelper.putBoolean(activity, "key_google_pay_st", true)
                    }

                    // On an error the flags stay untouched, so checkPendingPayment still treats
                    // the order as pending on a later visit.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        PayResultActivity.startActivity(
                            view!!.currentActivity,
                            false,
                            membershipLevel,
                            skuId,
                            purchaseToken,
                            orderId
                        )
                        activity.finish()
                    }

                    // As with onError, the result page shows failure and the pending flags are
                    // kept.
                    override fun onBizError(response: MovieBaseResponse<CheckPayStatusBean>) {
                        super.onBizError(response)
                        PayResultActivity.startActivity(
                            view!!.currentActivity,
                            false,
                            membershipLevel,
                            skuId,
                            purchaseToken,
                            orderId
                        )
                        activity.finish()
                    }
                })
        } else {
            PayResultActivity.startActivity(
                view!!.currentActivity,
                false,
                membershipLevel,
                skuId,
                purchaseToken,
                orderId
            )
            activity.finish()
        }
    }


}
