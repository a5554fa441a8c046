package com.garmedor.translate.feature.clipboard

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.garmedor.translate.R
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translatelib.TranslateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ClipTranslateActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper keeps the context of its first caller: give each test's app its own
        TranslateHelper::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() = server.stop()

    /** The intent the float ball sends on a tap in clip mode (FloatBallView.launchClipOrMenu). */
    private fun clip(text: String) = Intent(RuntimeEnvironment.getApplication(), ClipTranslateActivity::class.java)
        .putExtra(ClipTranslateActivity.keyContext, text)
        .putExtra(ClipTranslateActivity.keyFromLanguage, "en")
        .putExtra(ClipTranslateActivity.keyToLanguage, "es")

    @Test
    fun showsTheClipAndItsTranslationThenLeavesClipMode() {
        FloatBallManager.setClipEnabled(true)
        val activity = Robolectric.buildActivity(ClipTranslateActivity::class.java, clip("Hello world")).setup().get()
        assertEquals("Hello world", activity.findViewById<TextView>(R.id.source_text).text.toString())
        val translation = activity.findViewById<TextView>(R.id.trans_text)
        val placeholder = translation.text.toString()
        val deadline = System.currentTimeMillis() + 30_000
        while (translation.text.toString() == placeholder && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("Hola Mundo", translation.text.toString())
        assertFalse(FloatBallManager.isClipMode())
    }

    @Test
    fun anEmptyClipClosesTheScreen() {
        val activity = Robolectric.buildActivity(ClipTranslateActivity::class.java, clip("")).setup().get()
        assertTrue(activity.isFinishing)
    }
}
