package com.garmedor.translate.feature.model.member

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garmedor.translate.billing.LoginActivity
import com.garmedor.translate.feature.model.main.AiMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class MemberFragmentTest {

    @Test
    fun signedOutMemberTabShowsNoLoginAndSubscribeAsksToSignIn() {
        val main = Robolectric.buildActivity(AiMainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_btn_member_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val member = main.supportFragmentManager.fragments.filterIsInstance<MemberFragment>().single().requireView()
        assertEquals(main.getString(R.string.text_no_login), member.findViewById<TextView>(R.id.user_name).text)

        shadowOf(main).clearNextStartedActivities()
        member.findViewById<View>(R.id.button_subscribe).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
