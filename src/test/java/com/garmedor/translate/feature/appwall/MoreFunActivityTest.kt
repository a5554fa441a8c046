/*
 * Checks MoreFunActivity's two tabs against StandInServer's feed. The apps tab lists four promoted
 * apps, and the games tab loads ten games, then ten more after a pull-up gesture. The lists fill
 * asynchronously, so the local waitFor sleeps and advances the main looper 50 ms per round for up
 * to 10 s. titleAt lays a list out so the row's view holder exists before it reads the title.
 */
package com.garmedor.translate.feature.appwall

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import translate.smartranit.language.text.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoreFunActivityTest {
    /**
     * JUnit makes a new instance of the test class for each test, so each test gets its own
     * server, which stop() ends.
     */
    private val server = StandInServer.start()

    @After
    fun stop() = server.stop()

    private fun waitFor(done: () -> Boolean) {
        // 10 s cap; after it the caller's assertion reports what was reached.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The title shown in a list's row, after laying the list out at that row. */
    private fun titleAt(list: RecyclerView, position: Int): CharSequence {
        list.scrollToPosition(position)
        // Without a measure and layout pass, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null, so the !! below would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.name_tv).text
    }

    @Test
    fun appsTabListsThePromotedAppsOfTheFeed() {
        val activity = Robolectric.buildActivity(MoreFunActivity::class.java).setup().get()
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        val apps = activity.findViewById<RecyclerView>(R.id.content_rv)
        waitFor { apps.adapter != null }
        assertEquals(4, apps.adapter!!.itemCount)
        assertEquals("Phrase Book", titleAt(apps, 0))
    }

    @Test
    fun gamesTabShowsPageOneThenPageTwoOnAPullUp() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opens the screen through its static entry point, then builds it from the intent that was
        // started, so the "0" argument reaches MoreFunActivity in the same way it does in the app.
        MoreFunActivity.toActivity(host, "0")
        val activity = Robolectric.buildActivity(MoreFunActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        activity.findViewById<ViewPager>(R.id.infoflow_vp).currentItem = 1
        // The second InfoFragment is taken as the games tab, the page just selected on the
        // ViewPager.
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<InfoFragment>()[1].requireView()
        val games = tab.findViewById<RecyclerView>(R.id.content_rv)
        waitFor { games.adapter != null }
        assertEquals(10, games.adapter!!.itemCount)
        assertEquals("Game 1", titleAt(games, 0))

        val pull = tab.findViewById<SmartRefreshLayout>(R.id.smart_refreshlayout)
        // A down at y=1500 and an up at y=100, 10 ms apart, make an upward swipe of 1400 px. The
        // test expects this to load page two.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 1500f, 0))
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0f, 100f, 0))
        // Page two appends to page one: 10 + 10 = 20 rows.
        waitFor { games.adapter!!.itemCount == 20 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Row index 10 is the first row of page two, titled "Game 11".
        assertEquals("Game 11", titleAt(games, 10))
    }
}
