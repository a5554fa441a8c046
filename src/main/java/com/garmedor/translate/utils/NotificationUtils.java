/*
 * Opens this app's page in the system notification settings, naming the package as an extra and
 * adding FLAG_ACTIVITY_NEW_TASK so a context that is not an activity can start it.
 */
package com.garmedor.translate.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's notification settings of this app.
 */
public class NotificationUtils {
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
