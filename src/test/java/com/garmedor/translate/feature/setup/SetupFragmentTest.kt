/*
 * Checks the Setup tab of the main screen. It covers whether each row starts its screen or intent,
 * whether the rating dialog sends high scores to the store and low ones to feedback, whether the
 * member row switches the visible fragment, and whether the profile follows the saved nickname and
 * paid flags. Each test gets its own main activity, which the After hook tears down. The helpers
 * click, drain the main looper, then read the latest intent recorded by the application's shadow.
 */
package com.garmedor.translate.feature.setup

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.garmedor.translate.billing.LoginActivity
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.model.member.MemberFragment
import com.garmedor.translate.feature.offline.OfflineModeActivity
import com.garmedor.translate.feature.webview.KotlinWebViewActivity
import com.garmedor.translate.mvp.BaseFragmentTemp
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.MoreAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class SetupFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is built when the test instance is created, and JUnit creates one instance per test, so
     * each test has its own main screen, destroyed in destroy.
     */
    private val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
    private val main = controller.get()

    @After
    fun destroy() {
        controller.pause().stop().destroy()
    }

    /**
     * Work that a click posts to the main looper takes effect only after this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The main screen on its Setup tab: the tab's view. */
    private fun setupTab(): View {
        main.findViewById<View>(R.id.main_btn_setup_layout).performClick()
        idle()
        // single() fails the test if switching tabs left no Setup fragment, or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<SetupFragment>().single().requireView()
    }

    /** What the last started intent opens: its screen's class, or its action, with its page or target. */
    private fun lastStarted(): String {
        // The sequence is lazy, so first() pulls only the newest recorded intent and leaves older
        // ones queued. It throws NoSuchElementException when nothing was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first()
        // Explicit intents name their screen class. Implicit ones, such as the settings or store
        // intent, are told apart by their action.
        val target = intent.component?.className ?: intent.action
        // The page comes from the web screen's DATA_URL extra, or else from the intent's data URI.
        // With neither, trim drops the trailing space so only the target is left, as for the
        // notification settings row.
        return "$target ${intent.getStringExtra(KotlinWebViewActivity.DATA_URL) ?: intent.dataString ?: ""}".trim()
    }

    private fun rate(stars: Int, setup: View): String {
        setup.findViewById<View>(R.id.layout_app_rating).performClick()
        idle()
        // The dialog is looked up on the platform fragment manager, not the support one, under
        // SetupFragment's simple name as its tag.
        val dialog = main.fragmentManager.findFragmentByTag(SetupFragment::class.java.simpleName) as RatingDialogFragment
        // stars is 1-based: rate(5, …) clicks iv_score_5 and rate(2, …) clicks iv_score_2.
        // score_click then submits the score.
        dialog.view!!.findViewById<View>(listOf(R.id.iv_score_1, R.id.iv_score_2, R.id.iv_score_3, R.id.iv_score_4, R.id.iv_score_5)[stars - 1]).performClick()
        dialog.view!!.findViewById<View>(R.id.score_click).performClick()
        idle()
        return lastStarted()
    }

    @Test
    fun eachRowStartsItsScreenOrIntent() {
        val setup = setupTab()
        val web = KotlinWebViewActivity::class.java.name
        // Each pair holds a row and the string that lastStarted must build from what that row
        // starts.
        for ((row, opens) in listOf(
            R.id.layout_function_guide to "$web http://apps.vendor.example/h5page/trans/help/en",
            R.id.layout_show_notice to Settings.ACTION_APP_NOTIFICATION_SETTINGS,
            R.id.layout_feedback to "$web http://apps.vendor.example/h5app/suggest/translate.smartranit.language.text/15c689",
            R.id.layout_privacy_policy to "$web http://www.vendor.example/privacy/translator-privacy.html",
            R.id.user_name to LoginActivity::class.java.name,
            R.id.layout_offline_mode to OfflineModeActivity::class.java.name,
            R.id.layout_more_app to MoreAppActivity::class.java.name)) {
            setup.findViewById<View>(row).performClick()
            assertEquals(opens, lastStarted())
        }

        setup.findViewById<View>(R.id.layout_share).performClick()
        // Share goes through a chooser, so the started intent wraps the ACTION_SEND intent in
        // EXTRA_INTENT, and that inner intent is the one checked.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to app.getString(R.string.share_with_friends), share.action to share.getStringExtra(Intent.EXTRA_TEXT))

        // four or five stars: the store page; fewer: the feedback page
        assertEquals("android.intent.action.VIEW market://details?id=translate.smartranit.language.text", rate(5, setup))
        assertEquals("$web http://apps.vendor.example/h5app/suggest/translate.smartranit.language.text/15c689", rate(2, setup))

        setup.findViewById<View>(R.id.layout_member_vip).performClick()
        idle()
        // The member screen is found as the only BaseFragmentTemp left unhidden, since the other
        // tab fragments stay added.
        assertEquals(MemberFragment::class.java,
            main.supportFragmentManager.fragments.filterIsInstance<BaseFragmentTemp<*>>().single { !it.isHidden }.javaClass)
    }

    @Test
    fun signedOutThenPaidProfile() {
        val setup = setupTab()
        assertEquals(app.getString(R.string.text_no_login), setup.findViewById<TextView>(R.id.user_name).text)
        assertEquals(View.VISIBLE, setup.findViewById<View>(R.id.layout_member_vip).visibility)
        assertEquals(View.GONE, setup.findViewById<View>(R.id.iv_vip_status).visibility)

        // paid on another screen, back on the tab: name and badge, no member row
        AppPrefs.putString2(app, AppPrefs.userNicknameKey, "Ana")
        AppPrefs.putBoolean2(app, AppPrefs.payVipKey, true)
        // The tab rereads the saved nickname and paid flag on resume, so a pause and resume acts
        // as coming back from another screen.
        controller.pause().resume()
        assertEquals("Ana", setup.findViewById<TextView>(R.id.user_name).text)
        assertEquals(View.VISIBLE, setup.findViewById<View>(R.id.iv_vip_status).visibility)
        assertEquals(View.GONE, setup.findViewById<View>(R.id.layout_member_vip).visibility)
    }
}
