/*
 * Opens MoreAppActivity with a from title and checks the app list it shows: the title, four rows,
 * a row's name and button text, and a rebound holder showing the new app's star count. It also
 * checks that tapping a row starts a VIEW intent on that app's link and that a second tap right
 * after is ignored.
 */
package com.zk.libthirdsdk.utils

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zk.libthirdsdk.R
import com.zk.libthirdsdk.view.StarCountView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MoreAppActivityTest {

    @Test
    fun listsTheAdSourceAppsAndOpensTheTappedOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreAppActivity::class.java).putExtra("from", "More apps")
        val controller = Robolectric.buildActivity(MoreAppActivity::class.java, intent)
        // The theme is set on the activity before setup(), so its views inflate under an AppCompat
        // theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()

        assertEquals("More apps", activity.findViewById<TextView>(R.id.tv_title_middle)!!.text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView_moreapp)!!
        assertEquals(4, list.adapter!!.itemCount)
        // setup() has already laid out the list, so the first rows exist as children.
        val first = list.getChildAt(0)
        assertEquals("Voice Notes", first.findViewById<TextView>(R.id.name_tv)!!.text.toString())
        assertEquals("Open", first.findViewById<TextView>(R.id.game_but)!!.text.toString())
        // scrolled off, the row's holder is bound again to the last app: it shows that app's 3 stars, not 5
        val holder = list.getChildViewHolder(first)
        list.adapter!!.bindViewHolder(holder, 3)
        // count is read from StarCountView by reflection.
        assertEquals(3, ReflectionHelpers.getField<Int>(holder.itemView.findViewById<StarCountView>(R.id.star_count_view), "count"))

        // Row 1 opens the second app's link.
        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://apps.example/photo-scanner"), opened.data)
        // a second tap within 500 ms is dropped
        list.getChildAt(2).performClick()
        // nextStartedActivity already removed the first intent, so null here means the second tap
        // started nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
