/*
 * Tests TranslateHelper.sendRequest end to end against a local server. When Bing is down the
 * Google path answers, a 503 from Google falls back to Bing, and both failing gives code 7 with no
 * text. Remote parameters are stored in PreferenceHelper, and offline only downloaded ML Kit
 * models translate. Each test clears the helper singleton so it holds this test's app context.
 * translate() waits for the callback and returns its result code with the translated text.
 */
package com.garmedor.translatelib

import android.content.Context
import android.net.ConnectivityManager
import com.garmedor.translate.waitFor
import com.garmedor.translatelib.config.PreferenceHelper
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.net.OkHttpClientFactory
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TranslateHelperTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper keeps the context of its first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
    }

    @After
    fun stop() = server.stop()

    /** Sends the request as the app does and waits on the main looper for the callback. */
    private fun translate(text: String, from: String, to: String): Pair<Int, String?> {
        // Set inside the callback. waitFor returns only once it is set, so a callback that never
        // fires stops the test at that wait.
        var result: Pair<Int, String?>? = null
        TranslateHelper.getOrCreate(app)!!.sendRequest(TranslateData(text, from, to, "test",
            object : TranslateHelper.ResultCallback {
                override fun onResult(resultCode: Int, originalContent: String?, content: String?) {
                    result = resultCode to content
                }
            }))
        waitFor { result != null }
        return result!!
    }

    /**
     * Answers every request to host with a 503, so that engine fails.
     */
    private fun failing(host: String) = StandInServer.register(host) { exchange, _ ->
        StandInServer.reply(exchange, 503, "text/plain", "down")
    }

    @Test
    fun googleTranslates() {
        failing("www.bing.com")
        // 6 is the success code. Bing is down here, so the text can only come from Google.
        assertEquals(6 to "Hola Mundo", translate("Hello world", "", "es"))
    }

    @Test
    fun googleFailingFallsBackToBing() {
        failing("translate.google.com")
        // Google is down, so the same success code 6 and the text come from Bing's reply.
        assertEquals(6 to "Hola", translate("Hello", "", "es"))
    }

    @Test
    fun bothEnginesFailingReachTheCallback() {
        // For French both engines fail against this server, and the callback still fires, with
        // code 7 and null content.
        assertEquals(7 to null, translate("Hello", "", "fr"))
        // The first line of the failure reason stored under MicrosoftFaildReason names Microsoft.
        assertEquals("Microsoft", PreferenceHelper.getString2(app, "MicrosoftFaildReason").lines().first())
    }

    @Test
    fun remoteParametersAreStoredAndTheCallCompletes() {
        translate("Hello", "", "es")
        val client = OkHttpClientFactory.getInstance().getClient()!!
        // The parameter sync runs alongside the translation. The test waits until resourse is
        // stored and no call is still running, so the reads below do not race it.
        waitFor { PreferenceHelper.getString2(app, "resourse").isNotEmpty() && client.dispatcher().runningCallsCount() == 0 }
        assertEquals("google", PreferenceHelper.getString2(app, "resourse"))
        assertEquals("translate_a/single", PreferenceHelper.getString2(app, "api"))
        assertEquals(0, client.dispatcher().runningCallsCount())
    }

    @Test
    fun offlineTranslatesWithDownloadedModelsOnly() {
        // Clearing the active network makes sendRequest go through the on-device translator.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val models = RemoteModelManager.getInstance()
        val english = TranslateRemoteModel.Builder("en").build()
        val spanish = TranslateRemoteModel.Builder("es").build()
        models.download(english, DownloadConditions.Builder().build())
        models.download(spanish, DownloadConditions.Builder().build())
        assertEquals(6 to "Hola", translate("Hello", "en", "es"))

        // Removing only the Spanish model turns the same request into code 7. The result therefore
        // depends on both models being present.
        models.deleteDownloadedModel(spanish)
        assertEquals(7 to null, translate("Hello", "en", "es"))
        // Deletes English too, so no downloaded model is left for later tests.
        models.deleteDownloadedModel(english)
    }
}
