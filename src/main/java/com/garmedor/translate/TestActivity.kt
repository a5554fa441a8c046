/*
 * A debug screen of eight switches, each tied to one named boolean flag written through
 * TranslateLib.prefs. On creation it copies every switch's current state into its flag and then
 * registers itself as the listener for all eight. Each later toggle writes the new state to the
 * same key. The switch-to-key pairs appear twice, in onCreate and in onCheckedChanged, and both
 * lists must stay in step or a switch will seed one key and update another.
 */
package com.garmedor.translate

import android.content.Context
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.garmedor.translatelib.TranslateLib
import translate.smartranit.language.text.R

class TestActivity : AppCompatActivity(),
    CompoundButton.OnCheckedChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The initial writes come before any listener is attached, so the layout's default states
        // are stored each time the screen opens, whatever was saved before, and no listener fires
        // for them.
        TranslateLib.prefs.writeBoolean(this, "COOKIE_ERROR", findViewById<Switch>(R.id.bing_btn1).isChecked())
        TranslateLib.prefs.writeBoolean(this, "BING_TRANSLATE_ERROR", findViewById<Switch>(R.id.bing_btn2).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_ADDRESS_ERROR", findViewById<Switch>(R.id.google_btn1).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKKRGE_ERROR", findViewById<Switch>(R.id.google_btn2).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKKJS_ERROR", findViewById<Switch>(R.id.google_btn3).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKJS_ERROR", findViewById<Switch>(R.id.google_btn4).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_URL_ERROR", findViewById<Switch>(R.id.google_btn5).isChecked())
        TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_ERROR", findViewById<Switch>(R.id.google_btn6).isChecked())
        // Listeners are attached only after the initial writes, so one instance handles all eight
        // switches and tells them apart by view id in onCheckedChanged.
        findViewById<Switch>(R.id.bing_btn1).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.bing_btn2).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn1).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn2).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn3).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn4).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn5).setOnCheckedChangeListener(this)
        findViewById<Switch>(R.id.google_btn6).setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val preference = getSharedPreferences("test", Context.MODE_PRIVATE)
        val edt = preference.edit()
        // The view id picks the key to write, and an id outside the eight listed ones falls to the
        // empty else branch and writes nothing.
        when (buttonView!!.getId()) {
            R.id.bing_btn1 -> {
                // Reading buttonView.isChecked() here gives the same value as the isChecked
                // argument passed to this callback.
                TranslateLib.prefs.writeBoolean(this, "COOKIE_ERROR", buttonView.isChecked())
            }

            R.id.bing_btn2 -> {
                TranslateLib.prefs.writeBoolean(this, "BING_TRANSLATE_ERROR", buttonView.isChecked())
            }
            R.id.google_btn1 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_ADDRESS_ERROR", buttonView.isChecked())
            }
            R.id.google_btn2 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKKRGE_ERROR", buttonView.isChecked())
            }
            R.id.google_btn3 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKKJS_ERROR", buttonView.isChecked())
            }
            R.id.google_btn4 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TKJS_ERROR", buttonView.isChecked())
            }
            R.id.google_btn5 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_URL_ERROR", buttonView.isChecked())
            }
            R.id.google_btn6 -> {
                TranslateLib.prefs.writeBoolean(this, "GOOGLE_TRANSLATE_ERROR", buttonView.isChecked())
            }
            else -> {}
        }
    }
}
