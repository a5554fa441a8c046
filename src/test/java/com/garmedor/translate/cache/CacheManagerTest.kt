package com.garmedor.translate.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheManagerTest {

    @Test
    fun cacheEvictsTheOldestPastItsSize() {
        CacheManager.clear()
        val translation = "x".repeat(1 shl 20)
        // one more entry than an eighth of the heap holds (the shared string weighs per entry)
        val entries = (Runtime.getRuntime().maxMemory() / 8 / (2L * translation.length)).toInt() + 2
        for (i in 0 until entries) CacheManager.put("text $i", translation)
        assertNull(CacheManager["text 0"])
        assertEquals(translation, CacheManager["text ${entries - 1}"])
        CacheManager.clear()
    }
}
