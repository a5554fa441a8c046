package com.garmedor.translate.utils

import android.view.View
import android.widget.TextView
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.waitFor
import com.zk.libthirdsdk.utils.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.RemoteConfigRoutes
import standin.StandInServer
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class UpdateHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<AiMainActivity>>()

    /**
     * Opens the main screen, waits for its remote-config fetch to cache the store's [build], and comes back to it.
     * (Another screen's fetch still under way may cache an earlier answer first.)
     */
    private fun launchAndReturn(build: Int) {
        AppPrefs.putString2(app, AppPrefs.adsConfigKey, null)
        val main = Robolectric.buildActivity(AiMainActivity::class.java).setup().also { screens += it }
        waitFor { AppPrefs.getString3(app, AppPrefs.adsConfigKey)?.contains("\"update_version\":$build") == true }
        main.pause().resume()
    }

    private fun updatePrompts() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.bt_d_ok) != null }

    @Test
    fun aNewerBuildInTheRemoteConfigShowsTheUpdatePromptAndOkOpensTheStore() {
        val server = StandInServer.start()
        try {
            // the store holds this build (140) only: no prompt
            launchAndReturn(140)
            assertTrue(AppPrefs.getString3(app, AppPrefs.adsConfigKey).contains("\"update_version\":140"))
            assertEquals(listOf<Any>(), updatePrompts())

            // three days later the store holds a newer build
            RemoteConfigRoutes.latestBuild = 141
            AppPrefs.putLong2(app, AppPrefs.adConfigUpdateKey, 0L)
            launchAndReturn(141)
            val prompt = updatePrompts().single()
            assertEquals("Build 141 is available.", prompt.findViewById<TextView>(R.id.tv_dialog_content).text)
            prompt.findViewById<View>(R.id.bt_d_ok).performClick()
            assertEquals("market://details?id=translate.smartranit.language.text", shadowOf(app).nextStartedActivity.dataString)

            // a still newer build: the prompt tells of that one
            RemoteConfigRoutes.latestBuild = 142
            AppPrefs.putLong2(app, AppPrefs.adConfigUpdateKey, 0L)
            launchAndReturn(142)
            assertEquals("Build 142 is available.", updatePrompts().single().findViewById<TextView>(R.id.tv_dialog_content).text)
        } finally {
            screens.forEach { it.pause().stop().destroy() }
            RemoteConfigRoutes.latestBuild = 0
            server.stop()
        }
    }
}
