package com.garmedor.translatelib.net

import android.os.Looper
import b.h.a.f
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
                // Runs a message loop on this thread around the success callback
                Looper.prepare()
                val result = GsonUtils.fromJson2(responseBodyStr, clazz)
                onSuccess(call, result)
                // loop() returns only once this thread's looper quits, and the body is closed
                // after that.
                Looper.loop()
            } else {
                onFailure(
                    call,
                    java.io.IOException("request failed , reponse's code is : " + response.code())
                )
            }
        } catch (e: Exception) {
            // Every exception, including a second prepare() on this thread, ends in onFailure.
            f.b("请求异常：" + e.toString())
            onFailure(call, e)
        } finally {
            response.body()?.close()
        }
    }


}
