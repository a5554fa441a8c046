package com.garmedor.translatelib.translate

object NoopLogger {

    /**
     * Discards every message, null included.
     */
    fun onMessage(message: String?) {
    }

    /**
     * Nothing is ever passed on, so there is no listener to keep; TranslateHelper clears it.
     */
    fun setListener(listener: Any?) {
    }
}
