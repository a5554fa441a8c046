/*
 * Deserializes a JSON string into the given class with a new Gson.
 */
package com.garmedor.translatelib.net

import com.google.gson.Gson

class GsonUtils {
    companion object {
        fun <T> fromJson2(jsonStr: String, clz: Class<T>): T = Gson().fromJson(jsonStr, clz)
    }
}
