/*
 * Turns an HTTP response into a typed result. A 2xx body is parsed with Gson into clazz and passed
 * to onSuccess; cancellation, other status codes and exceptions go to onFailure. The response body
 * is closed in every case.
 */
package com.garmedor.translatelib.net

import com.garmedor.translatelib.config.DebugLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

abstract class JsonCallback<T>(private val clazz: Class<T>) : AbstractCallback() {
    abstract fun onSuccess(call: Call?, result: T)
    override fun onResponse(call: Call?, response: Response) {
        var delivered = false
        try {
            if (call!!.isCanceled) {
                onFailure(call, IOException("Canceled!"))
                return
            }
            if (response.code() in 200..299) {
                val responseBodyStr = response.body()!!.string()
                val result = GsonUtils.fromJson2(responseBodyStr, clazz)
                // delivered is set before onSuccess, so an exception thrown inside onSuccess is
                // logged but does not also trigger onFailure.
                delivered = true
                onSuccess(call, result)
            } else {
                onFailure(
                    call,
                    java.io.IOException("request failed , reponse's code is : " + response.code())
                )
            }
        } catch (e: Exception) {
            // Every exception raised before onSuccess is reached ends in onFailure.
            DebugLogger.getInstance().error("请求异常：" + e.toString())
            if (!delivered) {
                onFailure(call, e)
            }
        } finally {
            response.body()?.close()
        }
    }


}
