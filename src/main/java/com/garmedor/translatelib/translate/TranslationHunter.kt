/*
 * Carries one TranslateData through a chain of translation engines as a Runnable. If no "resourse"
 * preference is stored and the network is up, run first starts a remote parameter sync. It then
 * uses GoogleTranslateTask when online and ML Kit on-device translation when offline. The hunter
 * registers itself as the Google failure callback, so a Google failure starts BingTranslator, and
 * onMicrosoftFailure dispatches the failure and syncs parameters again. Every outcome goes through
 * TranslateDispatcher with this hunter as first argument, and cancelling needs both setFuture and
 * detach with the same TranslateData instance.
 */
package com.garmedor.translatelib.translate

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.callback.GoogleFailureCallback
import com.garmedor.translatelib.callback.TranslateCallback
import com.garmedor.translatelib.config.AppConfig
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.NetworkUtils
import com.garmedor.translatelib.config.PreferenceHelper
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.net.HttpRequest
import com.garmedor.translatelib.net.JsonCallback
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.model.ResponseBean
import com.garmedor.translatelib.network.NetworkFetcher
import com.garmedor.translatelib.sync.DataSyncTask
import com.garmedor.translatelib.sync.TranslateProviders
import java.util.concurrent.Future
import okhttp3.Call

class TranslationHunter(mContext: Context, mDispatcher: TranslateDispatcher, data: TranslateData, mNetworkFetcher: NetworkFetcher) : Runnable,
    GoogleFailureCallback, TranslateCallback {

    private val context: Context
    val data: TranslateData
    private val fetcher: NetworkFetcher

    /**
     * Set through setFuture by whoever submits this Runnable; while null, cancel returns false and
     * isFutureCancelled is false.
     */
    private var future: Future<*>? = null

    // 是否已与请求数据分离，分离后才允许取消任务
    private var detached: Boolean = false

    val isFutureCancelled: Boolean
        get() = future != null && future!!.isCancelled

    private val dispatcher: TranslateDispatcher

    init {
        this.context = mContext
        this.dispatcher = mDispatcher
        this.data = data
        this.fetcher = mNetworkFetcher
    }

    override fun run() {
        // A non-empty stored value means parameters were synced before; the sync started otherwise
        // is asynchronous, so translation does not wait for it.
        val resourse = PreferenceHelper.getString2(context, "resourse")
        val isHasNet = NetworkUtils.isNetworkAvailable(context)
        DebugLogger.getInstance().debug(String.format("===翻译开始, resourse=%s, hasNetwork=%s, fromLanguage=%s", resourse, isHasNet, data.fromLanguage))
        if (!TextUtils.isEmpty(resourse)) {
            DebugLogger.getInstance().debug("本地有数据")
        } else {
            DebugLogger.getInstance().debug("本地没有数据")
            if (isHasNet) {
                syncRemoteParams()
            }
        }
        if (isHasNet) {// 有网络的情况下走谷歌翻译，没有走离线翻译
            val resource = TranslateProviders.loadResource(context)
            val updater = GoogleTranslateTask(
                context,
                resource,
                this,
                dispatcher,
                data,
                fetcher
            )
            // start runs the request synchronously, so the listener has to be registered first for
            // a failure to reach onGoogleFailure.
            updater.setListener(this)
            updater.start()
        } else {
            translateOffline(data)
        }
    }

    fun setFuture(future: Future<*>?) {
        this.future = future
    }

    /**
     * 处理后台接口返回的参数
     *
     * @param data 后台接口返回的结果
     */
    fun handleRemoteData(data: ResponseBean) {
        val resourceNames = ArrayList<String>()
        val resourceUrlList = ArrayList<String>()
        val str_list = ArrayList<String>()
        DataSyncTask.saveConfig(context, data)

    }

    /**
     * 离线翻译
     * @param data 翻译信息
     */
    fun translateOffline(data: TranslateData) {
        val text = data.text
        var sourceLangCode: String? = data.fromLanguage
        var targetLangCode: String? = data.toLanguage
        DebugLogger.getInstance().debug(String.format("===离线翻译开始0, sourceLangCode=%s, targetLangCode=%s, 原内容=%s", sourceLangCode, targetLangCode, text))
        // Tags are cut to their first two characters, so "zh-CN" becomes "zh" before the Hebrew
        // mapping; null or empty codes skip this step.
        if (!TextUtils.isEmpty(sourceLangCode)) {
            if (sourceLangCode!!.length > 2) {
                sourceLangCode = sourceLangCode.substring(0, 2)
            }
            if (sourceLangCode == "iw") {
                sourceLangCode = "he" //解决谷歌离线翻译希伯来语国际标准制式代码不同的问题
            }
        }
        if (!TextUtils.isEmpty(targetLangCode)) {
            if (targetLangCode!!.length > 2) {
                targetLangCode = targetLangCode.substring(0, 2)
            }
            if (targetLangCode == "iw") {
                targetLangCode = "he" //解决谷歌离线翻译希伯来语国际标准制式代码不同的问题
            }
        }
        // fromLanguageTag gives null for a language ML Kit does not support, which the next check
        // turns into an immediate failure dispatch.
        sourceLangCode = TranslateLanguage.fromLanguageTag(sourceLangCode)
        targetLangCode = TranslateLanguage.fromLanguageTag(targetLangCode)
        DebugLogger.getInstance().debug(String.format("===离线翻译开始1, sourceLangCode=%s, targetLangCode=%s, 原内容=%s", sourceLangCode, targetLangCode, text))
        if (sourceLangCode == null || targetLangCode == null) {
            dispatcher.dispatchFailure(this, ApiConfig.instance.resultFailure, data.listener)
            return
        }

        val options =
            TranslatorOptions.Builder().setSourceLanguage(sourceLangCode).setTargetLanguage(targetLangCode).build()
        val translator = Translation.getClient(options)
        // The ML Kit task completes asynchronously, so run returns before anything is dispatched;
        // the complete listener closes the translator after either success or failure.
        translator.translate(text).addOnSuccessListener(object : OnSuccessListener<String> {
            override fun onSuccess(translatedText: String) {
                DebugLogger.getInstance()
                    .debug(String.format("===离线翻译成功, 原内容=%s, 翻译结果=%s", text, translatedText))
                dispatcher.dispatchSuccess(
                    this@TranslationHunter,
                    ApiConfig.instance.resultSuccess,
                    data.listener, data.text!!, translatedText)
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                DebugLogger.getInstance()
                    .debug(String.format("===离线翻译失败, 原内容=%s, 翻译出错=%s", text, e.message))
                dispatcher.dispatchFailure(
                    this@TranslationHunter,
                    ApiConfig.instance.resultFailure,
                    data.listener
                )
            }
        }).addOnCompleteListener { translator.close() }
    }

    /**
     * config log format
     *
     * @param type Google or Microsoft
     * @param msg  failure reason
     */
    fun buildLogMessage(type: String, msg: String): StringBuilder {
        // Yields the type, a newline and the message, e.g. "Google\ntimeout", stored as a
        // preference string.
        val sb = StringBuilder()
        return sb.append(type).append("\n").append(msg)
    }

    /**
     * Reached through GoogleTranslateTask.reportError; records the reason under
     * "GoogleFaildReason" and falls back to BingTranslator with the default resource, which must
     * be non-null or !! throws.
     */
    override fun onGoogleFailure(msg: String) {
        val message = buildLogMessage("Google", msg)
        PreferenceHelper.putString(
            context,
            "GoogleFaildReason", message.toString()
        )
        DebugLogger.getInstance().debug("谷歌翻译失败的回调方法执行了，原因：$msg")
        val resource = TranslateProviders.loadDefaultResource()
        val updater = BingTranslator(
            context,
            resource!!,
            this,
            dispatcher,
            data,
            fetcher
        )
        // The hunter registers itself as the Bing engine's callback, so that engine's outcome
        // comes back to this object.
        updater.setCallback(this)
        updater.requestTranslate()
    }

    /**
     * Identity comparison: only the exact TranslateData object this hunter holds sets detached,
     * and the log prints the value before it changes.
     */
    fun detach(data: TranslateData) {
        if (this.data === data) {
            LogUtil.info(ApiConfig.instance.libraryName, "detach ==$detached")
            detached = true
        }
    }

    fun cancel(): Boolean {
        // Returns false unless detach has run and a future is set; cancel(false) does not
        // interrupt a job already running and returns false once the job has completed.
        return detached && future != null && future!!.cancel(false)
    }

    fun buildLogEntry(type: String, msg: String): StringBuilder {
        val sb = StringBuilder()
        return sb.append(type).append("\n").append(msg)
    }

    /**
     * Both engines failed: stores the reason, hands the failure result to data.listener and starts
     * a parameter sync.
     */
    override fun onMicrosoftFailure(msg: String) {
        // 记录错误日志
        val faildReason = buildLogEntry("Microsoft", msg)
        PreferenceHelper.putString(
            context,
            "MicrosoftFaildReason", faildReason.toString()
        )
        DebugLogger.getInstance().debug("微软翻译失败的回调方法执行了，原因：$msg")
        // Dispatching before the sync lets the caller get the result without waiting on the
        // network request.
        dispatcher.dispatchFailure(this, ApiConfig.instance.resultFailure, data.listener)
        // 开始同步接口
        syncRemoteParams()
    }

    /**
     *  开始同步接口,获取各种参数
     */
    fun syncRemoteParams() {
        // Posts to the config endpoint asynchronously; only resultCode 0 with resultMsg "success"
        // is saved through handleRemoteData, and any other reply or network error is just logged.
        val request = HttpRequest()
        request.postForm(UrlConfig.server(AppConfig.configUrl2), null, null)
        request.enqueue(object : JsonCallback<ResponseBean>(ResponseBean::class.java) {
            override fun onSuccess(call: Call?, data: ResponseBean) {
                DebugLogger.getInstance().debug("访问我们自己的后台接口更新参数成功=====$data")
                if (data.resultCode == 0 && data.resultMsg.equals("success")) {
                    handleRemoteData(data)
                }
            }

            override fun onFailure(call: Call?, e: Exception?) {
                DebugLogger.getInstance().debug("访问我们自己的后台接口更新参数失败=====" + e?.toString())
            }
        })
    }
}
