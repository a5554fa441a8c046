package com.garmedor.translatelib.net

import com.garmedor.translatelib.config.DebugLogger
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

abstract class JsonCallback<T>(private val clazz: Class<T>) : AbstractCallback() {
    abstract fun onSuccess(call: Call?, result: T)
    override fun onResponse(call: Call?, response: Response) {
        try {
            // A call cancelled after its response arrived still counts as a failure.
            if (call!!.isCanceled) {
                onFailure(call, IOException("Canceled!"))
                return
            }
            if (response.code() in 200..299) {
                val responseBodyStr = response.body()!!.string()
                val result = GsonUtils.fromJson2(responseBodyStr, clazz)
                onSuccess(call, result)
            } else {
                onFailure(
                    call,
                    java.io.IOException("request failed , reponse's code is : " + response.code())
                )
            }
        } catch (e: Exception) {
            // Every exception ends in onFailure.
            DebugLogger.getInstance().error("请求异常：" + e.toString())
            onFailure(call, e)
        } finally {
            response.body()?.close()
        }
    }


}
