/*
 * Immutable form of RuleSetter's three strings; equality compares all three.
 */
package com.garmedor.translatelib.model

data class TranslateRule(
    val tkFunction: String,
    val tkKey: String,
    val tkkRegx: String)
