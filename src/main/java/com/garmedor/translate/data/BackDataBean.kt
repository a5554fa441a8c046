/*
 * A response envelope that pairs a Result payload with a numeric result code and a message.
 */
package com.garmedor.translate.data

data class BackDataBean(
    val result: Result,
    val resultCode: Int,
    val resultMsg: String
)
