/*
 * Builds one form-encoded POST request and sends it asynchronously on the shared client from
 * HttpClientHolder. Callers first call post to set the URL, headers and form body, then call
 * enqueue, which wraps the ResponseCallback in an OkHttp Callback. Each instance keeps one
 * Request.Builder, so headers added by repeated post calls pile up.
 */
package com.garmedor.translatelib.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * POST构造器
 */
class HttpRequestBuilder {

  private var requestBuilder: Request.Builder? = Request.Builder()
  private var client: OkHttpClient? = HttpClientHolder.getInstance().getClient()

  fun post(
    url: String,
    headers: HashMap<String, String>?,
    params: HashMap<String, String>?
  ): HttpRequestBuilder {

    // A blank URL returns without touching the builder, which keeps any URL and body it already
    // had.
    if (url.isBlank()) {
      return this
    }

    headers?.run { this@HttpRequestBuilder.addHeaders(this) }

    requestBuilder!!.url(url)

    requestBuilder!!.post(buildFormBody(params))

    return this
  }

  fun addHeaders(headers: HashMap<String, String>) {
    val entry = headers.entries  //键值合在一起
    for (i in entry) { //相当于迭代器
      val key = headers.keys
      requestBuilder?.addHeader(i.key, i.value) //添值
    }
  }

  /**
   * A null map still yields an empty form body for the POST.
   */
  fun buildFormBody(map: HashMap<String, String>?): RequestBody? {
    val builder = FormBody.Builder()

    map?.run {
      val entries = this.entries
      for ((key, value) in entries) {
        this.keys
        builder.add(key, value)
      }
    }

    return builder.build()
  }

  fun enqueue(abstractCallback: ResponseCallback) {
    val newCall = client!!.newCall(requestBuilder!!.build())
    newCall?.run { this.enqueue(CallbackAdapter(abstractCallback)) }
  }

  /**
   * Forwards OkHttp's callbacks unchanged to the ResponseCallback on OkHttp's callback thread.
   */
  private class CallbackAdapter(private val abstractCallback: ResponseCallback) : Callback {
    override fun onResponse(call: Call?, response: Response) {
      abstractCallback.onResponse(call, response)
    }

    override fun onFailure(call: Call?, e: IOException?) {
      abstractCallback.onFailure(call, e)
    }
  }
}
