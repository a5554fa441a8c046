package com.garmedor.translate.feature.appwall

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class MoreFunActivityTest {

    @Test
    fun appsTabListsThePromotedAppsOfTheFeed() {
        val server = StandInServer.start()
        try {
            val activity = Robolectric.buildActivity(MoreFunActivity::class.java).setup().get()
            assertEquals(2, activity.findViewById<TabLayout>(R.id.tab_layout).tabCount)
            val apps = activity.findViewById<RecyclerView>(R.id.content_rv)
            val deadline = System.currentTimeMillis() + 10000
            while (apps.adapter == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(4, apps.adapter!!.itemCount)
            apps.measure(0, 0)
            apps.layout(0, 0, 1080, 1920)
            assertEquals("Phrase Book", apps.getChildAt(0).findViewById<TextView>(R.id.name_tv).text)
        } finally {
            server.stop()
        }
    }
}
