/*
 * Uses TranslateChooseTextActivity as the target of the system's ACTION_PROCESS_TEXT menu. The
 * selected text is translated into the stored target language and shown. Picking another target in
 * SingleChoiceDialog puts the placeholder back and translates again. The copy button puts the
 * translation on the clipboard under the activity's copy label and closes the sheet. An empty
 * selection keeps the placeholder and closes. TranslateHelper and TranslateDispatcher are reset
 * before each test so they bind to that test's application.
 */
package com.garmedor.translate.feature.clipboard

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bellanix.trans.dialog.SingleChoiceDialog
import com.garmedor.translate.R
import com.garmedor.translate.cache.TranslateDispatcher
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.waitFor
import com.garmedor.translatelib.TranslateHelper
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import translate.smartranit.language.text.R as LayoutR

@RunWith(RobolectricTestRunner::class)
class TranslateChooseTextActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // the dispatcher and its TranslateHelper keep the context of their first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        // The dispatcher is reset together with the helper; otherwise it would keep the helper and
        // context from an earlier test.
        ReflectionHelpers.setStaticField(TranslateDispatcher::class.java, "instance", null)
    }

    @After
    fun stop() = server.stop()

    /** What the system starts when the user picks "Translate" in another app's text-selection menu. */
    private fun selection(text: String): Intent {
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, text)
        // Resolving the target through the package manager checks that the manifest registers the
        // activity for ACTION_PROCESS_TEXT with text/plain. single() fails if none or several
        // answer.
        val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        return intent.setClassName(target.packageName, target.name)
    }

    private fun TextView.textAfter(shown: String): String {
        // Returns the first text that differs from the given one. If waitFor's 30 s run out, the
        // old text comes back and the caller's assertEquals fails.
        waitFor { text.toString() != shown }
        return text.toString()
    }

    @Test
    fun aSelectionShowsItsTranslationAnotherTargetTranslatesAgainAndCopyTakesIt() {
        // The target is set by display name, and "Buenos días" for "Good morning" follows from
        // that choice.
        TranslatePrefs.setLanguageName("Español/Castellano")
        val sheet = Robolectric.buildActivity(TranslateChooseTextActivity::class.java, selection("Good morning")).setup().get()
        val translation = sheet.findViewById<TextView>(R.id.trans_text)
        val translating = sheet.getString(LayoutR.string.translating)
        assertEquals("Buenos días", translation.textAfter(translating))

        sheet.findViewById<View>(R.id.choose_language).performClick()
        val list = (ShadowDialog.getLatestDialog() as SingleChoiceDialog).listView
        // The row is found by value rather than by index, so the order of the language list does
        // not matter here.
        val english = (0 until list.count).first { list.getItemAtPosition(it) == "English" }
        // performItemClick needs a row view; getView with no view to reuse builds one for that
        // position.
        list.performItemClick(list.adapter.getView(english, null, list), english, english.toLong())
        assertEquals("English", sheet.findViewById<TextView>(R.id.target_language).text.toString())
        // Read right after the pick, with no idling, the placeholder is already back, so the old
        // translation is cleared before the new result.
        assertEquals(translating, translation.text.toString())
        assertEquals("Good morning", translation.textAfter(translating))

        sheet.findViewById<View>(R.id.copy_to_clip).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Good morning", clip.getItemAt(0).text.toString())
        // The clip is labelled with the activity's own copy label.
        assertEquals(TranslateChooseTextActivity.getCopyLabel(), clip.description.label)
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun anEmptySelectionShowsNoTranslationAndCloses() {
        val sheet = Robolectric.buildActivity(TranslateChooseTextActivity::class.java, selection("")).setup().get()
        // Idling lets posted work run; the text is still the placeholder, so no translation was
        // ever shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.isFinishing)
        assertEquals(sheet.getString(LayoutR.string.translating), sheet.findViewById<TextView>(R.id.trans_text).text.toString())
    }
}
