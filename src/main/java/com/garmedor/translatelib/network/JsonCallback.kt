/*
 * Turns a raw OkHttp response into an object of clazz via Gson and passes it to onSuccess.
 * Cancellation, non-2xx codes and exceptions go to onFailure instead. The response body is closed
 * in finally on every path.
 */
package com.garmedor.translatelib.network

import com.garmedor.translatelib.config.DebugLogger
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

/**
 * 直接把返回响应数据解析成JSON,一般JSON字符串需要转换成实体类
 */
abstract class JsonCallback<T>(private var clazz: Class<T>) : ResponseCallback() {

    private val tag: String = JsonCallback::class.java.simpleName

    override fun onResponse(call: Call?, response: Response) {
        // This is set just before onSuccess, so an exception thrown inside onSuccess is logged but
        // does not also trigger onFailure.
        var delivered = false
        try {
            //这一步是确定请求结点有没有取消
            if (call!!.isCanceled) {
                onFailure(call, IOException("Canceled!"))
            } else {
                //得到服务器返回的具体内容
                if (response.code() in 200..299) {
                    // For example, code 201 reaches this line, while 304 or 404 goes to onFailure.
                    val responseStr = response.body()!!.string()

                    val result = GsonParser.fromJson2(responseStr, clazz)

                    delivered = true
                    onSuccess(call, result)
                } else {
                    //可能因为404，500啥的原因
                    onFailure(
                        call,
                        IOException("request failed , reponse's code is : " + response.code())
                    )
                }
            }
        } catch (e: Exception) {
            // A failure before onSuccess is reached is logged and turned into onFailure.
            DebugLogger.getInstance().error("请求异常：$e")
            if (!delivered) {
                onFailure(call, e)
            }
        } finally {
            response.body()?.close()
        }

    }


    abstract fun onSuccess(call: Call?, t: T)

}
