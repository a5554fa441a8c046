/*
 * Provides one process-wide OkHttpClient with a 40-second connect timeout and 25-second read and
 * write timeouts. Holder creates the factory and builds the client on the first getInstance call,
 * so getClient returns a built client from then on. buildClient applies the interceptor lists, but
 * both start empty and nothing here adds to them, so the client has no interceptors.
 */
package com.garmedor.translatelib.net

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class OkHttpClientFactory private constructor() {
    private var client: OkHttpClient? = null

    fun getClient(): OkHttpClient? {
        return client
    }

    private val timeUnit: TimeUnit = TimeUnit.SECONDS
    private val connectTimeout  = 40L
    private val readTimeout  = 25L
    private val writeTimeout  = 25L
    private val interceptors = ArrayList<Interceptor>()
    private val networkInterceptors = ArrayList<Interceptor>()

    // Lazily created singleton whose client is built on first access
    private object Holder {
        private val factory = OkHttpClientFactory()
        init {
            factory.buildClient()
        }
        fun getFactory(): OkHttpClientFactory {
            return factory
        }
    }

    companion object {
        fun getInstance()  = Holder.getFactory()
    }

    /**
     * Each call builds a new client and replaces the stored one. HttpRequest instances that
     * already captured the old client keep using it.
     */
    fun buildClient(): OkHttpClient? {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, timeUnit)
            .readTimeout(readTimeout, timeUnit)
            .writeTimeout(writeTimeout, timeUnit)
        addInterceptors(builder, interceptors)
        addNetworkInterceptors(builder, networkInterceptors)
        client = builder.build()
        return client
    }
    /**
     * Application interceptors run once per call. A null builder or list is returned unchanged.
     */
    fun addInterceptors(
        builder: OkHttpClient.Builder?,
        interceptors: ArrayList<Interceptor>?
    ): OkHttpClient.Builder? {
        if (interceptors != null) {
            for (interceptor in interceptors) {
                if (interceptor != null) {
                    builder?.addInterceptor(interceptor)
                }
            }
        }
        return builder
    }

    /**
     * Network interceptors run for each network exchange, including redirects and retries.
     */
    fun addNetworkInterceptors(
        builder: OkHttpClient.Builder?,
        interceptors: ArrayList<Interceptor>?
    ): OkHttpClient.Builder? {
        if (interceptors != null) {
            for (interceptor in interceptors) {
                if (interceptor != null) {
                    builder?.addNetworkInterceptor(interceptor)
                }
            }
        }
        return builder
    }

}
