/*
 * Checks that TestActivity's debug switches both display and store the TranslateLib flags. A flag
 * written before the screen opens is replaced by the switch's unchecked state. A click on the
 * Google switch then stores true for that flag alone.
 */
package com.garmedor.translate

import android.widget.Switch
import com.garmedor.translatelib.TranslateLib
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {
    @Test
    fun debugSwitchesShowAndStoreTheFlags() {
        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        TranslateLib.writeBoolean(screen, "GOOGLE_TRANSLATE_ERROR", true)
        // A flag left from an earlier run is overwritten with what its switch shows.
        val reopened = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val google = reopened.findViewById<Switch>(R.id.google_btn6)
        // One assertion covers both sides: the switch starts unchecked, and the stored flag now
        // reads false.
        assertFalse(google.isChecked || TranslateLib.readBoolean(reopened, "GOOGLE_TRANSLATE_ERROR"))
        google.performClick()
        assertTrue(TranslateLib.readBoolean(reopened, "GOOGLE_TRANSLATE_ERROR"))
        // The click on the Google switch leaves the cookie flag false, so each switch writes only
        // its own key.
        assertFalse(TranslateLib.readBoolean(reopened, "COOKIE_ERROR"))
    }
}
