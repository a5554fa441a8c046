/*
 * Checks the in-app web screen and its starters. Each companion starter records an intent, which
 * the open helper builds into a real activity to read its title and loaded URL. The screen steps
 * back through its history before closing, its chrome client routes file inputs through the system
 * chooser and back, and its script interface can close it. A last test checks the help tab on the
 * main screen and the ad library's web screen.
 */
package com.garmedor.translate.feature.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.setup.FunctionGuideFragment
import com.garmedor.translate.feature.webview.jsbridge.PmapJsInterface
import com.garmedor.translate.view.HnWebViewWithProgress
import com.zk.libthirdsdk.utils.WebViewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs a starter, opens the page it starts and gives the page with its title and loaded URL. */
    private fun open(starter: (Context) -> Unit): Triple<KotlinWebViewActivity, String, String?> {
        starter(app)
        // The starter only starts an intent on the application. Building the activity from that
        // newest intent is what loads the page.
        val page = Robolectric.buildActivity(KotlinWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = page.findViewById<HnWebViewWithProgress>(R.id.webView).webView
        // lastLoadedUrl is the URL the WebView shadow recorded from loadUrl, or null if none was
        // loaded.
        return Triple(page, page.findViewById<TextView>(R.id.tv_title).text.toString(), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun eachStarterLoadsItsUrlUnderItsTitle() {
        // Companion holds the starters, and each is wrapped in a lambda so that all share the
        // (Context) -> Unit shape.
        val starters = KotlinWebViewActivity.Companion
        for ((starter, titleAndUrl) in listOf<Pair<(Context) -> Unit, Pair<String, String>>>(
            { c: Context -> starters.startPrivacyPolicy(c) } to ("Privacy policy" to "http://www.vendor.example/privacy/translator-privacy.html"),
            { c: Context -> starters.startFeedback(c, "en") } to
                ("Feedback" to "http://apps.vendor.example/h5app/suggest/translate.smartranit.language.text/15c689"),
            { c: Context -> starters.startHelpPage(c, "es") } to ("Help" to "http://apps.vendor.example/h5page/trans/help/es"),
            { c: Context -> starters.startSubscriptionNotice(c, "https://vip.example/notice") } to
                (app.getString(R.string.text_vip_sub_notice) to "https://vip.example/notice"),
            { c: Context -> starters.launchUrlWithTitle(c, "https://a.example/", "A") } to ("A" to "https://a.example/"),
            { c: Context -> starters.startWithUrl(c, "https://b.example/") } to ("" to "https://b.example/"),
            { c: Context -> starters.launchUrl(c, "https://c.example/") } to ("" to "https://c.example/"))) {
            val (_, title, url) = open(starter)
            assertEquals(titleAndUrl, title to url)
        }
    }

    @Test
    fun thePageClosesOnItsScriptCallGoesBackInItsHistoryAndHandsBackAPickedFile() {
        val (visited, _, _) = open { KotlinWebViewActivity.launchUrl(it, "https://a.example/") }
        val history = visited.findViewById<HnWebViewWithProgress>(R.id.webView).webView
        // With two entries pushed, the WebView sits on /next. The first back returns to the first
        // entry and keeps the screen, and the second back, with no history left, finishes it.
        shadowOf(history).pushEntryToHistory("https://a.example/")
        shadowOf(history).pushEntryToHistory("https://a.example/next")
        visited.onBackPressed()
        assertEquals("https://a.example/", history.url)
        assertFalse(visited.isFinishing)
        visited.onBackPressed()
        assertTrue(visited.isFinishing)

        val (page, _, _) = open { KotlinWebViewActivity.launchUrl(it, "https://a.example/") }
        val web = page.findViewById<HnWebViewWithProgress>(R.id.webView).webView
        // the page's file input: the system chooser, then the picked file goes back to the page
        var picked: Array<Uri>? = null
        // The shadow exposes the WebChromeClient the screen set, which is cast to
        // FileChooserClient.
        val chooser = shadowOf(web).webChromeClient as FileChooserClient
        // Returning true tells the WebView that the client took the request and will call the
        // callback.
        assertTrue(chooser.onShowFileChooser(web, ValueCallback { picked = it }, null))
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, request.intent.action)
        val file = Uri.parse("content://files/1")
        // Answering the chooser request with RESULT_OK and the file as data makes the screen pass
        // that one URI to the callback.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), picked)

        (shadowOf(web).getJavascriptInterface("news") as PmapJsInterface).pmap_closepage()
        assertTrue(page.isFinishing)
    }

    @Test
    fun theHelpTabAndTheAdLibrarysPageLoadTheirUrls() {
        val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.main_btn_functionGuide_layout).performClick()
        // The tab switch is posted, so the looper is drained before looking for the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        val help = main.supportFragmentManager.fragments.filterIsInstance<FunctionGuideFragment>().single().requireView()
        assertEquals("http://www.helpsite.example/translate/index.html",
            shadowOf(help.findViewById<HnWebViewWithProgress>(R.id.webView).webView).lastLoadedUrl)
        // Main is torn down before the second part so it does not outlive the test.
        controller.pause().stop().destroy()

        // The ad library's screen takes its title from "from" and its page from "loadUrl".
        val intent = Intent(app, WebViewActivity::class.java).putExtra("from", "Games").putExtra("loadUrl", "https://games.example/")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("Games", page.findViewById<TextView>(R.id.tv_title_middle).text)
        assertEquals("https://games.example/", shadowOf(page.findViewById<WebView>(R.id.my_webview)).lastLoadedUrl)
    }
}
