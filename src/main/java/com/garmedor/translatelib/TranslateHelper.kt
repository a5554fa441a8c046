package com.garmedor.translatelib

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.garmedor.translatelib.data.ResultEvent
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.network.NetworkFetcher
import com.garmedor.translatelib.translate.NoopLogger
import com.garmedor.translatelib.translate.TranslateDispatcher
import com.garmedor.translatelib.translate.TranslateExecutor
import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient
import com.garmedor.translatelib.config.DebugLogger

/*
 * 对外提供的翻译接口类
 */
class TranslateHelper private constructor(context: Context) {

    private var executor: ExecutorService? = null // 线程池

    /**
     * Must stay above manager: initializers run in declaration order, and manager receives
     * executor when it is built.
     */
    init {
        if (executor == null) executor = TranslateExecutor()
    }

    private val network: NetworkFetcher = NetworkFetcher(OkHttpClient())
    private val manager: TranslateDispatcher
        = TranslateDispatcher(
        context.applicationContext,
        mainHandler,
        executor,
        network)

    companion object TranslateHelperProvider {

        @Volatile
        private var mInstance: TranslateHelper? = null

        // Bound to the main looper, so ResultCallback.onResult always runs on the main thread;
        // msg.obj must be a ResultEvent or the cast throws.
        private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val obj: ResultEvent = msg.obj as ResultEvent
                DebugLogger.getInstance().debug("TranslateHelper中Handler接收到的 resultCode = "
                        + obj.code + "; 翻译内容：" + obj.content)
                obj.listener?.onResult(obj.code, obj.originalContent, obj.content)
            }
        }

        /**
         * 初始化翻译工具
         * @param context 上下文
         */
        @JvmStatic
        fun getOrCreate(context: Context): TranslateHelper? {
            // Double-checked locking with @Volatile: only the first call builds the instance, and
            // the context of later calls is ignored.
            if (mInstance == null) {
                synchronized(TranslateHelper::class.java) {
                    if (mInstance == null) {
                        mInstance = TranslateHelper(context)
                    }
                }
            }
            return mInstance
        }

    }

    /**
     * Runs after manager is assigned, so start can send the tkk request; every new instance sends
     * it once on creation.
     */
    init {
        NoopLogger.setListener(null)
        start()
    }

    fun start() {
        LogUtil.info(ApiConfig.libraryName, "TranslateHelper start1")
        manager.sendGetTkk()
    }

    fun cancelTranslation(translateData: TranslateData?) {
        if (translateData != null) manager.sendCancel(translateData)
    }

    /**
     * 外部自定义回调
     */
    interface ResultCallback {
        fun onResult(resultCode: Int, originalContent: String?, content: String?)
    }

    /**
     * 发送翻译请求
     * @param translateData 翻译时要存储的数据
     */
    fun sendRequest(translateData: TranslateData) {
        manager.sendTranslate(translateData)
    }
}
