/*
 * Runs one translation job for a TranslateData. run() checks whether server config is already
 * stored. If it is not, it also enqueues fetchConfig. Either way it then starts a GoogleTranslator
 * that reports back to this object. onResult stores the Google failure reason and moves the same
 * data to a BingTranslator. onError stores the Microsoft reason and refreshes the config from the
 * server. The task Future and the detached flag work together so that cancelTask only acts after
 * onDetach has matched this task's data.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.PreferenceUtils
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.network.HttpRequestBuilder
import com.garmedor.translatelib.network.JsonCallback
import com.garmedor.translatelib.network2.OkHttpNetworkFetcher
import com.garmedor.translatelib.listener.ErrorCallback
import com.garmedor.translatelib.listener.ResultCallback
import com.garmedor.translatelib.model.IntegerHolder
import com.garmedor.translatelib.model.ParameterSetter
import com.garmedor.translatelib.model.ResponseBean
import com.garmedor.translatelib.model.RuleSetter
import com.garmedor.translatelib.data.TranslateData
import okhttp3.Call
import java.util.concurrent.Future

class DataSyncTask(
    private val context: Context,
    private val dispatcher: Dispatcher,
    val translateData: TranslateData,
    private val networkFetcher: OkHttpNetworkFetcher
) : ResultCallback, ErrorCallback,Runnable {
    /**
     * Read by isTaskCancelled and cancelTask; while it is null, both return false.
     */
    var task: Future<*>? = null
    /**
     * Becomes true only after fetchConfig gets a response with resultCode 0 and resultMsg
     * "success".
     */
    var dataLoaded: Boolean = false
    private var detached = false

    /**
     * Returns true only when a Future is attached and that Future reports it was cancelled.
     */
    fun isTaskCancelled(): Boolean {
        if (task != null) {
            if (task!!.isCancelled) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Turns the server result into three lists: parameters, resolution rules and rules. Each
         * list is serialized to JSON with Gson, and every value is stored as a plain preference
         * string under a fixed key. An empty list in the response is stored as "[]".
         */
        fun saveConfig(context: Context, data: ResponseBean) {
            //从服务端获取数据成功
            //将json字符串转换成具体的解析结果对象
            val parameterArray = ArrayList<ParameterSetter>()
            val resolutionRuleArray = ArrayList<IntegerHolder>()
            val ruleArray = ArrayList<RuleSetter>()
            val resource = data.result.resource
            val requiredUrl = data.result.requestUrl
            val googleApi = data.result.api
            val fromKey = data.result.fromKey
            val toKey = data.result.toKey
            val wordKey = data.result.wordKey
            val parameters = data.result.parameters
            //构建最终的parameter集合
            for (parameter in parameters) {
                val setter = ParameterSetter()
                setter.keyName = parameter.keyName;
                setter.keyValue = parameter.keyValue;
                parameterArray.add(setter)
            }
            val resolutionRules = data.result.resolutionRules
            //构建最终的resolutionRule
            for (resolution in resolutionRules) {
                val holder = IntegerHolder()
                // Each holder takes the rule's array unchanged as its count.
                holder.count = resolution.array
                resolutionRuleArray.add(holder)
            }
            val rules = data.result.rules
            //构建最终的rules集合
            for (r in rules) {
                val setter = RuleSetter()
                setter.tkFunction = r.tkkRegx
                setter.tkkRegx = r.tkKey
                setter.tkKey = r.tkFunction
                ruleArray.add(setter)
            }
            //使用Gson序列化
            val googleParameters = Gson().toJson(parameterArray)
            val googleRule = Gson().toJson(ruleArray)
            val googleResolutionRule = Gson().toJson(resolutionRuleArray)

            DebugLogger.getInstance().debug("从后台获取的parameters===" + googleParameters)
            DebugLogger.getInstance().debug("从后台获取的rule===" + googleRule)
            DebugLogger.getInstance().debug("从后台获取的resolutionRule====" + googleResolutionRule)

            //将这些数据保存在本地
            PreferenceUtils.putString(context, "resourse", resource)
            PreferenceUtils.putString(context, "requestUrl", requiredUrl)
            PreferenceUtils.putString(context, "api", googleApi)
            PreferenceUtils.putString(context, "fromKey", fromKey)
            PreferenceUtils.putString(context, "toKey", toKey)
            PreferenceUtils.putString(context, "wordKey", wordKey)
            //Gson
            PreferenceUtils.putString(context, "googleParameters", googleParameters)
            PreferenceUtils.putString(context, "googleResolutionRule", googleResolutionRule)
            PreferenceUtils.putString(context, "googleRule", googleRule)

        }
    }


    /**
     * Sends a POST to the translate-list URL with both extra arguments null. enqueue returns
     * before the response arrives, so the callers continue at once. Only a response with
     * resultCode 0 and resultMsg "success" is saved. Any other response is dropped without a log
     * line beyond the one in onSuccess.
     */
    fun fetchConfig() {
        //创建者模式构建Request请求
        val builder = HttpRequestBuilder()
        builder.post(UrlConfig.server(UrlConfig.getTranslateListUrl()), null, null)
            .enqueue(object : JsonCallback<ResponseBean>(ResponseBean::class.java) {
                override fun onSuccess(call: Call?, data: ResponseBean) {
                    DebugLogger.getInstance().debug("访问我们自己的后台接口更新参数成功=====" + data)
                    //请求成功

                    if (data.resultCode == 0 && data.resultMsg == "success") {
                        //服务端已完成对翻译参数的配置，直接将其保存到本地
                        saveConfig(context, data)

                        //将成功从后台获取数据作为开始是否获取数据的标识
                        dataLoaded = true
                        // Stores a marker showing that a config download has succeeded at least
                        // once.
                        PreferenceUtils.putString(
                            context,
                            "isFirstRun",
                            "isFirstRun"
                        )

                    }
                }

                // On failure the stack trace is logged and the stored config stays as it was.
                override fun onFailure(call: Call?, e: Exception?) {
                    //请求失败
                    DebugLogger.getInstance().debug(
                        "访问我们自己的后台接口更新参数失败=====" + Log.getStackTraceString(e)
                    )
                }
            })


    }

    /**
     * Both branches build the same translator with this object as its listener. They differ only
     * in the fetchConfig call. That call just enqueues a request, so translation starts at once
     * with whatever loadResource finds, without waiting for the new config.
     */
    override fun run() {
        //首先判断本地是否有数据
        if (!TextUtils.isEmpty(PreferenceUtils.getString2(context, "resourse"))) {
            //本地有数据
            DebugLogger.getInstance().debug("本地有数据")
            val googleProvider = TranslateProviders.loadResource(context)
            //直接执行翻译
            val translator = GoogleTranslator(
                context, googleProvider, this, dispatcher, translateData, networkFetcher
            )
            translator.setListener(this)
            translator.translateAndLog()
        } else {
            //本地没数据
            DebugLogger.getInstance().debug("本地没数据")
            //先去服务端获取配置信息
            fetchConfig()
            val googleProvider = TranslateProviders.loadResource(context)
            //直接执行翻译
            val translator = GoogleTranslator(
                context, googleProvider, this, dispatcher, translateData, networkFetcher
            )
            translator.setListener(this)
            translator.translateAndLog()
        }
    }

    /**
     * Puts the engine label and the message on separate lines. For example, ("Google", "timeout")
     * gives "Google\ntimeout".
     */
    fun buildMessage(engine: String, msg: String): StringBuilder {
        return StringBuilder()
            .append(engine)
            .append("\n")
            .append(msg)
    }

    /**
     * Builds exactly the same format as buildMessage.
     */
    fun buildReport(engine: String, msg: String): StringBuilder {
        return StringBuilder()
            .append(engine)
            .append("\n")
            .append(msg)
    }

    override fun onResult(msg: String) {

        //保存出现异常的具体的信息
        val reason = buildMessage("Google", msg)
        // Each new failure overwrites the previous reason stored under this key.
        PreferenceUtils.putString(
            context,
            "GoogleFaildReason",
            reason.toString()
        )
        DebugLogger.getInstance().debug("谷歌翻译失败的回调方法执行了，原因：" + msg)
        val bingProvider = TranslateProviders.loadDefaultResource()
        val bingTranslator =
            BingTranslator(context, bingProvider!!, this, dispatcher, translateData, networkFetcher)
        // Registers this object as the Bing translator's listener, so that translator's callbacks
        // also arrive in this class.
        bingTranslator.setListener(this)
        bingTranslator.startTranslation()
    }

    override fun onError(msg: String) {
        //微软据翻译的异常的回调函数
        //保存出现异常的具体的信息
        val reason = buildReport("Microsoft", msg)
        // Only the most recent Microsoft failure reason is kept under this key.
        PreferenceUtils.putString(
            context,
            "MicrosoftFaildReason",
            reason.toString()
        )
        DebugLogger.getInstance().debug("微软翻译失败的回调方法执行了，原因：" + msg)
        //访问服务端，更新参数
        fetchConfig()
    }



    /**
     * Compares by identity (===), so only the exact TranslateData instance this task holds sets
     * detached. An equal copy does not.
     */
    fun onDetach(data: TranslateData) {
        if (translateData === data) {
            LogUtil.info(TranslateSettings.getLibraryName(), "detach ==$detached")
            detached = true
        }
    }



    /**
     * Returns false until onDetach has matched, and also when no Future is set. cancel(false) lets
     * a job that is already running finish without being interrupted.
     */
    fun cancelTask(): Boolean {
        return if (detached) {
            task?.cancel(false)?:false
        } else false
    }

}
