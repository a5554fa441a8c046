package com.garmedor.translate.cache

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.garmedor.translatelib.config.NetworkUtils

/**
 * The float ball's network receiver: what it listens to, and whether a network is up now.
 */
object ReceiverHelper {
    @JvmStatic
    fun createIntentFilter(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    @JvmStatic
    fun isReady(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)
}
