/*
 * Runs blocking HTTP calls on a supplied OkHttp client and turns each outcome into a StatusInfo
 * that holds the body text and status code. The code is -1 when the call throws or gives no
 * response. buildRequest makes the GET requests that fetch runs, marked no-store so responses are
 * not written to the client's cache.
 */
package com.garmedor.translatelib.network2

import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.model.StatusInfo
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class OkHttpNetworkFetcher(
        private val mOkHttpClient: OkHttpClient
) {

    fun fetch(request: Request): StatusInfo {
        val call = mOkHttpClient.newCall(request)
        var responseBody: ResponseBody? = null
        try {
            // execute() blocks the calling thread until the response headers arrive, so fetch must
            // not run on the main thread.
            val response = call.execute()
            if (response == null) {
                return StatusInfo(null, -1)
            } else {
                responseBody = response.body()
                val code = response.code()
                return if (responseBody == null) {
                    StatusInfo(null, code)
                } else {
                    val strInfo = StatusInfo(responseBody.string(), code)
                    strInfo
                }
            }

        } catch (e: Exception) {
            DebugLogger.getInstance().error("OkHttpNetworkFetcher fetch exception", e.toString())
        } finally {
            // Closing in finally releases the connection on every path, including after string()
            // has read the body or thrown.
            responseBody?.close()
        }

        return StatusInfo(null, -1)
    }

    fun buildRequest(uri: String): Request {
        val cacheControl = CacheControl.Builder()
                .noStore()
                .build()

        return Request.Builder().cacheControl(cacheControl).url(uri).get().build()
    }
}
