/*
 * Receives the failure or the response of an OkHttp call, forwarded by HttpRequest.
 */
package com.garmedor.translatelib.net

import okhttp3.Call
import okhttp3.Response

abstract class AbstractCallback {
    abstract fun onFailure(call: Call?, e: Exception?)
    abstract fun onResponse(call: Call?, response: Response)
}
