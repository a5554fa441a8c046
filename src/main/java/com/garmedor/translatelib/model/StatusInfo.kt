/*
 * Holds a code and an optional message; it is not a data class, so equality is by identity.
 */
package com.garmedor.translatelib.model

class StatusInfo(
    val message: String?,
    val code: Int)
