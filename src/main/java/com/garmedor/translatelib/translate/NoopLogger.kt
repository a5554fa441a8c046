package com.garmedor.translatelib.translate

object NoopLogger {

    /**
     * Discards every message, null included.
     */
    fun onMessage(message: String?) {
    }
}
