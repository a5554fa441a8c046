package com.garmedor.translatelib.callback

/**
 * Told when the Microsoft (Bing) request gives no translation, the last engine of the chain.
 */
interface TranslateCallback {
    fun onMicrosoftFailure(msg: String)
}
