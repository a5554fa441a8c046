/*
 * Declares an Android Service subclass that defines only onBind and adds no lifecycle behaviour.
 */
package com.garmedor.translate.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

class NoficationStatusChange : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

}
