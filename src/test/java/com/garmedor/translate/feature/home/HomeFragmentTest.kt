/*
 * Robolectric tests for the Home tab of AiMainActivity. They cover picking a language pair through
 * SearchActivity and swapping it, and the float-ball switch with and without the overlay
 * permission. JUnit makes a new class instance for each test, so each test gets a fresh, fully
 * set-up activity from the field initializers, and destroy ends it afterwards. The home getter
 * looks up the single HomeFragment's view on every access. Started activities and dialogs are read
 * through Robolectric shadows, and the main looper is idled after clicks whose effects are posted.
 */
package com.garmedor.translate.feature.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.cache.CacheManager
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.search.SearchActivity
import com.garmedor.translate.feature.userguide.AccessibilityDialogFragment
import com.garmedor.translate.feature.userguide.AuthorityGuideDialog
import com.garmedor.translate.feature.userguide.TeachingDialog
import com.garmedor.translate.feature.webview.KotlinWebViewActivity
import com.garmedor.translate.nextStartedService
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.waitForStartUp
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
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() runs create, start, postCreate, resume and visible, so the Home tab is attached and
     * laid out before any test body runs.
     */
    private val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
    private val main = controller.get()
    /**
     * single() fails the test if the fragment manager holds no HomeFragment or more than one.
     */
    private val home: View
        get() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    @After
    fun destroy() {
        // Runs the activity through pause, stop and destroy after each test, in the order Android
        // uses.
        controller.pause().stop().destroy()
    }

    private fun label(id: Int) = home.findViewById<TextView>(id).text.toString()

    /** Opens the picker from a Home row, searches [name] there, taps the one match and hands the answer back. */
    private fun pick(row: Int, name: String, type: Int) {
        home.findViewById<View>(row).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The row must launch SearchActivity for a result. The "type" extra tells which side is
        // being picked: the tests pass 1 for rl_your_lan and 2 for rl_other_lan.
        assertEquals(SearchActivity::class.java.name, request.intent.component!!.className)
        assertEquals(type, request.intent.getIntExtra("type", 0))
        // The picker is built from the very intent Home sent, so it sees the same type extra.
        val picker = Robolectric.buildActivity(SearchActivity::class.java, request.intent).setup().get()
        // Only setting the text is not enough here; the IME search action is what the test uses to
        // run the search.
        picker.findViewById<EditText>(R.id.et_search).apply { setText(name) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = picker.findViewById<RecyclerView>(R.id.recycler_language)
        // The list gets no layout pass of its own in this test. Measuring and laying it out at
        // 1080x1920 creates the row views, so getChildAt(0) returns the first match rather than
        // null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        // The picker's result code and intent go back to main with the original request intent, so
        // the result is matched to the request Home made.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Runs any main-looper work posted while the result was handled, before the caller reads
        // labels or prefs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPickedPairIsStoredShownAndSwapped() {
        pick(R.id.rl_your_lan, "Español", 1)
        pick(R.id.rl_other_lan, "English", 2)
        assertEquals(app.getString(R.string.lang_es), label(R.id.tv_yours_lan))
        assertEquals(app.getString(R.string.lang_en), label(R.id.tv_others_lan))
        // Each side keeps a display name and a code. For example, picking Español for side 1
        // stores "Español/Castellano" and "es".
        assertEquals(listOf("Español/Castellano", "es", "English", "en"),
            listOf(TranslatePrefs.languageName, TranslatePrefs.language, TranslatePrefs.sendLanguageName, TranslatePrefs.languageToSend))

        // Seeds a cached translation so the swap can be shown to drop it: after the arrow click,
        // CacheManager["hola"] is null.
        CacheManager.put("hola", "hello")
        home.findViewById<View>(R.id.iv_change_arrow).performClick()
        assertEquals(app.getString(R.string.lang_en), label(R.id.tv_yours_lan))
        assertEquals(app.getString(R.string.lang_es), label(R.id.tv_others_lan))
        assertEquals(listOf("English", "en", "Español/Castellano", "es"),
            listOf(TranslatePrefs.languageName, TranslatePrefs.language, TranslatePrefs.sendLanguageName, TranslatePrefs.languageToSend))
        assertNull(CacheManager["hola"])
    }

    private fun <T> shown(type: Class<T>) = main.fragmentManager.fragments.filterIsInstance(type)

    @Test
    fun withoutPermissionsTheBallSwitchOpensTheGuideItsSettingsAndTheHelpPage() {
        // the one-time accessibility prompt leads to the accessibility settings
        (shown(AccessibilityDialogFragment::class.java).single().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // The guide count is taken first because the assertion is relative: one click on the
        // switch must add exactly one more guide.
        val guides = shown(AuthorityGuideDialog::class.java).size
        home.findViewById<View>(R.id.iv_ball_tf).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(guides + 1, shown(AuthorityGuideDialog::class.java).size)
        // last() takes the guide the click just added.
        val guide = shown(AuthorityGuideDialog::class.java).last().view!!
        guide.findViewById<View>(R.id.btn_suspended).performClick()
        // nextStartedActivity removes the intent it returns, so the next assertion sees the next
        // screen started.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).nextStartedActivity.action)
        guide.findViewById<View>(R.id.btn_barrier_free).performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // Skipping the guide leads to the TeachingDialog, whose introduction button opens
        // KotlinWebViewActivity.
        guide.findViewById<View>(R.id.tv_jump_over).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shown(TeachingDialog::class.java).single().view!!.findViewById<View>(R.id.btn_introduction).performClick()
        assertEquals(KotlinWebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun withPermissionsTheBallSwitchTurnsTheBallOnAndFollowsItsStatus() {
        // With the overlay permission granted, the switch starts the ball instead of opening the
        // guide.
        ShadowSettings.setCanDrawOverlays(true)
        waitForStartUp()
        val recognizer = Robolectric.buildService(TextRecognizeService::class.java).create()
        // onServiceConnected is protected and is normally called by the system after binding, so
        // the test calls it by reflection.
        ReflectionHelpers.callInstanceMethod<Any>(recognizer.get(), "onServiceConnected")
        val switch = home.findViewById<ImageView>(R.id.iv_ball_tf)
        try {
            switch.performClick()
            // The click only records a start request. The service is built from that recorded
            // intent, and its onStartCommand is run with flags 0 and start id 1.
            val ball = Robolectric.buildService(FloatBallService::class.java, nextStartedService(FloatBallService::class.java)).create().startCommand(0, 1)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(FloatBallManager.isBallEnabled())
            // The switch keeps its on/off state as a Boolean tag.
            assertEquals(true, switch.tag)

            // turned off elsewhere (the accessibility service unbound): the ball's status broadcast resets the switch
            FloatBallManager.closeBall(app, false, false)
            // closeBall records another start of FloatBallService, which is delivered to the same
            // service instance as start id 2.
            ball.withIntent(nextStartedService(FloatBallService::class.java)).startCommand(0, 2)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(FloatBallManager.isBallEnabled())
            assertEquals(false, switch.tag)
            ball.destroy()
        } finally {
            // finally destroys the recognizer even when an assertion fails, so its service does
            // not outlive the test.
            recognizer.destroy()
        }
    }
}
