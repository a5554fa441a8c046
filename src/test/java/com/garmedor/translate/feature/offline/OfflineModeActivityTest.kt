/*
 * Walks from AiMainActivity's setup panel into OfflineModeActivity and checks that the two
 * language lists and offline translation follow downloads and deletions. The network is switched
 * off, so TranslateHelper has to translate offline. translateOffline() sends one en→es request and
 * waits for its callback. Each list change is checked from both RecyclerViews and then by
 * translating "Hello" again: the expected result code is 7 with no text before Spanish is
 * downloaded, 6 with "Hola" after, and 7 again once it is deleted.
 */
package com.garmedor.translate.feature.offline

import android.app.DialogFragment
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.waitFor
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.data.TranslateData
import com.google.mlkit.nl.translate.TranslateLanguage
import com.zk.libthirdsdk.utils.DebugLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import translate.smartranit.language.text.R
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OfflineModeActivityTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The server and the main-screen controller are created with each test instance. The
     * controller is only set up inside the test, and stop() tears both down and switches debug
     * logging off again.
     */
    private val server = StandInServer.start()
    private val mainScreen = Robolectric.buildActivity(AiMainActivity::class.java)

    @After
    fun stop() {
        mainScreen.pause().stop().destroy()
        server.stop()
        DebugLogger.debugEnabled = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lays the list out 100000 px tall so every row is bound to a child view before the names are
     * read.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    /**
     * single() fails when no row, or more than one row, has that name.
     */
    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.tv_name).text == name }

    /** An offline translation through TranslateHelper, as the app sends one: (result code, translation). */
    private fun translateOffline(text: String): Pair<Int, String?> {
        // Set by the callback; waitFor polls until it is non-null.
        var result: Pair<Int, String?>? = null
        TranslateHelper.getOrCreate(app)!!.sendRequest(TranslateData(text, "en", "es", "test", object : TranslateHelper.ResultCallback {
            override fun onResult(resultCode: Int, originalContent: String?, content: String?) {
                result = resultCode to content
            }
        }))
        waitFor { result != null }
        return result!!
    }

    @Test
    fun setupRowOpensTheScreenDownloadMovesALanguageToDownloadedForOfflineUseAndDeleteMovesItBack() {
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // TranslateHelper keeps the context of its first caller: give this test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        // Debug logging is switched on so the download event is logged under the tag checked after
        // the download.
        DebugLogger.getInstance()
        DebugLogger.debugEnabled = true
        val main = mainScreen.setup().get()
        main.findViewById<View>(R.id.main_btn_setup_layout).performClick()
        idle()
        // Clears activities started so far, so the next started activity is the one opened from
        // the offline-mode row.
        shadowOf(main).clearNextStartedActivities()
        main.findViewById<View>(R.id.layout_offline_mode).performClick()
        val screen = Robolectric.buildActivity(OfflineModeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()
        val supported = screen.findViewById<RecyclerView>(R.id.recycler_support_lan)
        val downloaded = screen.findViewById<RecyclerView>(R.id.recycler_downed_lan)
        val spanish = Locale("es").displayName
        // Every TranslateLanguage appears in exactly one of the two lists.
        assertEquals(TranslateLanguage.getAllLanguages().size, names(supported).size + names(downloaded).size)
        // At the start only English is downloaded.
        assertEquals(listOf(Locale("en").displayName), names(downloaded))
        assertEquals(7 to null, translateOffline("Hello"))

        // Tapping a supported language opens a dialog fragment tagged with the adapter's simple
        // class name.
        row(supported, spanish).performClick()
        idle()
        val dialog = screen.fragmentManager.findFragmentByTag(OfflineModeAdapter::class.java.simpleName) as DialogFragment
        // Confirming the download moves Spanish to the downloaded list.
        dialog.view!!.findViewById<View>(R.id.btn_download).performClick()
        idle()
        assertTrue(spanish in names(downloaded))
        assertTrue(spanish !in names(supported))
        assertTrue(ShadowLog.getLogsForTag("GbGlobal-SmarTranIt").any { it.msg.contains("onDownloadLanEvent") })
        assertEquals(6 to "Hola", translateOffline("Hello"))

        // The icon on a downloaded row deletes the language and moves it back to the supported
        // list.
        row(downloaded, spanish).findViewById<View>(R.id.iv_icon).performClick()
        idle()
        assertTrue(spanish in names(supported))
        assertTrue(spanish !in names(downloaded))
        assertEquals(7 to null, translateOffline("Hello"))
    }
}
