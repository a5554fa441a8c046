/*
 * Wraps the list of Ads entries that a BackDataBean carries as its result.
 */
package com.garmedor.translate.data

data class Result(
    val adss: List<Ads>
)
