/*
 * Holds one process-wide volatile string that setTkk overwrites from any thread.
 */
package com.garmedor.translatelib.sync

object TkkCache {
    @Volatile
    private var Tkk: String? = null

    fun setTkk(value: String?) {
        Tkk = value
    }
}
