/*
 * A started service that shows a floating menu at a screen point. Each start command reads the x
 * and y extras, which default to 0, and posts a callback that opens the menu at that point, but
 * only when the app has overlay permission. The menu opens in STATE_ON when TranslateApp.enabled
 * is true and in STATE_NORMAL otherwise. Returning START_STICKY lets the system recreate the
 * service after it is killed.
 */
package com.garmedor.translate.feature.floatball

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.cache.PermissionHelper
import com.garmedor.translate.utils.FloatingMenu

class FloatBallMenuService : Service() {

    companion object {
        private const val ballAction = "BALL_ACTION"
    }

    /**
     * Binding is not supported, so the service only works through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Handler() takes the calling thread's looper, which is the main thread in onStartCommand,
        // so showBall runs after this command has returned.
        Handler().post {
                val y = intent?.getIntExtra("y", 0)
                val x = intent?.getIntExtra("x", 0)
                // x and y are null only when the intent is null, as on a sticky restart, and then
                // nothing is shown.
                if (x != null && y != null) {
                    showBall(x, y)
                }

        }
        return START_STICKY
    }

    private fun showBall(x: Int, y: Int) {
        var bannerValue:Int = FloatingMenu.STATE_ON
        var bannerIndex=TranslateApp.enabled
        // The double-bang throws if TranslateApp.enabled is null; false selects STATE_NORMAL.
        if(!bannerIndex!!){
            bannerValue = FloatingMenu.STATE_NORMAL;
        }

        if (PermissionHelper.hasOverlayPermission(TranslateApp.getInstance())) {
            FloatingMenu().show(TranslateApp.getInstance(), bannerValue, x, y)
        }
    }

}
