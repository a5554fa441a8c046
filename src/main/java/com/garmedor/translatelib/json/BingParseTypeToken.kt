/*
 * Captures the generic type List<BingTransResult> so Gson can deserialize lists.
 */
package com.garmedor.translatelib.json

import com.google.gson.reflect.TypeToken

class BingParseTypeToken : TypeToken<List<BingTransResult>>() {

}
