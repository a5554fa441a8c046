package com.garmedor.translate.feature.model.artword

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrofen.textstyle.util.LetterArtFactory
import com.renrofen.textstyle.util.NumberArtFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class ArtWordActivityTest {

    private fun rows(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_name).text.toString() }
    }

    @Test
    fun typedTextIsShownInStyledVariantsOfTheChosenTab() {
        val activity = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_editText)
        val list = activity.findViewById<RecyclerView>(R.id.xRecyclerView)

        input.setText("hello")
        val letters = LetterArtFactory.generate("hello")
        assertEquals(letters.size, list.adapter!!.itemCount)
        assertEquals(letters[0], rows(list)[0])
        assertNotEquals("hello", letters[0])

        activity.findViewById<TextView>(R.id.tv_number).performClick()
        input.setText("2024")
        val numbers = NumberArtFactory.generate("2024")
        assertEquals(numbers.size, list.adapter!!.itemCount)
        assertEquals(numbers[0], rows(list)[0])
    }
}
