package com.garmedor.translate.feature.model.voicetrans

import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class VoiceTranslationActivityTest {

    @Test
    fun screenShowsTheLanguagePairOnLabelsAndMicsAndOpensTheKeyboardPanel() {
        val activity = Robolectric.buildActivity(VoiceTranslationActivity::class.java).setup().get()
        val from = activity.findViewById<TextView>(R.id.tv_trans_from).text
        assertEquals(from, activity.findViewById<TextView>(R.id.tv_mic_from).text)
        assertEquals(activity.findViewById<TextView>(R.id.tv_trans_to).text, activity.findViewById<TextView>(R.id.tv_mic_to).text)
        assertEquals(0, activity.findViewById<ListView>(R.id.list_chat_view).adapter.count)

        activity.findViewById<View>(R.id.image_keyboard_from).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.popup_keyboard).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_voice_input).visibility)
    }
}
