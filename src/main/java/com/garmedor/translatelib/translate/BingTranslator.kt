/*
 * Sends one translation request as an asynchronous form POST built from the TranslateData given at
 * construction. The endpoint comes from UrlConfig with the resource's requestApi. A non-empty
 * parsed result goes to TranslateDispatcher.dispatchSuccess. Any failure goes only to the callback
 * set through setCallback. OkHttp's enqueue runs the response handling on its own worker thread.
 */
package com.garmedor.translatelib.translate

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.callback.TranslateCallback
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.DeviceInfoUtils
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.db.TranslateResource
import com.garmedor.translatelib.json.ParseHelper
import com.garmedor.translatelib.network.NetworkFetcher
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class BingTranslator(
    private val context: Context,
    private val resource: TranslateResource,
    private val hunter: TranslationHunter,
    private val dispatcher: TranslateDispatcher,
    private val data: TranslateData,
    networkFetcher: NetworkFetcher,
    ) {
    /**
     * Stays null until setCallback is called; failures reported before then are dropped.
     */
    private var callback: TranslateCallback? = null

    fun setCallback(google: TranslateCallback) {
        callback = google
    }

    fun requestTranslate() {
        // A new OkHttpClient for each request, with its own connection pool and default settings.
        val client = OkHttpClient()
        // Any target containing zh-CN is rewritten to zh-Hans on the shared TranslateData, so the
        // change persists if the same data is reused.
        if (data.toLanguage!!.contains("zh-CN")) {
            data.toLanguage = "zh-Hans"
        }
        //bing请求参数
        val body: FormBody = FormBody.Builder()
            .add("fromLang", "auto-detect")
            .add("to", data.toLanguage!!)
            .add("text", data.text!!)
            .build()

        // The default User-Agent header is removed and replaced with the device's agent string.
        val request = Request.Builder()
            .url(UrlConfig.server(resource.requestApi))
            .removeHeader("User-Agent")
            .addHeader("User-Agent", DeviceInfoUtils.getUserAgent(context))
            .post(body)
            .build()

        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                reportError("微软翻译第二步，访问翻译结果接口异常，返回消息：${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // A missing body or any status other than 200 counts as failure, and the response
                // is closed before the failure is reported.
                if (response.body() == null || response.code() != 200) {
                    response.close()
                    reportError("微软翻译第二步，访问翻译结果接口异常")
                    return
                }
                Log.d("startBingTrans", "startBingTrans: $response ${response.code()} ${response.message()}")
                val result = response.body()!!.string()
                Log.d("startBingTrans", "startBingTrans onResponse: $result")
                // bingParse's output decides the outcome; an empty string is reported as a
                // failure.
                val translateResult: String = ParseHelper.bingParse(result)
                if (!TextUtils.isEmpty(translateResult)) {
                    DebugLogger.getInstance().debug("微软翻译第二步，访问翻译结果接口成功，返回的翻译结果:$translateResult")
                    // Passing the hunter makes dispatchSuccess clear its pending entry and drop
                    // the result if the hunter's future was cancelled.
                    dispatcher.dispatchSuccess(
                        hunter,
                        ApiConfig.instance.resultSuccess,
                        data.listener,
                        data.text!!,
                        translateResult
                    )
                } else {
                    reportError("微软翻译第二步，访问翻译结果接口异常")
                }

            }
        })
    }

    private fun reportError(s: String) {
        if (null != callback) {
            callback!!.onMicrosoftFailure(s)
        }
    }

    companion object {
    }
}
