/*
 * Immutable key-value pair; data class equality compares both strings.
 */
package com.garmedor.translatelib.model

data class RequestParameter(
    val keyName: String,
    val keyValue: String)
