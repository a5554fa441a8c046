package com.garmedor.translatelib.callback

/**
 * Told when the Google request gives no translation, so the next engine can be tried.
 */
interface GoogleFailureCallback {
    fun onGoogleFailure(msg: String)
}
