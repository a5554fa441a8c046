/*
 * Builds one form-encoded POST and sends it asynchronously on the shared client from
 * OkHttpClientFactory. Callers chain postForm and then enqueue on the same instance, because both
 * use requestBuilder. The outcome reaches an AbstractCallback through CallbackWrapper.
 */
package com.garmedor.translatelib.net

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class HttpRequest {
    private var client: OkHttpClient? = null
    private var requestBuilder: Request.Builder? = null

    init {
        requestBuilder = Request.Builder()
        client = OkHttpClientFactory.getInstance().getClient()
    }

    fun postForm(url: String, headers: HashMap<String, String>?, form: HashMap<String, String>?): HttpRequest {
        // A blank url leaves the builder without a url, and OkHttp's build rejects a request with
        // no url, so enqueue must not follow.
        if (url.isBlank()) {
            return this
        }
        if (headers != null) {
            addHeaders(headers)
        }
        requestBuilder!!.url(url)
        requestBuilder!!.post(buildFormBody(form))
        return this
    }

    fun buildFormBody(map: HashMap<String, String>?): RequestBody {
        val builder = FormBody.Builder()
        // A null map gives an empty form body, and the request is still sent as a POST.
        if (map != null) for ((key, v) in map) {
            builder.add(key, v)
        }
        return builder.build()
    }

    fun addHeaders(headers: HashMap<String, String>) {
        for((key, v) in headers) {
            // addHeader keeps earlier values, so repeated calls add duplicate headers instead of
            // replacing them.
            requestBuilder?.addHeader(key, v)
        }
    }

    fun enqueue(abstractCallback: AbstractCallback) {
        val call = client!!.newCall(requestBuilder!!.build())
        if(call !== null) call.enqueue(CallbackWrapper(abstractCallback))
    }

    // Forwards OkHttp callbacks to an AbstractCallback
    class CallbackWrapper(private val abstractCallback: AbstractCallback): Callback{
        override fun onFailure(call: Call?, e: IOException?) {
            abstractCallback.onFailure(call, e)
        }

        override fun onResponse(call: Call?, response: Response) {
            abstractCallback.onResponse(call, response)
        }

    }


}
