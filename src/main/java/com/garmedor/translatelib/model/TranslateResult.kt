/*
 * Immutable bundle of non-null strings and lists of RequestParameter, ResolutionRule and
 * TranslateRule; data class equality compares every field.
 */
package com.garmedor.translatelib.model

data class TranslateResult(
    val api: String,
    val fromKey: String,
    val parameters: List<RequestParameter>,
    val requestUrl: String,
    val resolutionRules: List<ResolutionRule>,
    val resource: String,
    val rules: List<TranslateRule>,
    val state: String,
    val toKey: String,
    val wordKey: String)
