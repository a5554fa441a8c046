/*
 * Robolectric tests of ArtWordActivity, a screen that shows typed text as a list of styled
 * variants. They check that each tab's rows match the output of the matching generator
 * (LetterArtFactory, NumberArtFactory or TextDecorator), and that an emptied input shows a sample.
 * They also check that a row's copy button and the input's selection menu put text on the
 * clipboard, and that the header icon opens the AuthorityGuideDialog. The rows helper lays out the
 * list so its visible children can be read.
 */
package com.garmedor.translate.feature.model.artword

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.feature.userguide.AuthorityGuideDialog
import com.garmedor.translate.utils.KeyboardObserver
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import com.renrofen.textstyle.util.TextDecorator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class ArtWordActivityTest {

    /**
     * Measures and lays out the list at 1080x1920 so the adapter binds rows, then reads item_name
     * from each child. Only rows that fit in that height exist as children, which is why callers
     * compare with take(size) rather than the whole list.
     */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    @Test
    fun typedTextIsShownInStyledVariantsOfEachTab() {
        val activity = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        // Idling lets posted work, such as showing the keyboard popup, run before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // the keyboard watcher that lifts the input is up
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup is KeyboardObserver && popup.isShowing)
        val input = activity.findViewById<EditText>(R.id.et_editText)
        val list = activity.findViewById<RecyclerView>(R.id.xRecyclerView)

        // Each tab id is paired with the generator, as a function reference, whose output that tab
        // lists. The expected rows are computed from the same input text.
        val tabs = listOf(R.id.tv_latter to LetterArtFactory::generate, R.id.tv_number to NumberArtFactory::generate,
            R.id.tv_symbol to TextDecorator::decorateAll)
        for ((tab, styles) in tabs) {
            activity.findViewById<TextView>(tab).performClick()
            input.setText("Hello 123")
            val variants = rows(list)
            // The item count is checked against the full generated list; the next line checks only
            // the rows actually laid out.
            assertEquals(styles("Hello 123").size, list.adapter!!.itemCount)
            assertEquals(styles("Hello 123").take(variants.size), variants)
            // None of the variants may be the plain input itself.
            assertFalse(variants.contains("Hello 123"))
        }
        // an emptied input shows the tab's sample, as the screen's watcher writes
        input.setText("")
        // The loop ends on the symbol tab, so the sample rows are TextDecorator's styles of
        // "NAME".
        val sample = rows(list)
        assertTrue(sample.isNotEmpty())
        assertEquals(TextDecorator.decorateAll("NAME").take(sample.size), sample)
    }

    @Test
    fun aVariantsCopyButtonChoosesItsStyleAndCopiesIt() {
        val activity = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.xRecyclerView)
        activity.findViewById<TextView>(R.id.tv_number).performClick()
        activity.findViewById<EditText>(R.id.et_editText).setText("2024")
        rows(list)
        // Child 1 is the second row, so the clip must equal NumberArtFactory.generate("2024")[1].
        list.getChildAt(1).findViewById<View>(R.id.tv_copyButton).performClick()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(NumberArtFactory.generate("2024")[1], clip.getItemAt(0).text.toString())
        // A copy also leaves TranslateApp.mode at 3 and debugLevel at 1. These are static and last
        // for the process, so the test sets them to 2 and 0 after checking.
        assertEquals(3, TranslateApp.mode)
        assertEquals(1, TranslateApp.debugLevel)
        TranslateApp.mode = 2
        TranslateApp.debugLevel = 0
    }

    /** The input's own selection menu: cut of a selection dragged backwards (its start after its end) clips the word. */
    @Test
    fun cuttingABackwardSelectionClipsTheSelectedWord() {
        val activity = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_editText)
        input.setText("hello world")
        // On "hello world", start 11 and end 6 cover "world" (indices 6 to 10), selected
        // backwards.
        input.setSelection(11, 6)
        val menu = input.customSelectionActionModeCallback
        // onCreateActionMode fills the menu before the cut item is clicked.
        menu.onCreateActionMode(null, RoboMenu(activity))
        menu.onActionItemClicked(null, RoboMenuItem(R.id.it_cut))
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("world", clip.getItemAt(0).text.toString())
        // Cut removes the selected word and leaves the text before it, including the space.
        assertEquals("hello ", input.text.toString())
    }

    @Test
    fun withoutTheAccessibilityServiceTheHeaderIconOpensTheAuthorityGuide() {
        val activity = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.check_artWord).performClick()
        // The dialog's transaction is committed before it is looked up by its "ArtWordActivity"
        // tag.
        activity.fragmentManager.executePendingTransactions()
        assertTrue(activity.fragmentManager.findFragmentByTag("ArtWordActivity") is AuthorityGuideDialog)
        // After the click, TranslateApp.enabled is true.
        assertEquals(true, TranslateApp.enabled)
    }
}
