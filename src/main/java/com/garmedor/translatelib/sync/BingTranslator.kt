/*
 * Sends data's text as a form POST and reports the outcome asynchronously. A parsed, non-empty
 * result goes to the dispatcher's deliverSuccess together with this translator's DataSyncTask, and
 * each failing branch reports to the ErrorCallback set through setListener. The call is made with
 * enqueue on a fresh OkHttpClient, so startTranslation returns at once and the callbacks run on
 * OkHttp's own threads. Both toLanguage and text must be non-null before startTranslation runs, or
 * the !! checks throw.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.DeviceInfoUtils
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.db.TranslateResource
import com.garmedor.translatelib.json.ParseHelper
import com.garmedor.translatelib.listener.ErrorCallback
import com.garmedor.translatelib.network2.OkHttpNetworkFetcher
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class BingTranslator(
    private val mContext: Context,
    private val resource: TranslateResource,
    private val hunter: DataSyncTask,
    private val mDispatcher: Dispatcher,
    private val data: TranslateData,
    private val mNetworkFetcher: OkHttpNetworkFetcher
) {

    companion object {
    }

    /**
     * Stays null until setListener is called; until then notifyListener drops failure messages
     * silently.
     */
    private var listener: ErrorCallback? = null

    fun setListener(google: ErrorCallback) {
        this.listener = google
    }

    private fun notifyListener(googleTransUrl: String) {
        this.listener?.onError(googleTransUrl)
    }

    fun startTranslation() {
        val client = OkHttpClient()
        // Only a toLanguage starting with zh-CN is rewritten, and the new value is written back
        // into data, so it persists on the shared object after this call.
        if (data.toLanguage?.startsWith("zh-CN") == true) {
            //如果是简体中文，则将其post的toLanguage字段由zh-CN改为zh-Hans
            data.toLanguage = "zh-Hans"
        }
        val ff = FormBody.Builder().add("fromLang", "auto-detect").add("to", data.toLanguage!!)
            .add("text", data.text!!).build()
        // removeHeader clears any earlier value, so only the device-specific User-Agent is sent.
        val request = Request.Builder()
            .url(UrlConfig.server(resource.requestApi))
            .removeHeader("User-Agent")
            .addHeader("User-Agent", DeviceInfoUtils.getUserAgent(this.mContext))
            .post(ff)
            .build()
        val call = client.newCall(request)
        //回调
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                notifyListener("微软翻译第二步，访问翻译结果接口异常，返回消息：" + e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val bingBody = response.body()
                // The body is read only when the status is exactly 200. Any other code, such as
                // 404 or 500, closes the body and reports a failure.
                if (bingBody != null && response.code() == 200) {
                    Log.d(
                        "startBingTrans",
                        "startBingTrans: " + response.toString() + " " + response.code() + " " + response.message()
                    )
                    // string() consumes the body stream, so it can be read only once here.
                    val resultStr = bingBody.string()
                    Log.d("startBingTrans", "startBingTrans onResponse: $resultStr")
                    val result: String = ParseHelper.bingParse(resultStr)

                    if (!TextUtils.isEmpty(result)) {
                        DebugLogger.getInstance().debug("微软翻译第二步，访问翻译结果接口成功，返回的翻译结果:" + result)
                        // TranslateSettings.getConnectTimeout() is passed as the result code,
                        // which Dispatcher uses as the main-thread message's what value.
                        mDispatcher.deliverSuccess(
                            hunter,
                            TranslateSettings.getConnectTimeout(),
                            data.listener, data.text!!,
                            result
                        )
                    } else {
                        notifyListener("微软翻译第二步，访问翻译结果接口异常")
                    }
                } else {
                    bingBody?.close()
                    notifyListener("微软翻译第二步，访问翻译结果接口异常")
                }

            }
        })
    }
}
