/*
 * Translates data's text with a single blocking GET. sendRequest URL-encodes the text, builds the
 * query URL with buildUrl, fetches it through OkHttpNetworkFetcher and, on status 200, hands the
 * body to parseResult. parseResult extracts the translation and forwards it to
 * Dispatcher.deliverSuccess with the owning DataSyncTask. A failed fetch only reaches the
 * ResultCallback set by setListener. Because fetch blocks, sendRequest must run off the main
 * thread.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import android.util.Log
import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.model.StatusInfo
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.db.TranslateResource
import com.garmedor.translatelib.json.ParseHelper
import com.garmedor.translatelib.listener.ResultCallback
import com.garmedor.translatelib.network2.OkHttpNetworkFetcher
import java.net.URLEncoder
import okhttp3.Request

class GoogleTranslator(
    private val mContext: Context,
    private val mResource: TranslateResource,
    private val hunter: DataSyncTask,
    private val mDispatcher: Dispatcher,
    private val data: TranslateData,
    private val mNetworkFetcher: OkHttpNetworkFetcher
) {

    private var listener: ResultCallback? = null

    fun setListener(google: ResultCallback) {
        this.listener = google
    }

    private fun notifyListener(googleTransUrl: String) {
        this.listener?.onResult(googleTransUrl)
    }

    fun sendRequest() {
        //第一步：将文本通过urlEncodev编码
        val encodeStr = URLEncoder.encode(data.text, "UTF-8")
        //第三步：拼接buildUrl()方法，生成完整的googleTransUrl地址
        val url = buildUrl(encodeStr, data.toLanguage)
        DebugLogger.getInstance().debug("新格式，谷歌翻译第三步:根据tk获得拼接谷歌翻译的googleTransUrl地址new==$url")
        val request: Request = mNetworkFetcher.buildRequest(url)
        val statusInfo: StatusInfo = mNetworkFetcher.fetch(request)
        DebugLogger.getInstance().debug(
            "新格式，第四步:根据谷歌翻译的googleTransUrl地址开始发送请求,获得翻译的结果:"
                    + statusInfo.message
        )
        // Only status 200 goes on to parsing. Any other code, including -1 from a fetch that
        // threw, goes to the listener.
        if (request != null && statusInfo.code == 200) {
            parseResult(statusInfo, true)
        } else {
            notifyListener("第四步:根据谷歌翻译的googleTransUrl地址开始发送请求,获得翻译结果失败")
        }
    }



    /**
     * 翻译并记录时间
     */
    fun translateAndLog() {
        // The logged time is taken after the request has finished, because sendRequest blocks.
        sendRequest()
        Log.i("开始时间", System.currentTimeMillis().toString())
    }

    /**
     * 解析结果
     */
    fun parseResult(
        result: StatusInfo,
        isNewGoogleReq: Boolean
    ) {
        var response: String? = ""
        // Requires a non-null message, since both branches below dereference it with !!.
        val jsonData = result.message
        //注意这里需要根据是否走新方式进行二次区分
        response = if (isNewGoogleReq) {
            //获得最终的翻译结果
            val parsed = ParseHelper.googleParse(jsonData!!)
            DebugLogger.getInstance().debug("新格式解析，谷歌最后翻译出来的真正结果是：$parsed")
            parsed
        } else {
            ParseHelper.parse2(jsonData!!)
        }
        // Success is delivered with whatever the parser returned, without the emptiness check the
        // Bing path makes. Passing hunter lets the dispatcher clear its pending entry.
        mDispatcher.deliverSuccess(
            hunter, TranslateSettings.getConnectTimeout(),
            data.listener, data.text!!,
            response
        )
        Log.i("结束时间", System.currentTimeMillis().toString())
    }

    /**
     * 拼接googleUrl
     */
    fun buildUrl(text: String, toLanguage: String?): String {
        // text must already be URL-encoded, as sendRequest does, while toLanguage is appended raw
        // and must be non-null. For toLanguage "fr" and text "hi", the URL ends with
        // translate_a/single?client=gtx&dt=t&dj=1&ie=UTF-8&sl=auto&tl=fr&q=hi after the server
        // prefix.
        return (UrlConfig.server(TranslateSettings.getTranslateUrl())
                + "translate_a/single?"
                + "client=gtx"
                + "&dt=t"
                + "&dj=1"
                + "&ie=UTF-8"
                + "&sl=auto"
                + "&tl="
                + toLanguage!!
                + "&q="
                + text)
    }

}
