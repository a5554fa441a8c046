/*
 * A broadcast receiver that checks the active network on each broadcast and reports the result to
 * one optional listener. It reports on this instance's first broadcast, and after that only when
 * the state differs from the last reported one. The last state is kept in the companion, so all
 * instances share it, while the first-report flag belongs to each instance.
 */
package com.garmedor.translate.feature.floatball

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A null active network counts as disconnected.
        val isConnected = networkInfo != null && networkInfo.isAvailable
        // For example, a new instance that sees a connected network reports true even if
        // lastConnected is already true, then skips later broadcasts that are still connected.
        if (!hasReported || isConnected != lastConnected) {
            hasReported = true
            lastConnected = isConnected
            // lastConnected is updated even with no listener set, so a change seen before a
            // listener is registered is not reported later.
            listener?.onNetworkChanged(lastConnected)
        }

    }

    private var listener: OnNetWorkChangedListener? = null
    private var hasReported = false

    fun setOnNetWorkChangedListener(onNetWorkChangedListener: OnNetWorkChangedListener) {
        listener = onNetWorkChangedListener
    }

    interface OnNetWorkChangedListener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    companion object {
        /**
         * Starts as true, so an instance that has already reported stays silent until a disconnect
         * is seen.
         */
        private var lastConnected = true
    }
}
