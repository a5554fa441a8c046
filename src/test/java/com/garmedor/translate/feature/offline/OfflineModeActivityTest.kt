package com.garmedor.translate.feature.offline

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.mlkit.nl.translate.TranslateLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class OfflineModeActivityTest {

    @Test
    fun screenListsEachLanguageOnceAsDownloadedOrSupported() {
        val activity = Robolectric.buildActivity(OfflineModeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val supported = activity.findViewById<RecyclerView>(R.id.recycler_support_lan)
        val downloaded = activity.findViewById<RecyclerView>(R.id.recycler_downed_lan)
        assertEquals(TranslateLanguage.getAllLanguages().size, supported.adapter!!.itemCount + downloaded.adapter!!.itemCount)
        supported.measure(0, 0)
        supported.layout(0, 0, 1080, 1920)
        assertEquals(true, supported.childCount > 0)
    }
}
