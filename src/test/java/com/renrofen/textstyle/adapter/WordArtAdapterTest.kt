/*
 * Covers the style factories and WordArtAdapter. LetterArtFactory makes one string per style from
 * its input while spaces, digits and punctuation pass through unchanged. NumberArtFactory restyles
 * digits only. The adapter binds a style to each row, reports row taps and copy-button taps by
 * position, and keeps one row selected.
 */
package com.renrofen.textstyle.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.renrofen.textstyle.R
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WordArtAdapterTest {

    @Test
    fun lettersAndDigitsGetTheirStylesAndOtherCharactersStay() {
        val letters = LetterArtFactory.generate("Hi 5!")
        assertEquals("\uD835\uDC07\uD835\uDC22 5!", letters[0]) // bold H, bold i
        assertEquals("\uD83C\uDDED \uD83C\uDDEE  5!", letters[LetterArtFactory.FLAG_STYLE]) // flag letters, spaced
        assertEquals("ʜɪ 5!", letters[LetterArtFactory.FLAG_STYLE + 1]) // small caps
        // No two styles produce the same string for this input.
        assertEquals(letters.size, letters.toSet().size)

        val digits = NumberArtFactory.generate("a19")
        assertTrue(digits.contains("a①⑨"))
        assertTrue(digits.contains("a¹⁹"))
        // The letter a is kept unchanged in every digit style.
        assertTrue(digits.all { it.startsWith("a") })
        // A null input still yields a list, with empty strings in the first styles.
        assertEquals(listOf("", ""), LetterArtFactory.generate(null).take(2))
    }

    @Test
    fun rowShowsTheStyleAndTapsSelectOneRowAndReportIt() {
        val context = RuntimeEnvironment.getApplication()
        val items = ArrayList(LetterArtFactory.generate("abc").map { WordArtAdapter.WordArtBean(it) })
        val adapter = WordArtAdapter(context, items)
        val tapped = mutableListOf<String>()
        adapter.setOnItemClickListener { tapped.add("row $it") }
        adapter.setOnItemButtonClickListener { tapped.add("copy $it") }

        val parent = FrameLayout(context)
        // Creates and binds holders for positions 0 to 2 by hand, with no RecyclerView laying them
        // out.
        val holders = (0..2).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
        }
        assertEquals(LetterArtFactory.generate("abc")[1], holders[1].itemView.findViewById<TextView>(R.id.item_name)!!.text.toString())

        holders[2].itemView.performClick()
        holders[1].itemView.findViewById<android.view.View>(R.id.tv_copyButton)!!.performClick()
        // Row taps and copy taps each report their own position, in the order they happened.
        assertEquals(listOf("row 2", "copy 1"), tapped)
        // Only item 1, whose copy button was tapped last, ends up selected. Item 2's earlier row
        // tap does not leave it selected.
        assertEquals(listOf(false, true, false), items.take(3).map { it.isSelected })
    }
}
