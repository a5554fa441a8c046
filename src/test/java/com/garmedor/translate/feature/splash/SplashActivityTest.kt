/*
 * Covers how the splash screen routes. A first launch goes to the intro screen, whose button leads
 * to main, and later launches go straight to main. Remote switches are fetched into preferences,
 * and push extras are stored as messages before main and any link open. A server is started before
 * each test and stopped after it. The started helper drains every intent the application recorded,
 * so each call sees only what happened since the one before.
 */
package com.garmedor.translate.feature.splash

import android.content.Intent
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.garmedor.translate.R
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.userguide.TransitionActivity
import com.garmedor.translate.service.prefs.PrefsHelper
import com.garmedor.translate.utils.TranslatePrefs
import com.zk.libthirdsdk.utils.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned in startServer before every test.
     */
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
    }

    @After
    fun stopServer() = server.stop()

    /** The screens started since the last call, oldest first. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()

    /**
     * The !! throws on implicit intents, whose component is null, so this is used only where
     * explicit screens are expected.
     */
    private fun List<Intent>.names() = map { it.component!!.className }

    @Test
    fun firstLaunchGoesThroughTheIntroAndLaterLaunchesStraightToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intro = shadowOf(splash).nextStartedActivity
        assertEquals(TransitionActivity::class.java.name, intro.component!!.className)
        assertTrue(splash.isFinishing)

        val transition = Robolectric.buildActivity(TransitionActivity::class.java, intro).setup().get()
        transition.findViewById<View>(R.id.start_use_btn).performClick()
        assertEquals(listOf(AiMainActivity::class.java.name), started().names())
        // Pressing start stores authorityDialogKey as true, and the later launch in this test then
        // goes straight to main.
        assertTrue(PrefsHelper.getBoolean(app, TransitionActivity.authorityDialogKey, false))

        // the splash ad stand-in fills none, so the splash hands over to main at once
        val next = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(listOf(AiMainActivity::class.java.name), started().names())
        assertTrue(next.isFinishing)
    }

    @Test
    fun theRemoteSwitchesComeFromTheShortLinksRedirect() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The switches are written asynchronously, so the test polls every 20 ms for up to ten
        // seconds. Only showVoiceKey is awaited, and the search switch is read afterwards and
        // expected to be set as well.
        val deadline = System.currentTimeMillis() + 10_000
        while (AppPrefs.getString3(app, AppPrefs.showVoiceKey) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("1", AppPrefs.getString3(app, AppPrefs.showSearchKey))
        assertEquals("1", AppPrefs.getString3(app, AppPrefs.showVoiceKey))
    }

    @Test
    fun aPushIsKeptEvenWithoutABodyAndItsLinkOpensOverMain() {
        // Setting the intro flag first keeps these launches from routing to the intro screen.
        PrefsHelper.putBoolean(app, TransitionActivity.authorityDialogKey, true)
        val titleOnly = Intent(app, SplashActivity::class.java).putExtra("fm_title", "Update")
        Robolectric.buildActivity(SplashActivity::class.java, titleOnly).setup()
        // A push with a title but no fm_body is still saved, with empty content.
        assertEquals("", TranslatePrefs.pushMessages.single { it.title == "Update" }.content)
        assertEquals(listOf(AiMainActivity::class.java.name), started().names())

        // The upper-case FM_TITLE key is accepted as the title too, since the message is then
        // found under "News".
        val link = Intent(app, SplashActivity::class.java).putExtra("FM_TITLE", "News").putExtra("fm_body", "https://news.example/a")
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        assertEquals("https://news.example/a", TranslatePrefs.pushMessages.single { it.title == "News" }.content)
        // main, then the link in a custom tab over it
        val opened = started()
        assertEquals(AiMainActivity::class.java.name, opened[0].component!!.className)
        // EXTRA_SESSION marks a custom tabs intent, and that second intent opens the body's URL.
        assertTrue(opened[1].hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals("https://news.example/a", opened[1].dataString)
    }
}
