/*
 * Checks VoiceTranslationActivity end to end: the language labels and mics, spoken and typed text
 * becoming translated chat rows, storage of rows in the chat database, per-row actions, the
 * language picker and swap, and the ad switch. @Before starts StandInServer, clears two singletons
 * and sets the voice pair to English and Spanish; @After stops the server. speak() and type() are
 * the two input paths. rows() reads the on-screen adapter and saved() reads the database, so each
 * test can check that both agree. Translation completes asynchronously, so tests wait on the row
 * count with waitFor before asserting.
 */
package com.garmedor.translate.feature.model.voicetrans

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.utils.ClipboardUtils
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.waitFor
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.db.ChatMessage
import com.garmedor.translatelib.db.DBHelper
import com.garmedor.translatelib.db.TranslateDaoManagerUtils
import com.zk.libthirdsdk.utils.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import translate.smartranit.language.text.R
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class VoiceTranslationActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper and the chat database keep the context of their first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        ReflectionHelpers.setStaticField(TranslateDaoManagerUtils::class.java, "instance", null)
        // The activity reads its language pair from these stored names. The tests expect them to
        // resolve to en and es.
        TranslatePrefs.accessor.setVoiceLanguageName("English")
        TranslatePrefs.accessor.setVoiceSendLanguageName("Español/Castellano")
    }

    @After
    fun stop() = server.stop()

    /**
     * Each call builds a new activity. A second call within one test reads the same database,
     * which lets a test check reloading.
     */
    private fun open() = Robolectric.buildActivity(VoiceTranslationActivity::class.java).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Pairs of (source, translation) in adapter order; every adapter item is cast to ChatMessage.
     */
    private fun rows(activity: Activity) = activity.findViewById<ListView>(R.id.list_chat_view).adapter.let { a ->
        (0 until a.count).map { (a.getItem(it) as ChatMessage).let { m -> m.mMessage to m.mTransMessage } }
    }

    /**
     * The same pairs as stored in the chat database.
     */
    private fun saved() = DBHelper.queryChatMessage(app).map { it.mMessage to it.mTransMessage }

    /**
     * Waits for at least n rows. The exact equality assertions that follow catch any extra row.
     */
    private fun waitForRows(activity: Activity, n: Int) = waitFor { rows(activity).size >= n }

    /** Taps a mic and answers the recogniser's intent; returns the intent it was asked with. */
    private fun speak(activity: Activity, mic: Int, resultCode: Int, vararg said: String): Intent {
        // Tapping a mic must start a recogniser activity for a result. The answer carries the
        // given alternatives in order, even when the result is cancelled.
        activity.findViewById<View>(mic).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(asked.intent, resultCode,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(*said)))
        return asked.intent
    }

    private fun type(activity: Activity, typed: String) {
        // Opens the keyboard panel, enters the text and taps send.
        activity.findViewById<View>(R.id.image_keyboard_from).performClick()
        activity.findViewById<EditText>(R.id.text_keyboard_input).setText(typed)
        activity.findViewById<View>(R.id.image_send).performClick()
    }

    @Test
    fun screenShowsTheLanguagePairOnLabelsAndMicsAndOpensTheKeyboardPanel() {
        val activity = open()
        // The target label comes from the Spanish name set in @Before.
        assertEquals(app.getString(R.string.lang_es), text(activity, R.id.tv_trans_to))
        assertEquals(text(activity, R.id.tv_trans_from), text(activity, R.id.tv_mic_from))
        assertEquals(text(activity, R.id.tv_trans_to), text(activity, R.id.tv_mic_to))
        // The list starts empty because each test's database starts empty.
        assertEquals(0, activity.findViewById<ListView>(R.id.list_chat_view).adapter.count)

        activity.findViewById<View>(R.id.image_keyboard_from).performClick()
        // Opening the keyboard shows its panel and hides the voice input area.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.popup_keyboard).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_voice_input).visibility)
    }

    @Test
    fun recognisedPhrasesOfBothSidesBecomeTranslatedSavedRowsShownAgainOnTheNextOpen() {
        val activity = open()
        // Two alternatives are offered. The assertions below expect only the first, "hello", to be
        // translated.
        val left = speak(activity, R.id.tv_mic_from, Activity.RESULT_OK, "hello", "hallo")
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, left.action)
        assertEquals("en", left.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Waiting for the first row before speaking again fixes the row order the assertions rely
        // on.
        waitForRows(activity, 1)
        val right = speak(activity, R.id.tv_mic_to, Activity.RESULT_OK, "adiós")
        assertEquals("es", right.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        waitForRows(activity, 2)
        // the list selects the newest row
        assertEquals(1, activity.findViewById<ListView>(R.id.list_chat_view).selectedItemPosition)

        // only the best alternative is translated; the right side translates back into the left's language
        val conversation = listOf("hello" to "hola", "adiós" to "goodbye")
        assertEquals(conversation, rows(activity))
        assertEquals(conversation, saved())
        // Each stored row keeps its target language: es for the left side and en for the right
        // side.
        assertEquals(listOf("es", "en"), DBHelper.queryChatMessage(app).map { it.mTransLanguageCode })
        // A newly opened activity loads the same two rows from the database.
        assertEquals(conversation, rows(open()))
    }

    @Test
    fun typedTextBecomesATranslatedSavedRow() {
        val activity = open()
        type(activity, "good morning")
        waitForRows(activity, 1)
        assertEquals(listOf("good morning" to "buenos días"), rows(activity))
        assertEquals(rows(activity), saved())
    }

    /** The stand-in has no English to French pair: the translation fails, the wait ends and no row is kept. */
    @Test
    fun aFailedTranslationClosesTheWaitAndAddsNoRow() {
        TranslatePrefs.accessor.setVoiceSendLanguageName("le français/French")
        val activity = open()
        type(activity, "good morning")
        // process_tts is the dialog shown while a translation is pending.
        val waiting = ReflectionHelpers.getField<android.app.Dialog>(activity, "process_tts")
        waitFor { !waiting.isShowing }
        assertEquals(emptyList<Any>(), rows(activity))
        assertEquals(emptyList<Any>(), saved())
    }

    @Test
    fun emptyTypedTextAndACancelledRecognitionAddNoRow() {
        val activity = open()
        // Sends an empty text, then a cancelled recognition with no results.
        type(activity, "")
        speak(activity, R.id.tv_mic_from, Activity.RESULT_CANCELED)
        // Runs any work already posted to the main thread, so a row added late would be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), rows(activity))
        assertEquals(emptyList<Any>(), saved())
    }

    @Test
    fun aRowIsPlayedInItsTargetLanguageCopiedAndDeletedAndClearAllEmptiesListAndTable() {
        // Rows are inserted before the activity opens, so it loads them from the database.
        DBHelper.insertChatMessage(app, ChatMessage("hello", "en", "hola", "es"))
        DBHelper.insertChatMessage(app, ChatMessage("adiós", "es", "goodbye", "en"))
        // Only Spanish is available to text-to-speech, so the second row, whose target is English,
        // cannot be spoken.
        ShadowTextToSpeech.addLanguageAvailability(Locale("es"))
        val activity = open()
        // Lets the loading of stored rows finish.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.list_chat_view)
        // Builds a fresh row view from the adapter with no view to reuse and clicks its button,
        // exercising the adapter's click handling.
        fun tap(row: Int, button: Int) = list.adapter.getView(row, null, list).findViewById<View>(button).performClick()
        // The last created TextToSpeech is the one the activity uses.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

        tap(0, R.id.play)
        assertEquals("hola", tts.lastSpokenText)
        assertEquals("es", tts.currentLanguage.language)
        // Clearing the spoken text lets the next assertion prove that nothing was spoken for row
        // 1.
        tts.clearLastSpokenText()
        tap(1, R.id.play)
        assertNull(tts.lastSpokenText)
        assertEquals(app.getString(R.string.language_not_supported), ShadowToast.getTextOfLatestToast())

        // Copy places the row's translation on the clipboard.
        tap(1, R.id.copy)
        assertEquals("goodbye", ClipboardUtils.getClipText(app))
        // Deleting row 0 removes it from both the list and the table.
        tap(0, R.id.delete)
        assertEquals(listOf("adiós" to "goodbye"), rows(activity))
        assertEquals(rows(activity), saved())
        activity.findViewById<View>(R.id.image_clear_all_chat).performClick()
        assertEquals(emptyList<Any>(), rows(activity))
        assertEquals(emptyList<Any>(), saved())
    }

    @Test
    fun theToPickerAsksWithTheToLanguageAndSwapExchangesTheSides() {
        val activity = open()
        // The arrow on the target side opens the picker with the current target label as
        // "language" and type 2.
        activity.findViewById<View>(R.id.image_down_to).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(text(activity, R.id.tv_trans_to), asked.intent.getCharSequenceExtra("language").toString())
        assertEquals(2, asked.intent.getIntExtra("type", 0))
        val french = LanguageObject.languages.first { it.shorthand == "fr" }
        // Picking French updates the target mic label.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("data", french))
        assertEquals(app.getString(R.string.lang_fr), text(activity, R.id.tv_mic_to))

        // Swap exchanges both sides and stores French as the source voice language, so the left
        // mic then asks the recogniser in fr.
        activity.findViewById<View>(R.id.image_change_lang).performClick()
        assertEquals(app.getString(R.string.lang_fr), text(activity, R.id.tv_mic_from))
        assertEquals(app.getString(R.string.lang_en), text(activity, R.id.tv_mic_to))
        assertEquals(french.language, TranslatePrefs.accessor.voiceLanguageName)
        assertEquals("fr", speak(activity, R.id.tv_mic_from, Activity.RESULT_CANCELED).getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
    }

    @Test
    fun theNativeAdIsAskedForOnlyWhenTheLaunchSwitchForVoiceIsOn() {
        // With no launch switch stored, the ad container stays hidden.
        assertEquals(View.GONE, open().findViewById<View>(R.id.adContainer).visibility)
        // Setting the voice switch to "1" makes the next opened activity show the ad container.
        AppPrefs.putString2(app, AppPrefs.showVoiceKey, "1")
        assertEquals(View.VISIBLE, open().findViewById<View>(R.id.adContainer).visibility)
    }
}
