/*
 * Runs translation jobs one at a time: core and maximum size are both POOL_SIZE (1), and the
 * unbounded queue holds every waiting job.
 */
package com.garmedor.translatelib.translate

import android.os.Process
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TranslateExecutor : ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue(), PriorityThreadFactory()) {

    class PriorityThreadFactory : ThreadFactory {

        override fun newThread(r: Runnable): Thread {
            return TranslateExecutor.PriorityThread(r)
        }
    }

    // 以后台优先级运行任务的线程
    private class PriorityThread(runnable: Runnable) : Thread(runnable) {
        override fun run() {
            // Set inside run because setThreadPriority applies to the calling thread, here the new
            // worker.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            super.run()
        }

    }

    companion object PoolDefaults{
        private val POOL_SIZE = 1
    }

}
