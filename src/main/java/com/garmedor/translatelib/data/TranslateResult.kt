/*
 * Exposes a text property; any read of it throws NullPointerException.
 */
package com.garmedor.translatelib.data

class TranslateResult {
    val text: String
        get() = throw NullPointerException()
}
