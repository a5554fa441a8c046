/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification payload
 * into a stored, unread push message. After storing it, the service posts a PushMessageEvent on
 * the default EventBus so any subscribed screen can reload its list. Messages without a
 * notification payload are only logged. New registration tokens are logged and passed to
 * sendRegistrationToServer.
 */
package com.garmedor.translate.feature.push;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garmedor.translate.event.PushMessageEvent;
import com.garmedor.translate.utils.TranslatePrefs;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when a message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Any failure while reading or storing the message is caught and printed, so a bad payload
        // is dropped rather than crashing the service.
        try {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Log.d(TAG, "title " + notification.getTitle() + " ,Message Notification Body: " + notification.getBody()
                        + " messageId " + remoteMessage.getMessageId());
                //这里默认设置成发送消息的当前时间
                long time = remoteMessage.getSentTime();
                // The entity starts unchecked (false), which makes the list show its unread dot;
                // it is saved before the event is posted so subscribers reading the store already
                // see it.
                PushMessageEntity pushMessageEntity = new PushMessageEntity(remoteMessage.getMessageId(),
                        notification.getTitle(), notification.getBody(), time, false);
                TranslatePrefs.accessor.addPushMessage(pushMessageEntity);
                EventBus.getDefault().post(new PushMessageEvent());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

}
