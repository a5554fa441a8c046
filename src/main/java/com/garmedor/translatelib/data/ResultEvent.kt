/*
 * Carries a result code, source text, translated text and listener to the main thread.
 */
package com.garmedor.translatelib.data

import com.garmedor.translatelib.TranslateHelper

class ResultEvent(
    val code: Int,
    val originalContent: String?,
    val content: String?,
    val listener: TranslateHelper.ResultCallback?
)
