package com.garmedor.translate.cache

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * The float ball's network receiver: what it listens to, and whether a network is up now.
 */
object ReceiverHelper {
    @JvmStatic
    fun createIntentFilter(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    @JvmStatic
    fun isReady(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
