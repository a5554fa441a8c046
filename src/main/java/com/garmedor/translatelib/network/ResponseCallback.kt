/*
 * Base callback contract with one raw-response handler and one failure handler.
 */
package com.garmedor.translatelib.network

import okhttp3.Call
import okhttp3.Response

abstract class ResponseCallback {

    abstract fun onResponse(call: Call?, response: Response)

    abstract fun onFailure(call: Call?, e: Exception?)



}
