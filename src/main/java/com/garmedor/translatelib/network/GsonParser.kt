/*
 * Wraps Gson deserialization, and each call creates a new Gson instance.
 */
package com.garmedor.translatelib.network

import com.google.gson.Gson

class GsonParser {

    companion object {
        fun <T> fromJson2(jsonStr: String, clz: Class<T>): T =Gson().fromJson(jsonStr, clz)
    }

}
