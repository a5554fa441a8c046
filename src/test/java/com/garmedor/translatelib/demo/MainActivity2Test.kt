/*
 * Drives the MainActivity2 demo screen. Typing text and pressing translate shows the translation,
 * or the no-result string when both engines fail. An auto-translate run started at index 70 of its
 * word list ends with the index back at 0. Each test starts its own server and clears the
 * TranslateHelper singleton. Afterwards it waits until the shared OkHttp dispatcher has nothing
 * running or queued before stopping the server.
 */
package com.garmedor.translatelib.demo

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.garmedor.translate.waitFor
import com.garmedor.translatelib.R
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.net.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper keeps the context of its first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
    }

    /** The translation's parameter sync runs beside it: it ends before the server goes (else it would reach for the real host). */
    @After
    fun stop() {
        val calls = OkHttpClientFactory.getInstance().getClient()!!.dispatcher()
        waitFor { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        server.stop()
    }

    @Test
    fun typedTextIsShownTranslatedToEnglish() {
        val demo = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        demo.findViewById<EditText>(R.id.translate_et).setText("Hola")
        demo.findViewById<TextView>(R.id.translate_btn).performClick()
        val result = demo.findViewById<TextView>(R.id.translate_result_tv)
        waitFor { result.text.isNotEmpty() }
        assertEquals("Hello", result.text.toString())
    }

    @Test
    fun aFailedTranslationShowsTheNoResultText() {
        // Both engines answer 503, so the translation fails and the screen falls back to the
        // no-result text.
        for (host in listOf("translate.google.com", "www.bing.com")) {
            StandInServer.register(host) { exchange, _ -> StandInServer.reply(exchange, 503, "text/plain", "down") }
        }
        val demo = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        demo.findViewById<EditText>(R.id.translate_et).setText("Hola")
        demo.findViewById<TextView>(R.id.translate_btn).performClick()
        val result = demo.findViewById<TextView>(R.id.translate_result_tv)
        waitFor { result.text.isNotEmpty() }
        assertEquals(demo.getString(R.string.no_translate_result), result.text.toString())
    }

    @Test
    fun theAutoTranslateRunEndsAfterTheLastWord() {
        // testWordIndex is a static field, so it is read and written by reflection with a null
        // receiver.
        val index = MainActivity2::class.java.getDeclaredField("testWordIndex").apply { isAccessible = true }
        val demo = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // Starts the run at index 70.
        index.set(null, 70)
        demo.handleTest(demo.findViewById(R.id.translate_btn))
        // Waits until the run has moved the index, then advances the main looper by 3 s so any
        // delayed next step runs.
        waitFor { index.get(null) != 70 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The index ends at 0: the run reset it instead of stepping past the end of the list.
        assertEquals(0, index.get(null))
    }
}
