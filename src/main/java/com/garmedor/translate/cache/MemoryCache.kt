package com.garmedor.translate.cache

import android.util.LruCache

class MemoryCache
/**
 * 缓存管理
 * 缓存在内存中开启，不需要持久化，缓存应该是自动管理的
 */
private constructor(size: Int) : LruCache<Any, Any>(size) {

    // Weighs an entry by the bytes of its key and value strings (two per char): 100 + 2000 chars
    // weigh 4200. Nulls fall back to LruCache's weight of 1.
    override protected fun sizeOf(key: Any?, value: Any?): Int {
        return if (key != null && value != null) {
            (key.toString().length + value.toString().length) * 2
        } else {
            super.sizeOf(key, value)
        }
    }

    companion object {

        @Volatile
        private var instance: MemoryCache? = null

        val memory: MemoryCache
            get() {
                if (instance == null) {
                    synchronized(MemoryCache::class.java) {
                        if (instance == null) {
                            // a heap of 2 GiB or more does not fit an Int: cap it
                            val maxRam = minOf(Runtime.getRuntime().maxMemory(), Int.MAX_VALUE.toLong()).toInt()
                            // Capacity in bytes; e.g. a 512 MiB heap limit gives 67108864.
                            instance = MemoryCache(maxRam / 8)// 默认的缓存为最大内存的1/8
                        }
                    }
                }
                return instance as MemoryCache
            }
    }
}
