/*
 * Checks how RemoteConfigHelper reads the ads config JSON cached in AppPrefs. A cached config
 * drives the game icon flag, the game URL and every update field. With an empty or broken cache,
 * the icon shows, the default game URL is returned, and there is no update info.
 */
package com.zk.libthirdsdk.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RemoteConfigHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun cachedAdsConfigDrivesGameIconAndUpdate() {
        val json = """{"game_url":"https://games.example/top","show_game":false,"update_show":true,
            "update_version":150,"update_url":"https://store.example/app","update_title":"New","update_content":"Faster"}"""
        AppPrefs.putString2(context, AppPrefs.adsConfigKey, json)

        RemoteConfigHelper.fetchRemoteConfig(context)
        // Runs whatever the fetch posted to the main looper before the prefs are read.
        ShadowLooper.idleMainLooper()
        // nothing is fetched here: the cached config stays and the fetch time is stamped
        assertEquals(json, AppPrefs.getString3(context, AppPrefs.adsConfigKey))
        // Any positive value shows that the stamp was written.
        assertTrue(AppPrefs.getLong3(context, AppPrefs.adConfigUpdateKey) > 0)

        assertFalse(RemoteConfigHelper.isShowGameIcon(context))
        assertEquals("https://games.example/top", RemoteConfigHelper.getGameUrl(context))
        val update = RemoteConfigHelper.getUpdateInfo(context)
        assertTrue(update.isUpdate_show)
        assertEquals(150, update.update_version)
        assertEquals("https://store.example/app", update.update_url)
        assertEquals("New", update.update_title)
        assertEquals("Faster", update.update_content)
    }

    @Test
    fun missingOrBrokenConfigFallsBackToDefaults() {
        // An empty string and malformed JSON must fall back in the same way.
        for (cached in listOf("", "{not json")) {
            AppPrefs.putString2(context, AppPrefs.adsConfigKey, cached)
            assertTrue(RemoteConfigHelper.isShowGameIcon(context))
            assertEquals("http://www.games.example/list.html", RemoteConfigHelper.getGameUrl(context))
            // There is no update info at all, not even an object filled with defaults.
            assertNull(RemoteConfigHelper.getUpdateInfo(context))
        }
    }
}
