/*
 * Robolectric tests of SingleChoiceDialog.createAndShow on a bare Activity. The first test passes
 * "Spanish" and expects row 1 checked. It then clicks row 2 and expects the listener to get (2,
 * "French"), that row to be checked, and the dialog to close only after the main looper advances
 * 400 ms. The second test passes an empty title and a name that is not in the list, and expects
 * the title and its divider gone and no row checked (-1).
 */
package com.bellanix.trans.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bellanix.trans.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SingleChoiceDialogTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val languages = listOf("English", "Spanish", "French")

    @Test
    fun marksTheSelectedItemAndReturnsThePickedOne() {
        val picked = mutableListOf<Pair<Int, String>>()
        val dialog = SingleChoiceDialog.createAndShow(activity, languages, "Translate to", "Spanish",
            object : BaseTitleDialog.SelectListener<String> {
                override fun onSelect(index: Int, select: String) {
                    picked.add(index to select)
                }
            })
        assertTrue(dialog.isShowing)
        assertEquals("Translate to", dialog.findViewById<TextView>(R.id.talpaossdk_dialog_title)!!.text.toString())
        assertEquals(1, dialog.listView.checkedItemPosition)

        val list = dialog.listView
        // performItemClick needs a row view, which the adapter's getView builds here; position and
        // id are both 2.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        assertEquals(listOf(2 to "French"), picked)
        assertEquals(2, list.checkedItemPosition)
        // the dialog stays a moment so the check mark shows, then closes
        assertTrue(dialog.isShowing)
        // This runs the main-looper tasks due within the next 400 ms, the span in which the
        // delayed close must happen.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noTitleAndUnknownSelectionShowNothingChecked() {
        val dialog = SingleChoiceDialog.createAndShow(activity, languages, "", "German", null)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.talpaossdk_dialog_title)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.talpaossdk_dialog_title_divider)!!.visibility)
        assertEquals(-1, dialog.listView.checkedItemPosition)
    }
}
