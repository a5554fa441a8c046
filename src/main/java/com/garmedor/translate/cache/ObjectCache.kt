/*
 * Fronts the shared MemoryCache.memory store as a singleton, recording each put key so clear can
 * remove it.
 */
package com.garmedor.translate.cache

object ObjectCache {

    private val store = MemoryCache.memory
    private val keys = ArrayList<Any>()

    fun put(key: Any, value: Any): Any? {
        // A key put twice appears twice here; clear empties the whole list.
        keys.add(key)
        return store.put(key, value)
    }

    operator fun get(key: Any): Any? {
        return store[key]
    }

    fun clear() {
        for (key in keys) {
            store.remove(key)
        }
        keys.clear()
        store.evictAll()
    }
}
