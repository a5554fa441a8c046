package com.garmedor.translate.cache

/**
 * 缓存管理
 */
object CacheManager {
    private val cache: MemoryCache = MemoryCache.memory
    /**
     * Records every key passed to put, duplicates included, until clear.
     */
    private val keys = ArrayList<Any>()

    /**
     * 放入缓存
     *
     * @param key   键
     * @param value 值
     * @return 值
     */
    fun put(key: Any, value: Any): Any? {
        keys.add(key)
        // Returns the value previously stored under key, or null.
        return cache.put(key, value)
    }

    /**
     * 获取关键字对应的缓存
     *
     * @param key 关键字
     * @return 缓存
     */
    operator fun get(key: Any): Any? = cache[key]

    /**
     * 清除缓存
     */
    fun clear() {
        for (key in keys)
            cache.remove(key)
        keys.clear()
        // evictAll also drops entries put into MemoryCache directly, not only those listed in
        // keys.
        cache.evictAll()
    }
}
