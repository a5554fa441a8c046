/*
 * Checks, under Robolectric, the notification NoficationService posts once created: its channel,
 * the screen its body opens, what each button of its custom layout launches, and how the
 * float-ball button's icon and target change after a status broadcast. The service is built from
 * the start intent that nextStartedService returns after waitForStartUp, so the stored ball state
 * has already been read. Every check goes through posted(), which asks the notification manager's
 * shadow again each time, so the notification re-posted after the broadcast is the one inspected.
 */
package com.garmedor.translate.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.model.ocrtrans.OcrReaderTransActivity
import com.garmedor.translate.feature.model.voicetrans.VoiceTranslationActivity
import com.garmedor.translate.nextStartedService
import com.garmedor.translate.waitForStartUp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class NoficationServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the notification posted under id 2561 afresh on each call, so the checks after the
     * broadcast see the re-posted notification and not the first one.
     */
    private fun posted(): Notification =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(2561)

    @Test
    fun startPostsTheToolsAndTheBallIconFollowsTheStatusBroadcast() {
        // the start-up has read the stored ball state (off)
        waitForStartUp()
        // TranslateApp binds the service at start
        Robolectric.buildService(NoficationService::class.java, nextStartedService(NoficationService::class.java)).create()
        assertEquals("quick", posted().channelId)
        // The content intent's saved Intent gives the target screen and its requestCode extra. A
        // missing extra reads as 0.
        assertEquals(AiMainActivity::class.java.name to 177, shadowOf(posted().contentIntent).savedIntent.let { it.component!!.className to it.getIntExtra("requestCode", 0) })

        /** Taps each action of the notification's layout: the screen and request code it opens. */
        fun taps(): List<Pair<String, Int>> {
            // Inflates the RemoteViews into a throwaway FrameLayout. Clicking its views fires
            // their pending intents, which Robolectric records as started activities.
            val tools = posted().contentView.apply(app, FrameLayout(app))
            // The click order is take pictures, translation, drop_out (the ball button), then
            // small_icon, which matches the order of the expected list below.
            return listOf(R.id.go_take_pictures, R.id.go_translation, R.id.drop_out, R.id.small_icon).map {
                tools.findViewById<View>(it).performClick()
                // nextStartedActivity removes the recorded intent as it returns it, so each click
                // is read exactly once.
                shadowOf(app).nextStartedActivity.let { screen -> screen.component!!.className to screen.getIntExtra("requestCode", 0) }
            }
        }
        fun ballIcon() = shadowOf(posted().contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.drop_out).drawable).createdFromResId

        assertEquals(listOf(OcrReaderTransActivity::class.java.name to 0, VoiceTranslationActivity::class.java.name to 0,
            AiMainActivity::class.java.name to AiMainActivity.NOFICATION_SEND_OPEN_BALL, AiMainActivity::class.java.name to 177), taps())
        // The stored ball state is off at start, so the ball button shows the off icon.
        assertEquals(R.drawable.icon_notify_off, ballIcon())

        // the ball comes on (FloatBallService sends the status change after each start command)
        FloatBallManager.floatBallShown = true
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("translate.smartranit.language.text.Nofication_StatusChange_ACTION"))
        // Local broadcasts are delivered through the main looper. Idling it runs the receiver
        // before the icon is read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.icon_notify_on, ballIcon())
        // Index 2 is the drop_out button. With the ball shown, it now asks AiMainActivity to close
        // the ball instead of opening it.
        assertEquals(AiMainActivity::class.java.name to AiMainActivity.NOFICATION_SEND_CLOSE_BALL, taps()[2])
    }
}
