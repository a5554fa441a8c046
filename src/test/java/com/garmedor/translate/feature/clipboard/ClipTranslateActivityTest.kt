/*
 * Follows the clipboard path from copy to translation. ClipyService, started by the app, hears the
 * copied clip and has FloatBallService show the ball. A tap on the ball starts
 * ClipTranslateActivity, which the test builds from that intent. With StandInServer answering, a
 * plain-text copy ends with the source and its translation on screen and clip mode off, while a
 * copy that holds only a URI makes the screen finish. TranslateHelper and the service's static
 * ball are reset around each test, so nothing from one test's app reaches the next.
 */
package com.garmedor.translate.feature.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.TextView
import com.garmedor.translate.R
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.floatball.FloatBallService
import com.garmedor.translate.feature.floatball.FloatBallView
import com.garmedor.translate.nextStartedService
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.waitFor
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClipTranslateActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in start(), so each test talks to a server of its own.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper keeps the context of its first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        forgetTheBall()
    }

    @After
    fun stop() {
        server.stop()
        // Also cleared after the test, so a ball held by the service does not outlive this test's
        // app.
        forgetTheBall()
    }

    /** FloatBallService keeps its ball, and the ball its app's receivers, until the service is destroyed: no test does that. */
    private fun forgetTheBall() = ReflectionHelpers.setStaticField(FloatBallService::class.java, "floatBall", null)

    /**
     * The user copies [clip] in another app and taps the float ball: ClipyService (bound by TranslateApp at
     * start) hears the copy and brings the ball up; the tap starts the screen returned here.
     */
    private fun copyAndTapTheBall(clip: ClipData): Intent {
        // Without overlay permission no ball is added to the window manager, and the single()
        // lookup below would fail.
        ShadowSettings.setCanDrawOverlays(true)
        // ClipyService is created from the start intent the app sent before the copy is made, so
        // it is running when setPrimaryClip fires.
        Robolectric.buildService(ClipyService::class.java, nextStartedService(ClipyService::class.java)).create()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        // The copy makes the app request FloatBallService. The service is built from that intent
        // and given it as start id 1, and idling then lets it add the ball.
        Robolectric.buildService(FloatBallService::class.java, nextStartedService(FloatBallService::class.java)).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if there is no ball or more than one among the window manager's
        // views.
        val ball = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .views.filterIsInstance<FloatBallView>().single()
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point 50 ms apart make a tap rather than a drag. Then 500
        // ms of main-looper time runs so any delayed tap handling can start the screen.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aCopiedPhraseEndsInTheClipScreenWithItsTranslation() {
        // English source and Spanish target, so "Hello world" is expected back as "Hola Mundo".
        TranslatePrefs.setLanguageToSend("en")
        TranslatePrefs.setLanguage("es")
        val intent = copyAndTapTheBall(ClipData.newPlainText(null, "Hello world"))
        val activity = Robolectric.buildActivity(ClipTranslateActivity::class.java, intent).setup().get()
        assertEquals("Hello world", activity.findViewById<TextView>(R.id.source_text).text.toString())
        val translation = activity.findViewById<TextView>(R.id.trans_text)
        // The translation arrives asynchronously. The shared waitFor runs the main looper until
        // the text matches or 30 s pass, and the assertion below reports a timeout.
        waitFor { translation.text.toString() == "Hola Mundo" }
        assertEquals("Hola Mundo", translation.text.toString())
        // Once the translation is shown, clip mode is expected to be off.
        assertFalse(FloatBallManager.isClipMode())
    }

    @Test
    fun aCopyWithNoTextClosesTheClipScreenUntranslated() {
        // A raw URI clip carries no text, so the screen has nothing to translate and is expected
        // to be finishing right after setup.
        val intent = copyAndTapTheBall(ClipData.newRawUri(null, Uri.parse("content://media/external/images/1")))
        val activity = Robolectric.buildActivity(ClipTranslateActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
