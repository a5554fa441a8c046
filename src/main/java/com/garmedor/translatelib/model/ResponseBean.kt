/*
 * Pairs a TranslateResult with an integer result code and message.
 */
package com.garmedor.translatelib.model

data class ResponseBean (
    val result: TranslateResult,
    val resultCode: Int,
    val resultMsg: String)
