/*
 * Robolectric tests of AiMainActivity's navigation. Bottom tabs switch which BaseFragmentTemp is
 * visible, the bounce menu starts feature screens, EventBus events and the notification request
 * code route to a tab or screen, and back does not finish the activity. JUnit builds a new class
 * instance per test, so each test gets a fresh, set-up activity that destroy ends afterwards.
 * shownTab and started are the two probes every test uses: one for the visible tab, one for the
 * screens launched.
 */
package com.garmedor.translate.feature.model.main

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.garmedor.translate.event.FloatEvent
import com.garmedor.translate.event.SkipEvent
import com.garmedor.translate.feature.home.HomeFragment
import com.garmedor.translate.feature.model.artword.ArtWordActivity
import com.garmedor.translate.feature.model.member.MemberFragment
import com.garmedor.translate.feature.model.ocrtrans.OcrReaderTransActivity
import com.garmedor.translate.feature.model.voicetrans.VoiceTranslationActivity
import com.garmedor.translate.feature.setup.FunctionGuideFragment
import com.garmedor.translate.feature.setup.SetupFragment
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.zk.libthirdsdk.utils.MoreAppActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class AiMainActivityTest {
    private val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
    private val main = controller.get()

    @After
    fun destroy() {
        controller.pause().stop().destroy()
    }

    private fun shownTab(screen: AiMainActivity = main): Class<*> {
        // Idles first so posted fragment transactions have run before the visible tab is read.
        shadowOf(Looper.getMainLooper()).idle()
        // single { !it.isHidden } fails if no tab, or more than one tab, is visible, so two tabs
        // shown at once also fail a test.
        return screen.supportFragmentManager.fragments.filterIsInstance<BaseFragmentTemp<*>>().single { !it.isHidden }.javaClass
    }

    /** The screens started since the last call, oldest first. */
    private fun started(): List<String> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .map { it.component!!.className }.toList().asReversed()

    @Test
    fun eachTabShowsItsFragment() {
        // Home is the tab shown at start.
        assertEquals(HomeFragment::class.java, shownTab())
        // The list ends on Home, so the loop also checks returning to the first tab.
        for ((tab, fragment) in listOf(
            R.id.main_btn_member_layout to MemberFragment::class.java,
            R.id.main_btn_functionGuide_layout to FunctionGuideFragment::class.java,
            R.id.main_btn_setup_layout to SetupFragment::class.java,
            R.id.main_btn_home_layout to HomeFragment::class.java)) {
            main.findViewById<View>(tab).performClick()
            assertEquals(fragment, shownTab())
        }
    }

    /** Rebuilt from its saved state (a rotation), the screen shows Home alone, not over the tabs it had. */
    @Test
    fun aRecreatedScreenShowsOneTab() {
        main.findViewById<View>(R.id.main_btn_setup_layout).performClick()
        assertEquals(SetupFragment::class.java, shownTab())
        // recreate() rebuilds the activity through saved state; the rebuilt screen must show Home
        // even though Setup was showing.
        assertEquals(HomeFragment::class.java, shownTab(controller.recreate().get()))
    }

    @Test
    fun eachBounceMenuItemStartsItsScreen() {
        // Drains screens started during setup, so the first comparison sees only the menu's
        // launch.
        started()
        for ((item, screen) in listOf(
            R.id.ll_home_photo to OcrReaderTransActivity::class.java,
            R.id.ll_home_voice to VoiceTranslationActivity::class.java,
            R.id.ll_home_artword to ArtWordActivity::class.java,
            R.id.ll_home_appwall to MoreAppActivity::class.java)) {
            // The subpage icon opens the bounce menu before each item is clicked.
            main.findViewById<View>(R.id.main_home_subpage_icon).performClick()
            main.findViewById<View>(item).performClick()
            // Each item must start exactly one screen, its own.
            assertEquals(listOf(screen.name), started())
        }
    }

    @Test
    fun eventsAndNotificationCodesReachTheirScreens() {
        // Drains earlier starts so the next list holds only what the float event causes.
        started()
        EventBus.getDefault().post(SkipEvent("member"))
        assertEquals(MemberFragment::class.java, shownTab())
        // The FLOAT_VOICE event records two starts of AiMainActivity followed by
        // VoiceTranslationActivity.
        EventBus.getDefault().post(FloatEvent(AiMainActivity.FLOAT_VOICE))
        assertEquals(listOf(AiMainActivity::class.java.name, AiMainActivity::class.java.name, VoiceTranslationActivity::class.java.name), started())

        // the main-screen notification (177) brings the Home tab back
        controller.pause().newIntent(Intent().putExtra("requestCode", AiMainActivity.NOTIFICATION_TOOLS_MAIN)).resume()
        assertEquals(HomeFragment::class.java, shownTab())

        // back keeps the screen and its tabs: the task moves back instead
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        // The key is consumed (onKeyDown returns true) and the activity does not begin finishing.
        assertFalse(main.isFinishing)
    }
}
