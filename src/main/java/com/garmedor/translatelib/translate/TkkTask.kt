/*
 * A Runnable that TranslateDispatcher.performGetTkk submits to its executor, then passes the
 * returned Future to setFuture.
 */
package com.garmedor.translatelib.translate

import android.content.Context
import com.garmedor.translatelib.network.NetworkFetcher
import java.util.concurrent.Future

class TkkTask(
    dispatcher: TranslateDispatcher,
    networkFetcher: NetworkFetcher,
    context: Context
) : Runnable {
    private val context: Context

    fun setFuture(future: Future<*>?) {}

    override fun run() {}

    init {
        this.context = context
    }
}
