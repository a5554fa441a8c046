/*
 * Drives the language picker screen: it opens the screen with a type and the current language's
 * display name as extras, reads the list's rows after forcing a layout, then types filters and
 * taps a row. The rows helper is behind every check, so each one sees what a laid-out list holds
 * at that moment. The test covers the order of the rows, the filtering and the result handed back.
 */
package com.garmedor.translate.feature.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translatelib.db.TranslationLanguage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The titles of the rows the list shows (none while the no-match notice stands in for it). */
    private fun rows(list: RecyclerView): List<String> {
        // While the list is hidden, the no-match notice is shown in its place, so no rows are
        // reported instead of stale children.
        if (list.visibility != View.VISIBLE) return emptyList()
        // A RecyclerView creates its child views only after measure and layout. The 100 000-pixel
        // height leaves room for every language, so childCount equals the full list, which the
        // full-size checks rely on.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100_000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.language).text.toString() }
    }

    @Test
    fun listsTheCurrentLanguageFirstFiltersAndReturnsTheTappedOne() {
        val all = LanguageObject.languages
        val spanish = all.single { it.shorthand == "es" }
        val picker = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)
            .putExtra("type", 2).putExtra("language", app.getString(spanish.resId))).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recycler_language)
        val search = picker.findViewById<EditText>(R.id.et_search)
        assertEquals(app.getString(spanish.resId), rows(list)[0])
        assertEquals(all.size, rows(list).size)

        // typing filters after the pause
        search.setText("deutsch")
        // The filter runs only after a pause in typing. Sleeping 400 ms of real time and then
        // draining the main looper lets the delayed filter run.
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(app.getString(all.single { it.shorthand == "de" }.resId)), rows(list))
        // a filter that matches nothing shows none, the search key filters at once, an empty box shows all again
        search.setText("qqq")
        // The search action filters at once, so no sleep or idle is needed before reading the
        // rows.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(emptyList<String>(), rows(list))
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.search_default).visibility)
        search.setText("")
        assertEquals(all.size, rows(list).size)

        // Row 0 is the current language, so row 1 is the first entry of the full list. Its
        // shorthand is what must come back under "data".
        list.getChildAt(1).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(all[0].shorthand, shadowOf(picker).resultIntent.getParcelableExtra<TranslationLanguage>("data")!!.shorthand)
    }
}
