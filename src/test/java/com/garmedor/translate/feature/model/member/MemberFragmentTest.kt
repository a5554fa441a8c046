/*
 * Robolectric tests of the member tab and the account and payment flows behind it. They cover
 * Facebook sign-in through LoginActivity against a StandInServer, a plan tap when billing is
 * unavailable, and purchases confirmed by the server through PayResultActivity. Sign-in answers
 * and purchases are injected directly through facebookAnswers and purchase, and await waits until
 * the server's answers have arrived. Every screen is opened through open so close can destroy it;
 * close also stops the server and clears the Facebook session and the UserRepository singleton. To
 * test failures, some tests stop the server and set the "translate.server" property to its
 * address, then start a new server for the success path.
 */
package com.garmedor.translate.feature.model.member

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.garmedor.translate.billing.LoginActivity
import com.garmedor.translate.billing.PayResultActivity
import com.garmedor.translate.data.user.UserRepository
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.service.prefs.PrefsHelper
import com.garmedor.translate.utils.VipChecker
import com.garmedor.translate.waitFor
import com.zk.libthirdsdk.utils.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.AccountRoutes
import standin.StandInServer
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class MemberFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * var, because tests replace it with a freshly started server after stopping it.
     */
    private var server = StandInServer.start()
    /**
     * Every controller opened by the test, so close can tear each one down.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun close() {
        // Screens that already finished and were destroyed are skipped.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
        // the Facebook SDK keeps its session for the process: take the test's answer back
        LoginManager.getInstance().logOut()
        // UserRepository keeps the context (and store) of its first caller: the next test gets its own
        ReflectionHelpers.setStaticField(UserRepository::class.java, "instance", null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Records the controller before setup, then returns the running activity.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    /** Waits on the main looper, where the account client answers. */
    private fun await(done: () -> Boolean) {
        waitFor(done)
        // Asserting again after waiting makes a timeout fail here, at the step that never
        // completed.
        assertTrue(done())
    }

    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * Opens a new main screen each call and switches it to the member tab, so each call reads
     * freshly loaded state.
     */
    private fun memberTab(): Pair<AiMainActivity, View> {
        val main = open(AiMainActivity::class.java)
        main.findViewById<View>(R.id.main_btn_member_layout).performClick()
        idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<MemberFragment>().single().requireView()
    }

    private fun member(main: AiMainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MemberFragment>().single()

    /** The answer of a Facebook sign-in (only a test gives one): the SDK's current token and profile. */
    private fun facebookAnswers(id: String) {
        // The token carries the app's own Facebook app id from resources and the given user id;
        // the remaining fields are null.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token-$id", app.getString(R.string.facebook_app_id), id, null, null, null, null, null, null, null))
        Profile.setCurrentProfile(Profile(id, "Ann", null, "Lee", "Ann Lee", null))
    }

    /** Member tab -> avatar -> LoginActivity, which takes the Facebook answer to the account server. */
    private fun signIn(id: String): LoginActivity {
        val (main, member) = memberTab()
        facebookAnswers(id)
        // Clearing first makes started(main) return the intent the avatar click launches.
        shadowOf(main).clearNextStartedActivities()
        member.findViewById<View>(R.id.user_photo).performClick()
        // LoginActivity is built from the intent the avatar click started, so it sees the same
        // extras.
        return open(LoginActivity::class.java, started(main))
    }

    /** A purchase as Play Billing hands it to the app's PurchasesUpdatedListener (only a test gives one). */
    private fun purchase(main: AiMainActivity, orderId: String, sku: String) = member(main).presenter!!.onPurchasesUpdated(
        BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        mutableListOf(Purchase("{\"orderId\":\"$orderId\",\"productId\":\"$sku\",\"purchaseToken\":\"token-$orderId\",\"purchaseState\":0}", "")))

    private fun tapPlanAndSubscribe(member: View, plan: Int) {
        member.findViewById<View>(plan).performClick()
        member.findViewById<View>(R.id.button_subscribe).performClick()
    }

    /** A new main screen's Setup tab, which fetches the user when a payment asked for it. */
    private fun setupTabFetchesTheUser() {
        // Switching to Setup on a new main screen is what fetches the user again after a payment.
        open(AiMainActivity::class.java).findViewById<View>(R.id.main_btn_setup_layout).performClick()
        idle()
    }

    @Test
    fun signedOutMemberTabShowsNoLoginAndSubscribeAsksToSignIn() {
        val (main, member) = memberTab()
        assertEquals(main.getString(R.string.text_no_login), member.findViewById<TextView>(R.id.user_name).text)

        shadowOf(main).clearNextStartedActivities()
        // A signed-out subscribe tap starts LoginActivity instead of billing.
        member.findViewById<View>(R.id.button_subscribe).performClick()
        assertEquals(LoginActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun noAnswerSavesNothingAFailedSignInClearsTheOpenIdAndLogsOutAFacebookSignInSavesTheServersUser() {
        val unanswered = open(LoginActivity::class.java)
        // Neither button has an SDK answer to use here, so nothing should be saved and the screen
        // stays open.
        unanswered.findViewById<View>(R.id.ll_google_login).performClick()
        unanswered.findViewById<View>(R.id.ll_facebook_login).performClick()
        idle()
        assertTrue(AppPrefs.getString3(app, AppPrefs.userOpenIdKey).isNullOrEmpty())
        assertFalse(unanswered.isFinishing)

        // The server is stopped and its address set as "translate.server", so this sign-in takes
        // the error path.
        server.stop()
        System.setProperty("translate.server", server.baseUrl())
        val failed = signIn("fb-1002")
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.text_login_auth_error_tip) }
        // A failed sign-in leaves the open id as an empty string and clears the Facebook token.
        assertEquals("", AppPrefs.getString3(app, AppPrefs.userOpenIdKey))
        assertNull(AccessToken.getCurrentAccessToken())
        assertFalse(failed.isFinishing)

        server = StandInServer.start()
        val login = signIn("fb-1001")
        await { login.isFinishing }
        assertEquals("fb-1001", AppPrefs.getString3(app, AppPrefs.userOpenIdKey))
        assertEquals("Ann Lee", AppPrefs.getString3(app, AppPrefs.userNicknameKey))
        // The user saved from the server's answer is not a VIP yet.
        assertEquals(0, UserRepository.getInstance(app).getUser()!!.isvip)
        val (_, member) = memberTab()
        assertEquals("Ann Lee", member.findViewById<TextView>(R.id.user_name).text)
    }

    @Test
    fun withBillingUnavailableAPlanTapEndsUnpaidAndSaysSo() {
        signIn("fb-2001").also { login -> await { login.isFinishing } }
        val (main, member) = memberTab()
        tapPlanAndSubscribe(member, R.id.ll_subscribe_month)
        idle()
        // With billing unavailable, the tap ends in the payment-initialisation toast. The
        // subscribe panel stays visible and neither payVipKey nor VipChecker reports VIP.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Initialization of Google payment failed"))
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.ll_subscribe).visibility)
        assertFalse(AppPrefs.getBoolean3(app, AppPrefs.payVipKey))
        assertFalse(VipChecker.isVip(app))
        assertFalse(main.isFinishing)
    }

    @Test
    fun aPaidPurchaseIsCheckedWithTheServerShownPaidAndMakesTheMemberVip() {
        signIn("fb-3001").also { login -> await { login.isFinishing } }
        val (main, member) = memberTab()
        tapPlanAndSubscribe(member, R.id.ll_subscribe_month)
        // Marks the order as paid on the server before the purchase arrives, so the server check
        // succeeds.
        AccountRoutes.PAID_ORDERS += "GPA.3001"
        shadowOf(main).clearNextStartedActivities()
        purchase(main, "GPA.3001", "vip_one_month")
        // The main screen finishes once the purchase is handled, after starting PayResultActivity.
        await { main.isFinishing }
        val result = started(main)
        assertEquals(PayResultActivity::class.java.name, result.component!!.className)
        assertTrue(result.getBooleanExtra("result", false))

        val paid = open(PayResultActivity::class.java, result)
        // The result button closes the paid screen.
        paid.findViewById<View>(R.id.btn_pay_result).performClick()
        assertTrue(paid.isFinishing)
        setupTabFetchesTheUser()
        await { VipChecker.isVip(app) }
        val (_, vipMember) = memberTab()
        // A VIP member sees no subscribe panel and sees the VIP badge.
        assertEquals(View.GONE, vipMember.findViewById<View>(R.id.ll_subscribe).visibility)
        assertEquals(View.VISIBLE, vipMember.findViewById<View>(R.id.iv_vip_status).visibility)
    }

    @Test
    fun anUnreportedPurchaseIsReportedAgainWithItsOrderTypeAndICheckClosesOncePaid() {
        signIn("fb-4001").also { login -> await { login.isFinishing } }
        val (main, member) = memberTab()
        tapPlanAndSubscribe(member, R.id.ll_subscribe_quarter)
        // The server is stopped, so reporting this purchase fails and the result extra comes out
        // false.
        server.stop()
        System.setProperty("translate.server", server.baseUrl())
        shadowOf(main).clearNextStartedActivities()
        purchase(main, "GPA.4001", "vip_six_month")
        await { main.isFinishing }
        assertFalse(started(main).getBooleanExtra("result", true))

        server = StandInServer.start()
        val (next, _) = memberTab()
        // The next main screen starts PayResultActivity for the unreported order: protype 1 for
        // the vip_six_month purchase, with its order id.
        val pending = started(next)
        assertEquals(1, pending.getIntExtra("protype", 0))
        assertEquals("GPA.4001", pending.getStringExtra("orderId"))
        val check = open(PayResultActivity::class.java, pending)
        check.findViewById<View>(R.id.btn_pay_result).performClick()
        // The order is not paid on the server yet, so the check turns key_pay_report false and the
        // screen stays open.
        await { !PrefsHelper.getBoolean(app, "key_pay_report", true) }
        assertFalse(check.isFinishing)

        AccountRoutes.PAID_ORDERS += "GPA.4001"
        // Once the order is paid, a second check closes the screen and sets key_google_pay_st.
        check.findViewById<View>(R.id.btn_pay_result).performClick()
        await { check.isFinishing }
        assertTrue(PrefsHelper.getBoolean(app, "key_google_pay_st", false))
        setupTabFetchesTheUser()
        await { VipChecker.isVip(app) }
    }
}
