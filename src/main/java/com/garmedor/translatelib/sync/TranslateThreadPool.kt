/*
 * A fixed pool of poolSize threads, one as the companion sets it, fed by an unbounded queue, so
 * submitted tasks run one at a time in submission order. Each worker lowers itself to background
 * priority before running.
 */
package com.garmedor.translatelib.sync

import android.os.Process
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TranslateThreadPool : ThreadPoolExecutor(
    poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
    LinkedBlockingQueue(), DefaultThreadFactory()
) {
    class DefaultThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            return PriorityThread(r)
        }
    }

    private class PriorityThread(r: Runnable) : Thread(r) {
        override fun run() {
            // Set inside run so it applies to the worker thread itself, since
            // Process.setThreadPriority changes the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            super.run()
        }
    }

    companion object {
        private var poolSize = 1
    }
}
