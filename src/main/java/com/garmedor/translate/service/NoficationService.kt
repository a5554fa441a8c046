/*
 * Keeps an ongoing, silent notification posted whose custom layout offers shortcuts to the main
 * screen, photo translation and voice translation, plus a toggle icon that reflects
 * FloatBallManager.isSwitchOn(). onCreate posts it once and registers a local-broadcast receiver.
 * Each broadcast on the status-change action makes the receiver cancel and repost the
 * notification, so the toggle state is read again. Every post rebuilds the layout, the pending
 * intents and the channel from scratch under the fixed id 2561.
 */
package com.garmedor.translate.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.flurry.android.FlurryAgent
import com.garmedor.translate.feature.floatball.FloatBallManager
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.model.ocrtrans.OcrReaderTransActivity
import com.garmedor.translate.feature.model.voicetrans.VoiceTranslationActivity
import com.zk.libthirdsdk.utils.PendingFlagUtil

import translate.smartranit.language.text.R

class NoficationService : Service() {

    /**
     * Registered in onCreate and unregistered in onDestroy; its service field must be set before
     * any broadcast arrives.
     */
    private val statusChangeReceiver = NoficationStatusChangeReceiver()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("WrongConstant")
    fun showNotification() {
        // Any failure while building or posting is caught and only printed, so the notification is
        // then simply not shown.
        try {
            val intent = PendingFlagUtil.getFlags()

            val remoteViews = RemoteViews(this.packageName, R.layout.station_snap_trans_notify)
            // Request codes 177, 181 and 182 keep these main-screen PendingIntents apart.
            // PendingIntent matching ignores extras, so one shared code for the same activity
            // would give one PendingIntent rather than one per requestCode extra.
            val pandingMain =
                PendingIntent.getActivity(this, 177, buildMainIntent(177),
                    intent)
            val builder = NotificationCompat.Builder(this, "quick")
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pandingMain)
                .setAutoCancel(false)
                .setDefaults(0x08)
                .setVibrate(LongArray(0))
                .setOngoing(true)

            val notification = builder.build()
            // The photo and voice targets both use request code 0 but name different activities,
            // so they still resolve to separate PendingIntents.
            remoteViews.setOnClickPendingIntent(R.id.go_take_pictures,
                PendingIntent.getActivity(this, 0, buildPhotoIntent(), intent))
            // The toggle icon and its click target come from the switch state read at build time;
            // a later change only shows after refreshNotification reposts.
            val isPermission = FloatBallManager.isSwitchOn()
            if (isPermission) {
                remoteViews.setImageViewResource(R.id.drop_out, R.drawable.icon_notify_on)
                remoteViews.setOnClickPendingIntent(R.id.drop_out,
                    PendingIntent.getActivity(this,
                        182, buildMainIntent(182), intent))
            } else {
                // Logged on every build while the switch is off, not on a tap.
                FlurryAgent.logEvent("90003_notification_close_btn")
                remoteViews.setImageViewResource(R.id.drop_out, R.drawable.icon_notify_off)
                remoteViews.setOnClickPendingIntent(R.id.drop_out,
                    PendingIntent.getActivity(this, 181,
                        buildMainIntent(181),
                        intent))
            }

            remoteViews.setOnClickPendingIntent(R.id.go_translation,
                PendingIntent.getActivity(this, 0, buildVoiceIntent(), intent))
            remoteViews.setOnClickPendingIntent(R.id.small_icon, pandingMain)

            // Plain assignment replaces every flag the builder set, leaving only the ongoing flag.
            notification.flags = Notification.FLAG_ONGOING_EVENT
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // On API 26 and later the channel must exist before notify. Creating it again later
            // with the same id leaves its sound and vibration settings unchanged, so the silent
            // settings below only apply when the channel is first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "quick", getString(R.string.text_toolbar_quick),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableVibration(false) // 设置不震动
                channel.enableLights(false)
                channel.setSound(null, null) // 设置声音为空
                channel.vibrationPattern = longArrayOf(0) // 设置震动模式为0，相当于震动不生效
                notificationManager.createNotificationChannel(channel)
            }

            notificationManager.notify(2561, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildMainIntent(code: Int): Intent {
        val intent = Intent(this, AiMainActivity::class.java)
        intent.putExtra("requestCode", code)
        return intent
    }

    /**
     * Runs each time showNotification builds the layout, so the event below is logged once per
     * build.
     */
    private fun buildVoiceIntent(): Intent {
        // 90001 通知栏语音翻译的点击次数
        FlurryAgent.logEvent("90001_notification_input_box")
        val voiceIntent = Intent(this, VoiceTranslationActivity::class.java)
        return voiceIntent
    }

    /**
     * As in buildVoiceIntent, the event is logged per build of the notification.
     */
    private fun buildPhotoIntent(): Intent {
        FlurryAgent.logEvent("90002_notification_photo_btn")
        return Intent(this, OcrReaderTransActivity::class.java)
    }

    /**
     * Cancelling the fixed id before reposting makes the system show a fresh notification with the
     * newly built layout.
     */
    fun refreshNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(2561)
        showNotification()
    }

    override fun onCreate() {
        super.onCreate()
        showNotification()
        // The ball's status-change broadcast (FloatBallService, ArtWordActivity) reposts the notification.
        statusChangeReceiver.service = this
        // Registration follows the assignment above, since onReceive reads the lateinit service
        // field and would throw if it were still unset.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusChangeReceiver,
            IntentFilter("translate.smartranit.language.text.Nofication_StatusChange_ACTION"))
    }

    inner class NoficationStatusChangeReceiver : BroadcastReceiver() {
        lateinit var service: NoficationService

        override fun onReceive(context: Context?, intent: Intent?) {
            service.refreshNotification()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusChangeReceiver)
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed and call this again
     * with a null intent, hence the null check.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (null != intent) {
            intent.getIntExtra("cmd", 0)
        }

        return Service.START_STICKY
    }

    companion object
}
