/*
 * Bundles a nullable text, a package name, a language and the ResultCallback to notify for one
 * request.
 */
package com.garmedor.translate.data

import com.garmedor.translatelib.TranslateHelper

class TranslateObject(
    val text: String?, val packgeName: String,
    val language: String, val translateFinishedListener: TranslateHelper.ResultCallback
)
