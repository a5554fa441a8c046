/*
 * Runs OkHttp requests synchronously on the calling thread and reduces each outcome to a
 * FetchResult, with code -1 when there is no response or an exception. buildRequest makes GET
 * requests with caching disabled.
 */
package com.garmedor.translatelib.network

import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.data.FetchResult
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class NetworkFetcher(private val client: OkHttpClient) {

    fun fetch(request: Request): FetchResult {
        val call = client.newCall(request)
        var responseBody: ResponseBody? = null
        try {
            // execute blocks until the response arrives; a null response yields code -1.
            val response = call.execute() ?: return FetchResult(null, -1)
            responseBody = response.body()
            val code = response.code()

            if (null == responseBody)
                return FetchResult(null, code)

            // string() reads the whole body into memory before the finally block closes it.
            val fetchResult = FetchResult(responseBody.string(), code)
            return fetchResult
        } catch (e: Exception) {
            // Any exception is only logged, and control falls through to the -1 result below.
            DebugLogger.getInstance().error("OkHttpNetworkFetcher fetch exception", e.toString())
        } finally {
            // Runs on every path, including the early returns above.
            responseBody?.close()
        }

        return FetchResult(null, -1)
    }

    /**
     * noStore keeps OkHttp from reading or writing its cache for this request.
     */
    fun buildRequest(uri: String): Request {
        return Request.Builder()
            .cacheControl(CacheControl.Builder().noStore().build())
            .url(uri)
            .get()
            .build()
    }
}
