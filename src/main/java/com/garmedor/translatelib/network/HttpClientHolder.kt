/*
 * Holds one lazily created OkHttpClient for the library, built with fixed connect, read and write
 * timeouts plus whatever interceptors sit in the two lists. The nested holder object creates the
 * instance on the first call to getInstance and builds the client at once, so getClient then
 * returns a built client. buildClient passes one builder through addInterceptors and then
 * addNetworkInterceptors before building.
 */
package com.garmedor.translatelib.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class HttpClientHolder private constructor () {

    private var client: OkHttpClient? = null

    private val timeUnit = TimeUnit.SECONDS

    private val connectTimeout: Long = 40L
    private val readTimeout: Long = 25L
    private val writeTimeout: Long = 25L
    private var interceptors: ArrayList<Interceptor?> = ArrayList()
    private var networkInterceptors: ArrayList<Interceptor?> = ArrayList()

    companion object {

        fun getInstance(): HttpClientHolder = InstanceHolder.instance

    }

    private object InstanceHolder {

        val instance: HttpClientHolder = HttpClientHolder()

        /**
         * This runs after instance is assigned, when the holder object is first loaded, so
         * getInstance hands out a holder whose client is already built.
         */
        init {
            instance.buildClient()
        }

    }


    fun getClient(): OkHttpClient? {
        return client
    }

    fun buildClient(): OkHttpClient? {

        client = addNetworkInterceptors(
            addInterceptors(
                OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, timeUnit)
                    .readTimeout(readTimeout, timeUnit)
                    .writeTimeout(writeTimeout, timeUnit)
                , interceptors
            ), networkInterceptors
        )?.build()

        return client
    }

    /**
     * Null entries are skipped, and a null builder or list leaves the builder returned unchanged.
     */
    fun addInterceptors(
        builder: OkHttpClient.Builder?,
        list: ArrayList<Interceptor?>?
    ): OkHttpClient.Builder? {
        if (list != null) {
            for (interceptor in list) {
                interceptor?.run { builder?.addInterceptor(interceptor) }
            }
        }
        return builder
    }

    fun addNetworkInterceptors(
        builder: OkHttpClient.Builder?,
        list: ArrayList<Interceptor?>?
    ): OkHttpClient.Builder? {
        if (list != null) {
            for (interceptor in list) {
                interceptor?.run { builder?.addNetworkInterceptor(interceptor) }
            }
        }
        return builder
    }


}
