/*
 * Describes one translation job: text, source and target languages, owning package name, result
 * listener and timeout. Both equals and hashCode read only text and packageName, so two requests
 * that differ only in language, timeout or listener act as the same key in sets and maps.
 */
package com.garmedor.translatelib.model

import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.TranslateHelper

/**
 * When the caller omits timeout, it falls back to TranslateSettings.getIdleState().
 */
class TranslateRequest(text: String, fromLanguage: String,toLanguage:String, packageName:String,listener: TranslateHelper.ResultCallback,timeout:Int = TranslateSettings.getIdleState()) {

    // Requests are identified by package name and text only
    override fun hashCode(): Int {
        // Each !! throws NullPointerException if its field is null.
        val result = packageName!!.hashCode()
        return 31 * result + text!!.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // A different type or a null argument is never equal.
        val request = other as? TranslateRequest ?: return false
        return if (text == null || packageName == null) {
            false
        } else request.text == text && request.packageName == packageName
    }

    val text: String?
    private var fromLanguage:String?
    var toLanguage:String?
    private var packageName: String?
    private val timeout:Int
    var listener:TranslateHelper.ResultCallback

    /**
     * Copies each constructor argument into its property.
     */
    init {
        this.text = text
        this.fromLanguage = fromLanguage
        this.toLanguage = toLanguage
        this.packageName = packageName
        this.timeout = timeout
        this.listener = listener
    }
}
