/*
 * A lazily created singleton that binds the clipboard service and the notification service to a
 * given context, logging each attempt. Each bind uses a fresh connection whose callbacks only log,
 * so no binder is kept. Errors thrown by bindService are logged rather than passed to the caller.
 */
package com.garmedor.translate.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garmedor.translate.feature.clipboard.ClipyService;
import com.garmedor.translate.service.NoficationService;
import com.zk.libthirdsdk.utils.DebugLogger;

public class ServiceBinder {
    private static String TAG = "AppBindManager";
    private static ServiceBinder instance;

    /**
     * The callbacks only log. The IBinder passed on connect is ignored.
     */
    private class BindConnection implements ServiceConnection {
        private BindConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DebugLogger.getInstance().debugWithTag(ServiceBinder.TAG, "yyy bindServer onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            DebugLogger.getInstance().debugWithTag(ServiceBinder.TAG, "yyy bindServer onServiceDisconnected");
        }
    }

    public static ServiceBinder getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ServiceBinder.class) {
                if (instance == null) {
                    instance = new ServiceBinder();
                }
            }
        }
        return instance;
    }

    @SuppressLint({"WrongConstant"})
    public void bindClipyService(Context context) {
        try {
            DebugLogger.getInstance().debugWithTag(TAG, "bindClipyService");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            // The application context builds the intent, while the given context owns the binding.
            context.bindService(new Intent(context.getApplicationContext(), ClipyService.class), new BindConnection(), 1);
        } catch (Throwable th) {
            DebugLogger debugLogger = DebugLogger.getInstance();
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("bindClipyService error:");
            sb.append(th);
            debugLogger.errorWithTag(str, sb.toString());
        }
    }

    @SuppressLint({"WrongConstant"})
    public void bindNoficationService(Context context) {
        try {
            DebugLogger.getInstance().debugWithTag(TAG, "bindNoficationService");
            // Follows the same pattern as the clipboard bind, but for the notification service.
            context.bindService(new Intent(context.getApplicationContext(), NoficationService.class), new BindConnection(), 1);
        } catch (Throwable th) {
            DebugLogger debugLogger = DebugLogger.getInstance();
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("bindNoficationService error:");
            sb.append(th);
            debugLogger.errorWithTag(str, sb.toString());
        }
    }
}
