/*
 * A started service that owns one FloatBallManager, kept in the companion object, and drives it
 * from start commands. Each command takes an action and a type from the intent extras, or from
 * AppConfig when there are none. msgReset rebuilds the manager and posts msgReset to it, while
 * msgAttach posts msgAttach and stops the service. The companion's helpers forward calls to the
 * current manager. After every command a local broadcast reports the status change, and onDestroy
 * restarts the service while the last action is msgReset.
 */
package com.garmedor.translate.feature.floatball

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmedor.translate.R
import com.garmedor.translate.cache.PermissionHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.utils.AppConfig

class FloatBallService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * onDestroy reads the last received action to decide between restarting and tearing down; type
     * is -1 until the first command sets it.
     */
    private var action = 0
    private var type = -1

    companion object {
        /**
         * Kept in the companion so it outlives any one service instance; it stays null until a
         * reset command arrives while overlay permission is granted.
         */
        private var floatBall: FloatBallManager? = null

        fun getFloatBall(): FloatBallManager? {
            return floatBall
        }

        /**
         * The double-bang throws when no manager exists; onStartCommand calls this right after
         * assigning one.
         */
        fun start(type: Int) {
            getFloatBall()!!
                .postMessage(FloatBallManager.msgReset, type)
        }

        /**
         * Also requires a manager; onStartCommand checks floatBall for null before calling it.
         */
        fun stop(type: Int) {
            getFloatBall()!!
                .postMessage(FloatBallManager.msgAttach, type)
        }

        /**
         * Safe calls make move and moveTo do nothing while no manager exists.
         */
        fun move(type: Int) {
            getFloatBall()?.sendImmediate(type)
        }

        fun moveTo(left: Int, top: Int) {
            getFloatBall()?.resetAndSend(left, top)
        }

        /**
         * A copied text puts the ball into clip mode (the paragraph type), so that a tap opens the
         * clip's translation; any other type ends it. With no ball yet, the ball is started.
         */
        fun show(context: Context, type: Int) {
            FloatBallManager.setClipEnabled(type == TranslateConstants.TYPE_PARAGRAPH)
            if (floatBall == null) {
                FloatBallManager.startFloatBallService(context, FloatBallManager.msgReset, FloatBallManager.typeNone)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null && intent.extras != null) {
            // Copied to a local so that the null check below can smart-cast it.
            val extras = intent.extras
            if (extras != null) {
                // A missing action key yields 0.
                action = extras.getInt(FloatBallManager.prefKeyAction)
                type = extras.getInt(
                    FloatBallManager.prefKeyType,
                    FloatBallManager.defaultType
                )
            }
        } else {
            /*
             * No start extras: fall back to the stored
             * values
             */
            action = AppConfig.helper.getInt(
                AppConfig.helper.floatBallShownKey,
                AppConfig.helper.initialValue
            )
            // The type is read under the same key name as the extra, prefKeyType, but from stored
            // settings.
            type =
                AppConfig.helper.getInt(
                    FloatBallManager.prefKeyType,
                    FloatBallManager.defaultType
                )
        }

        val hasPermission = PermissionHelper.hasOverlayPermission(baseContext)
        // Actions other than msgReset and msgAttach change nothing, but the broadcast below is
        // still sent.
        if (action == FloatBallManager.msgReset) {
            if (hasPermission) {
                // The old manager is hidden and dropped first, so a repeated reset replaces the
                // ball instead of adding a second one.
                if (floatBall != null) {
                    floatBall?.hideAll()
                    floatBall = null
                }
                // The application context is used because the manager is held statically beyond
                // this service instance.
                floatBall =
                    FloatBallManager(applicationContext)
                start(type)
            } else {
                // Without permission no manager is built, and any earlier one is left as it was.
                Toast.makeText(
                    baseContext,
                    R.string.userguide_float_permission_notice,
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (action == FloatBallManager.msgAttach) {
            if (floatBall != null) {
                stop(type)
            }
            // stopSelf leads to onDestroy with action set to msgAttach, so the manager is hidden
            // and cleared there.
            this.stopSelf()
        }

        //notify that the float ball status changed
        val floatBallIntent = Intent()
        floatBallIntent.action = "translate.smartranit.language.text.Nofication_StatusChange_ACTION"
        LocalBroadcastManager.getInstance(this).sendBroadcast(floatBallIntent)

        // A sticky restart delivers a null intent, which the stored-settings branch above handles.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recreating the service with the same action and type keeps the ball alive after the
        // service is destroyed.
        if (action == FloatBallManager.msgReset) {
            /*
             * The floating ball is still shown, restart the
             * service with the same configuration
             */
            FloatBallManager.startFloatBallService(applicationContext, action, type)
        } else {
            if (floatBall != null) {
                floatBall?.hideAll()
                floatBall =
                    null
            }
        }
    }
}
