/*
 * A Runnable that Dispatcher.performGetTkk creates and submits to the executor, then hands the
 * resulting Future back through setFuture.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import com.garmedor.translatelib.network2.OkHttpNetworkFetcher
import java.util.concurrent.Future

class TkkTask(
    private val mDispatcher: Dispatcher,
    private val mNetworkFetcher: OkHttpNetworkFetcher,
    private val context: Context
) :
    Runnable {

    private var future: Future<*>? = null

    fun setFuture(
        future: Future<*>?
    ) {
        this.future = future
    }

    override fun run() {
    }


}
