/*
 * Runs one online translation of a TranslateData item. start calls requestTranslation on the
 * calling thread, which encodes the text, builds the URL with buildUrl, fetches it and passes the
 * body to handleResponse. Success is dispatched with the owning TranslationHunter, while failure
 * goes only to the GoogleFailureCallback. setListener must therefore come before start, or a
 * failure is dropped.
 */
package com.garmedor.translatelib.translate

import android.content.Context
import android.util.Log
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.callback.GoogleFailureCallback
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.db.TranslateResource
import com.garmedor.translatelib.json.ParseHelper
import com.garmedor.translatelib.data.FetchResult
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.network.NetworkFetcher
import java.net.URLEncoder

class GoogleTranslateTask(
    private val mContext: Context,
    private val mResource: TranslateResource,
    private val hunter: TranslationHunter,
    private val mDispatcher: TranslateDispatcher,
    private val data: TranslateData,
    private val mNetworkFetcher: NetworkFetcher
) {

    private var listener: GoogleFailureCallback? = null

    fun setListener(google: GoogleFailureCallback) {
        this.listener = google
    }

    fun start() {
        requestTranslation()
        Log.i("开始时间", System.currentTimeMillis().toString())
    }


    private fun reportError(error: String) {
        if (listener != null) {
            listener!!.onGoogleFailure(error)
        }
    }

    /**
     * 开始请求翻译,使用新的求值方式
     */
    fun requestTranslation() {
        val text: String
        val toLanguage = data.toLanguage
        // Text is percent-encoded as UTF-8 because buildUrl joins it raw after q=; for example "a
        // b&c" becomes "a+b%26c".
        text = URLEncoder.encode(data.text, "UTF-8")
        val url = buildUrl(text, toLanguage)
        DebugLogger.getInstance()
            .debug("新格式，谷歌翻译第三步:根据tk获得拼接谷歌翻译的googleTransUrl地址new==" + url)
        val request = mNetworkFetcher.buildRequest(url)
        val result = mNetworkFetcher.fetch(request)
        DebugLogger.getInstance()
            .debug("新格式，第四步:根据谷歌翻译的googleTransUrl地址开始发送请求,获得翻译的结果:" + result.content)
        // Only HTTP 200 reaches the parser; any other code goes to the failure listener instead of
        // the dispatcher.
        if (request != null && result.code == 200) {
            handleResponse(result, true)
        } else {
            reportError("第四步:根据谷歌翻译的googleTransUrl地址开始发送请求,获得翻译结果失败")
        }
    }


    fun handleResponse(result: FetchResult, isRichLangCode: Boolean) {
        val resultJson = result.content
        var finalResult: String
        // requestTranslation passes true, so the parse2 branch runs only for callers passing
        // false.
        if (isRichLangCode) {
            //新的请求格式解析结果
            finalResult = ParseHelper.googleParse(resultJson!!)
            DebugLogger.getInstance()
                .debug("新格式解析，谷歌最后翻译出来的真正结果是：$finalResult")
        } else {
            //老的请求格式解析结果
            finalResult = ParseHelper.parse2(resultJson!!)
        }
        val code = ApiConfig.instance.resultSuccess
        val listener = data.listener
        val text = data.text
        mDispatcher.dispatchSuccess(hunter, code, listener, text!!, finalResult)
        Log.i("结束时间", System.currentTimeMillis().toString())
    }

    /**
     * toLanguage must be non-null or !! throws; with tl "fr" and text "hello" the URL ends in
     * "&tl=fr&q=hello".
     */
    fun buildUrl(text: String, toLanguage: String?): String {
        val googleUrl = UrlConfig.server(ApiConfig.instance.getGoogleUrl())
        val append = "translate_a/single?client=gtx&dt=t&dj=1&ie=UTF-8&sl=auto"
        val to = "&tl=" + toLanguage!!
        return "$googleUrl$append$to&q=$text"
    }
}
