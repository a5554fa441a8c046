/*
 * Pairs a response body, possibly null, with its status code.
 */
package com.garmedor.translatelib.data

class FetchResult(val content: String?, val code: Int)
