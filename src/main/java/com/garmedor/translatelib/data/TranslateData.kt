/*
 * Describes one translation request: the source text, the source and target languages, the owning
 * package, and the callback to notify.
 */
package com.garmedor.translatelib.data

import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.TranslateHelper

class TranslateData @JvmOverloads constructor(
    text: String,
    fromLanguage: String,
    toLanguage: String,
    packageName: String,
    listener: TranslateHelper.ResultCallback,
    code: Int = ApiConfig.instance.typeTranslateRequest
) {
    var text: String? = text
        private set
    var fromLanguage: String? = fromLanguage
        private set
    /**
     * Has a public setter: BingTranslator rewrites a zh-CN target to zh-Hans on this object.
     */
    var toLanguage: String? = toLanguage
    private var packageName: String? = packageName
    var listener: TranslateHelper.ResultCallback = listener
        private set

    override fun equals(other: Any?): Boolean {
        // Equality uses only text and packageName, so two requests for the same text from one
        // package are equal whatever their languages or listener; TranslateDispatcher keys its
        // pending map on this.
        val translateData = other as? TranslateData ?: return false
        return if (text == null || packageName == null) {
            false
        } else text == translateData.text && packageName == translateData.packageName
    }

    override fun hashCode(): Int {
        // The !! holds because both fields start non-null from the constructor and have no public
        // setter.
        var result = packageName!!.hashCode()
        result = 31 * result + text!!.hashCode()
        return result
    }
}
