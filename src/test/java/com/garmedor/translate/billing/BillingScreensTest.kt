/*
 * Covers two billing screens. LoginActivity shows its agreement text with exactly one
 * AgreementSpan, and it stays open with no stored open id when the Google sign-in result comes
 * back cancelled. PayResultActivity picks its failure or success text from the boolean "result"
 * extra. On success, tapping the button finishes the screen and sets SetupFragment.userRequest.
 */
package com.garmedor.translate.billing

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.garmedor.translate.feature.setup.SetupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import translate.smartranit.language.text.R
import com.zk.libthirdsdk.utils.AppPrefs

@RunWith(RobolectricTestRunner::class)
class BillingScreensTest {

    @Test
    fun loginScreenLinksTheAgreementAndAFailedGoogleSignInLeavesTheUserSignedOut() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val agree = controller.get().findViewById<TextView>(R.id.agreeTitle).text as Spanned
        assertEquals(1, agree.getSpans(0, agree.length, AgreementSpan::class.java).size)

        // Request code 1000 with RESULT_CANCELED and no data is fed straight to the screen. The
        // assertions need the stored open id to stay empty and the screen to stay open.
        controller.get().onActivityResult(1000, Activity.RESULT_CANCELED, null)
        assertTrue(AppPrefs.getString3(RuntimeEnvironment.getApplication(), AppPrefs.userOpenIdKey).isNullOrEmpty())
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun payResultShowsTheOutcomeAndASuccessAsksSetupToRefreshTheUser() {
        val failed = Robolectric.buildActivity(PayResultActivity::class.java, Intent().putExtra("result", false)).setup().get()
        assertEquals(failed.getString(R.string.text_have_paid_check_result), failed.findViewById<TextView>(R.id.btn_pay_result).text)

        // The static flag is cleared first, so the assertTrue at the end can only pass because of
        // the click.
        SetupFragment.userRequest = false
        val paid = Robolectric.buildActivity(PayResultActivity::class.java, Intent().putExtra("result", true)).setup().get()
        assertEquals(paid.getString(R.string.text_payment_successful), paid.findViewById<TextView>(R.id.txt_pay_result).text)
        paid.findViewById<View>(R.id.btn_pay_result).performClick()
        assertTrue(paid.isFinishing)
        assertTrue(SetupFragment.userRequest)
    }
}
