/*
 * Wraps one Int; data class equality and hashing use that value.
 */
package com.garmedor.translatelib.model

data class ResolutionRule(val array: Int)
