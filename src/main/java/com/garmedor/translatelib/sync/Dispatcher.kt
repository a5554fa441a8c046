/*
 * Serialises translation work on its own background HandlerThread and hands results back to the
 * main thread. Callers post messages through the enqueue methods. DispatcherHandler maps each
 * message code to performTranslate, performUpdate or performGetTkk, which create DataSyncTask or
 * TkkTask objects and submit them to the executor. Running translation tasks are tracked in
 * pending, keyed by their TranslateData. The deliver methods clear that entry before wrapping the
 * outcome in a TranslateSession posted to the main thread handler. The executor must be non-null,
 * because performTranslate and performGetTkk dereference it with !!.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import com.garmedor.translatelib.LogUtil
import com.garmedor.translatelib.TranslateHelper.ResultCallback
import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.config.DebugLogger
import com.garmedor.translatelib.config.NetworkUtils
import com.garmedor.translatelib.data.TranslateData
import com.garmedor.translatelib.model.TranslateSession
import com.garmedor.translatelib.network2.OkHttpNetworkFetcher
import java.util.Collections
import java.util.concurrent.ExecutorService

/**
 * @description：分配器
 */
class Dispatcher(
    private val mContext: Context,
    private val mMainThreadHandler: Handler,
    private val executor: ExecutorService?,
    private val mNetworkFetcher: OkHttpNetworkFetcher
) {
    private val mDispatcherThread: DispatcherThread = DispatcherThread()
    private val handler: DispatcherHandler
    /**
     * Shared between the dispatcher thread, which adds and cancels entries, and worker threads,
     * which remove them on delivery. The synchronized wrapper makes single calls atomic, while
     * check-then-remove steps lock the map explicitly.
     */
    private val pending: MutableMap<TranslateData, DataSyncTask> =
        Collections.synchronizedMap(LinkedHashMap<TranslateData, DataSyncTask>())

    init {
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        this.mDispatcherThread.start()
        this.handler = DispatcherHandler(mDispatcherThread.looper, this)
    }


    class DispatcherThread : HandlerThread(
        "talpa_translate", Process.THREAD_PRIORITY_BACKGROUND
    )


    /**
     * Each enqueue method only posts a message, so the matching perform method later runs on the
     * dispatcher thread in posting order. The message codes come from TranslateSettings getters
     * rather than constants.
     */
    fun enqueueTranslate(data: TranslateData) {
        handler.sendMessage(
            handler.obtainMessage(
                TranslateSettings.getFailedState(), data
            )
        )
    }

    fun enqueueUpdate(data: TranslateData) {
        handler.sendMessage(
            handler.obtainMessage(
                TranslateSettings.getBatchSize(), data
            )
        )
    }

    /**
     * Carries no obj; the handler branch for this code does not read one.
     */
    fun enqueueGetTkk() {
        handler.sendMessage(
            handler.obtainMessage(
                TranslateSettings.getRetryLimit()
            )
        )
    }

    /**
     * Runs on the dispatcher thread. When the network is down nothing is submitted and a failure
     * is delivered, as for a shut-down executor.
     */
    private fun performTranslate(data: TranslateData) {
        // A shut-down executor rejects submit, so the request fails at once with getReadTimeout()
        // as the result code and no task record.
        if (executor!!.isShutdown) {
            LogUtil.info(
                TranslateSettings.getLibraryName(),
                "Dispatcher performTranslate service is shutdown!"
            )
            deliverFailure(
                null, TranslateSettings.getReadTimeout(), data.listener
            )
            return
        }
        if (NetworkUtils.isNetworkAvailable(
                mContext
            )
        ) {
            val dataSyncTask = DataSyncTask(
                mContext, this, data, mNetworkFetcher
            )
            // The task is stored in pending before it is submitted.
            pending[data] = dataSyncTask
            // Adding the task before submit matters because a fast task could call a deliver
            // method on a worker thread before a later put. That later put would then leave a
            // finished task in pending.
            dataSyncTask.task = executor.submit(dataSyncTask)
        } else {
            deliverFailure(
                null, TranslateSettings.getReadTimeout(), data.listener
            )
        }

    }

    private fun performGetTkk() {
        if (executor!!.isShutdown) {
            LogUtil.info(
                TranslateSettings.getLibraryName(),
                "Dispatcher performGetTkk service is shutdown!"
            )
            return
        }
        val tkkTask =
            TkkTask(this, mNetworkFetcher, mContext)
        tkkTask.setFuture(executor.submit(tkkTask))

    }

    /**
     * Does nothing when no task is pending for data. The entry is removed only when cancelTask
     * reports success; otherwise it stays until the task's own delivery removes it.
     */
    private fun performUpdate(data: TranslateData) {
        val dataSyncTask = pending[data]
        if (dataSyncTask != null) {
            dataSyncTask.onDetach(data)
            if (dataSyncTask.cancelTask()) {
                pending.remove(data)
            }
        }
    }


    private class DispatcherHandler(
        looper: Looper,
        private val mDispatcher: Dispatcher
    ) :
        Handler(looper) {

        override fun handleMessage(msg: Message) {
            val what = msg.what
            // Codes are compared in this order, so if two getters return the same value the
            // earlier branch wins. Unknown codes are ignored.
            if (what == TranslateSettings.getFailedState()) {
                val data =
                    msg.obj as TranslateData
                mDispatcher.performTranslate(data)
            } else if (what == TranslateSettings.getRetryLimit()) {
                mDispatcher.performGetTkk()
            } else if (what == TranslateSettings.getBatchSize()) {
                if (msg.obj != null) {
                    val data =
                        msg.obj as TranslateData
                    mDispatcher.performUpdate(data)
                }
            }
        }
    }

    /**
     * Delivers a failed text translation to the main thread handler.
     */
    fun deliverFailure(
        record: DataSyncTask?,
        translateResultCode: Int,
        callback: ResultCallback?
    ) {
        // record is null for failures raised by the dispatcher itself. Those have no pending entry
        // and skip the cancellation check.
        if (record != null) {
            synchronized(pending) {
                // The identity comparison removes the entry only if it still holds this task, so a
                // newer task stored under an equal key stays in place. The lock makes the check
                // and the remove one atomic step.
                if (pending[record.translateData] === record) {
                    pending.remove(record.translateData)
                }
            }
            // A cancelled task posts nothing to the main thread, although its pending entry has
            // already been cleared.
            if (record.isTaskCancelled()) {
                return
            }
        }

        val session: TranslateSession =
            TranslateSession(
                translateResultCode,
                null,
                null,
                callback
            )
        DebugLogger.getInstance().debug("分发得到翻译失败的结果是:${session.detail};translateResultCode====${translateResultCode}")
        // translateResultCode doubles as the message's what, so the main-thread handler branches
        // on it. For a failure the session carries null texts.
        val message = mMainThreadHandler.obtainMessage(translateResultCode)
        message.obj = session
        mMainThreadHandler.sendMessage(message)
    }

    /**
     * Delivers a successful text translation to the main thread handler.
     */
    fun deliverSuccess(
        record: DataSyncTask?,
        translateResultCode: Int,
        listener: ResultCallback,
        originalContent: String,
        content: String
    ) {
        // Follows the same removal and cancellation rules as deliverFailure.
        if (record != null) {
            synchronized(pending) {
                if (pending[record.translateData] === record) {
                    pending.remove(record.translateData)
                }
            }
            if (record.isTaskCancelled()) {
                return
            }
        }

        val session: TranslateSession =
            TranslateSession(
                translateResultCode,
                originalContent,
                content,
                listener
            )
        DebugLogger.getInstance().debug("分发得到翻译成功的结果是:${session.detail};translateResultCode====${translateResultCode}")
        val message = mMainThreadHandler.obtainMessage(translateResultCode)
        message.obj = session
        mMainThreadHandler.sendMessage(message)
    }

}
