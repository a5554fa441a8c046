/*
 * Runs the main screen's app-wall menu item from start to end. SplashActivity, against
 * StandInServer, stores the app-wall switch in AppPrefs under "key_remod". tapAppWall opens the
 * bounce menu on AiMainActivity, taps the app-wall entry and returns the activity that was
 * started. The appnext value leads to MoreAppActivity. The h5 value opens the stored URL as a VIEW
 * intent for Chrome.
 */
package com.garmedor.translate.feature.appwall

import android.content.Intent
import android.view.View
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.splash.SplashActivity
import com.garmedor.translate.feature.userguide.TransitionActivity
import com.garmedor.translate.service.prefs.PrefsHelper
import com.zk.libthirdsdk.utils.AppPrefs
import com.zk.libthirdsdk.utils.MoreAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import translate.smartranit.language.text.R

/** The main screen's bounce-menu app-wall item, as the launch's app-wall switches route it. */
@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun tapAppWall(): Intent {
        val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
        // Drops the activities started during setup, so the nextStartedActivity read afterwards is
        // the one the tap launched.
        shadowOf(app).clearNextStartedActivities()
        controller.get().findViewById<View>(R.id.main_home_subpage_icon).performClick()
        controller.get().findViewById<View>(R.id.ll_home_appwall).performClick()
        controller.pause().stop().destroy()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theLaunchFetchesTheSwitchesAndTheMenuOpensTheMoreAppsGrid() {
        val server = StandInServer.start()
        try {
            PrefsHelper.putBoolean(app, TransitionActivity.authorityDialogKey, true)
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val deadline = System.currentTimeMillis() + 10_000
            // The test sleeps in 20 ms steps for up to 10 s without idling the main looper, so it
            // relies on the value being written from another thread.
            while (AppPrefs.getString3(app, "key_remod") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(AppWallSource.appnextSource, AppPrefs.getString3(app, "key_remod"))

            // The switch fetched above now routes the tap to the more-apps grid.
            assertEquals(MoreAppActivity::class.java.name, tapAppWall().component!!.className)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anH5SwitchOpensItsPageInACustomTab() {
        // No server here: the switch and its URL are written straight into AppPrefs, where the
        // menu reads them as if the launch had fetched them.
        AppPrefs.putString2(app, "key_remod", AppWallSource.h5Source)
        AppPrefs.putString2(app, "key_remod_url", "https://wall.example/apps")
        val tab = tapAppWall()
        // Comparing pairs checks the action and the URL in one assertion.
        assertEquals(Intent.ACTION_VIEW to "https://wall.example/apps", tab.action to tab.dataString)
        assertEquals("com.android.chrome", tab.`package`)
    }
}
