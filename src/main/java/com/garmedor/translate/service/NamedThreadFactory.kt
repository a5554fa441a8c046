/*
 * Wraps the platform default thread factory and renames each thread it creates to the base name
 * plus a counter starting at zero, e.g. "io-0", then "io-1".
 */
package com.garmedor.translate.service

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(private val mBaseName: String) : ThreadFactory {
    private val threadCounter = AtomicInteger(0)
    private val delegate = Executors.defaultThreadFactory()

    override fun newThread(runnable: Runnable): Thread {
        return delegate.newThread(runnable).apply {
            name = "$mBaseName-${threadCounter.getAndIncrement()}"
        }
    }
}
