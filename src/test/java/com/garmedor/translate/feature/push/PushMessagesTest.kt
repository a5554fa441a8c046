/*
 * Checks the push message flow. receive() builds an FCM-style intent and passes it to
 * MyFirebaseMessagingService.handleIntent. With the app in the foreground, the first test follows
 * messages into TranslatePrefs.pushMessages with the newest first, then to the Home dot, the inbox
 * list, the detail screen and the read flags. The second test marks the process as cached. The
 * message then becomes a notification whose intent opens SplashActivity, and only that launch
 * stores it.
 */
package com.garmedor.translate.feature.push

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.feature.home.HomeFragment
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.push.detail.PushMessageDetailActivity
import com.garmedor.translate.feature.splash.SplashActivity
import com.garmedor.translate.utils.TranslatePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import translate.smartranit.language.text.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** An FCM notification message as Google Play services hands it to the app's messaging service. */
    private fun receive(id: String, sent: Long, title: String, body: String) {
        // Title and body are set both under the notification keys and under fm_title and fm_body.
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", id).putExtra("google.sent_time", sent).putExtra("from", "1234")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", title).putExtra("gcm.n.body", body)
            .putExtra("fm_title", title).putExtra("fm_body", body)
        // A new service instance handles each message.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().handleIntent(message)
    }

    /**
     * A row's title and content texts, in that order.
     */
    private fun texts(row: View) = listOf(R.id.tv_title, R.id.tv_content).map { row.findViewById<TextView>(it).text.toString() }

    @Test
    fun aReceivedMessageIsStoredDottedListedAndShownInDetail() {
        val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
        val main = controller.get()
        // The single HomeFragment's view, which holds the unread dot.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        val dot = home.findViewById<View>(R.id.iv_push_dot)
        // With no messages the dot is hidden.
        assertEquals(View.GONE, dot.visibility)

        receive("m1", 1_000L, "Welcome", "Thanks for installing")
        // The sent time is built in the local time zone so the detail screen's formatted time is
        // predictable.
        val afternoon = Calendar.getInstance().apply { set(2024, Calendar.JANUARY, 15, 15, 30) }.timeInMillis
        receive("m2", afternoon, "Update", "Version 2 is out")
        // "Update" has the later sent time, so it is listed before "Welcome", which was sent at
        // 1000 ms.
        assertEquals(listOf("Update", "Welcome"), TranslatePrefs.pushMessages.map { it.title })
        assertEquals(View.VISIBLE, dot.visibility)

        // The push container starts the inbox activity.
        home.findViewById<View>(R.id.container_push).performClick()
        val inbox = Robolectric.buildActivity(PushMessageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = inbox.findViewById<RecyclerView>(com.garmedor.translate.R.id.recyclerView)
        // Measure and layout create the row views that are read below.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Update", "Version 2 is out"), texts(list.getChildAt(0)))
        assertEquals(listOf("Welcome", "Thanks for installing"), texts(list.getChildAt(1)))

        // Opening a message marks it as checked in the stored list.
        list.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(PushMessageDetailActivity::class.java, shadowOf(inbox).nextStartedActivity).setup().get()
        assertEquals(listOf("Update", "Version 2 is out"), texts(detail.window.decorView))
        assertEquals("2024 01 15 15:30", detail.findViewById<TextView>(R.id.tv_time).text.toString())
        assertTrue(TranslatePrefs.pushMessages.single { it.title == "Update" }.isChecked)

        // back on Home the dot stays while the other message is unread
        controller.pause().resume()
        assertEquals(View.VISIBLE, dot.visibility)
        // Clicking the other row marks it read without the detail screen being built; after resume
        // the dot hides.
        list.getChildAt(1).performClick()
        controller.pause().resume()
        assertEquals(View.GONE, dot.visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun inTheBackgroundTheMessageIsANotificationThatOpensTheSplashWhichKeepsIt() {
        // Importance CACHED makes the app's only listed process count as background.
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        receive("m3", 3_000L, "Sale", "Half price today")
        // A background message is not stored when it arrives.
        assertEquals(emptyList<PushMessageEntity>(), TranslatePrefs.pushMessages)

        // Exactly one notification is posted, and its content intent targets SplashActivity.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, open.component!!.className)
        // StandInServer runs only while the splash screen is set up.
        val server = StandInServer.start()
        Robolectric.buildActivity(SplashActivity::class.java, open).setup()
        server.stop()
        // Launching the splash from the notification stores the message with its body.
        assertEquals(listOf("Half price today"), TranslatePrefs.pushMessages.filter { it.title == "Sale" }.map { it.content })
    }
}
