/*
 * Serializes translate, cancel and Tkk requests onto one background HandlerThread. That thread
 * starts the network work on the supplied executor, and results go back through mainThreadHandler.
 * The send methods only enqueue messages; the perform methods run later on the dispatcher thread,
 * in arrival order. A pending map links each TranslateData to its TranslationHunter so a cancel
 * can find it, and the dispatch methods remove that entry when a hunter finishes.
 */
package com.garmedor.translatelib.translate

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.data.ResultEvent
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.network.NetworkFetcher
import java.util.Collections
import java.util.concurrent.ExecutorService

class TranslateDispatcher(
    private val context: Context,
    private val mainThreadHandler: Handler,
    private val executor: ExecutorService?,
    private val networkFetcher: NetworkFetcher
) {
    private val dispatcherThread: DispatcherThread
    private val handler: DispatcherHandler
    /**
     * A synchronized LinkedHashMap; the dispatch methods also lock it so that their check and
     * remove happen as one step.
     */
    private val pending: MutableMap<TranslateData, TranslationHunter>

    /**
     * Runs on dispatcherThread and routes each message by its what to the matching perform or
     * cancel method; unrecognized codes are ignored.
     */
    private class DispatcherHandler(looper: Looper, dispatcher: TranslateDispatcher) :
        Handler(looper) {
        private val dispatcher: TranslateDispatcher

        init {
            this.dispatcher = dispatcher
        }

        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == ApiConfig.instance.msgTranslate) {
                if (dispatcher != null) {
                    dispatcher.performTranslate(msg.obj as TranslateData)
                }
            } else if (what == ApiConfig.instance.msgGetTkk) {
                if (dispatcher != null) {
                    dispatcher.performGetTkk()
                }
            } else if (what == ApiConfig.instance.msgCancel) {
                if (msg.obj != null) {
                    val translateData = msg.obj as TranslateData
                    if (dispatcher != null) {
                        dispatcher.cancelTask(translateData)
                    }
                }
            }
        }
    }


    /**
     * Runs at background priority so dispatching does not compete with the UI thread.
     */
    class DispatcherThread : HandlerThread("contoso_" + "translate", Process.THREAD_PRIORITY_BACKGROUND)

    init {
        dispatcherThread = DispatcherThread()
        dispatcherThread.start()
        /**
         * getLooper waits for the started thread to create its looper, so start must come first.
         */
        handler = DispatcherHandler(dispatcherThread.looper, this)
        pending = Collections.synchronizedMap(LinkedHashMap())
    }

    /**
     * Can be called from any thread; the translation itself starts later on the dispatcher thread.
     */
    fun sendTranslate(translateData: TranslateData) {
        val msg: Message = handler.obtainMessage(ApiConfig.instance.msgTranslate)
        msg.obj = translateData
        handler.sendMessage(msg)
    }

    fun sendCancel(translateData: TranslateData) {
        handler.sendMessage(handler.obtainMessage(ApiConfig.instance.msgCancel, translateData))
    }

    fun sendGetTkk() {
        val msg: Message = handler.obtainMessage(ApiConfig.instance.msgGetTkk)
        handler.sendMessage(msg)
    }

    private fun performGetTkk() {
        // With the executor shut down, the request is only logged and dropped, with no callback.
        if (executor!!.isShutdown) {
            LogUtil.info(
                ApiConfig.instance.libraryName,
                "Dispatcher" + " performGetTkk service is shutdown!"
            )
            return
        }
        val tkkTask = TkkTask(this, networkFetcher, context)
        val future = executor.submit(tkkTask)
        tkkTask.setFuture(future)
    }

    /**
     * Detaches this data from its hunter and removes the entry only if cancel returns true;
     * otherwise the entry stays until a dispatch method clears it.
     */
    private fun cancelTask(translateData: TranslateData) {
        val hunter = pending[translateData]
        if (hunter != null) {
            hunter.detach(translateData)
            if (hunter.cancel()) {
                pending.remove(translateData)
            }
        }
    }

    /**
     * With the executor shut down, the listener still gets resultFailure through the main thread.
     */
    private fun performTranslate(translateData: TranslateData) {
        if (executor!!.isShutdown) {
            LogUtil.info(
                ApiConfig.instance.libraryName,
                "Dispatcher" + " performTranslate service is shutdown!"
            )
            dispatchFailure(null,
                ApiConfig.instance.resultFailure, translateData.listener)
            return
        }
        val requestTag = String.format(
            "performTranslate fromLanguage=%s, toLanguage=%s",
            translateData.fromLanguage, translateData.toLanguage
        )
        DebugLogger.getInstance().debug(requestTag)
        val hunter = TranslationHunter(context, this, translateData, networkFetcher)
        // Recorded before submission so cancelTask can find this hunter by its data.
        pending[translateData] = hunter
        // The hunter keeps the future, and its cancelled state makes the dispatch methods discard
        // late results.
        val future = executor.submit(hunter)
        hunter.setFuture(future)
    }

    /**
     * With a hunter, the entry is cleared only if it still maps to this same hunter. Example: data
     * D maps to a newer hunter H2 when an older H1 finishes, so D→H2 stays. A cancelled hunter
     * gets no callback.
     */
    fun dispatchFailure(hunter: TranslationHunter?, translateResultCode: Int, listener: TranslateHelper.ResultCallback?) {
        if (hunter != null) {
            synchronized(pending) {
                if (pending[hunter.data] === hunter) pending.remove(hunter.data)
            }
            if (hunter.isFutureCancelled) {
                return
            }
        }
        val result = ResultEvent(translateResultCode, null, null, listener)
        DebugLogger.getInstance().debug("分发得到翻译失败的结果是:" + result.content + ";translateResultCode====" + translateResultCode)
        // The result code also serves as the message's what, so the main-thread handler can switch
        // on it.
        val msg = mainThreadHandler.obtainMessage(translateResultCode)
        msg.obj = result
        mainThreadHandler.sendMessage(msg)
    }

    /**
     * Does the same pending cleanup and cancellation check as dispatchFailure, then posts a
     * ResultEvent with both the original and the translated text.
     */
    fun dispatchSuccess(
        hunter: TranslationHunter?,
        translateResultCode: Int,
        listener: TranslateHelper.ResultCallback,
        originalContent: String,
        content: String
    ) {
        if (hunter != null) {
            synchronized(pending) {
                if (pending[hunter.data] === hunter) pending.remove(hunter.data)
            }
            if (hunter.isFutureCancelled) {
                return
            }
        }
        val result = ResultEvent(translateResultCode, originalContent, content, listener)
        DebugLogger.getInstance().debug("分发得到翻译成功的结果是:" + result.content + ";translateResultCode====" + translateResultCode)
        val msg = mainThreadHandler.obtainMessage(translateResultCode)
        msg.obj = result
        mainThreadHandler.sendMessage(msg)
    }
}
