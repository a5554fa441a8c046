/*
 * Watches the system clipboard for as long as the service exists and, when the primary clip has at
 * least one item, logs the first item's text and asks FloatBallService to show the floating ball
 * in paragraph mode. The listener is registered in onCreate and removed in onDestroy, so its life
 * matches the service's. Binding is not offered, so the service is only started.
 */
package com.garmedor.translate.feature.clipboard;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garmedor.translate.cache.TranslateConstants;
import com.garmedor.translate.feature.floatball.FloatBallManager;
import com.garmedor.translate.feature.floatball.FloatBallService;

import java.util.Objects;

public class ClipyService extends Service {
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Time in milliseconds of the last clipboard change event, filtered or not; it starts at zero,
     * so the first event always passes the 200 ms check.
     */
    private long lastClipTime = 0;

    public ClipyService() {
        new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        System.out.println("onBind----");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("onCreate----");
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                long now = System.currentTimeMillis();
                // Events closer than 200 ms to the previous one are dropped, but the timestamp
                // still moves forward. Changes arriving every 100 ms are therefore all ignored
                // until a gap of at least 200 ms appears.
                if (now - lastClipTime < 200) {
                    lastClipTime = now;
                    return;
                }
                lastClipTime = now;
                // requireNonNull throws NullPointerException if getPrimaryClip returns null, so
                // only a present clip with one or more items reaches the float ball.
                if (clipboardManager.hasPrimaryClip() && Objects.requireNonNull(clipboardManager.getPrimaryClip()).getItemCount() > 0) {//有内容时执行
                    String content = "复制、剪切的内容为：" + clipboardManager.getPrimaryClip().getItemAt(0).getText();//获知内容
                    Log.d("TAG", content);
                    FloatBallService.Companion.show(ClipyService.this, TranslateConstants.Companion.getTYPE_PARAGRAPH());
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
            // The listener is cleared after removal, so a second pass through onDestroy skips the
            // removal.
            clipListener = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("onStartCommand----");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("onUnbind----");
        return super.onUnbind(intent);
    }
}
