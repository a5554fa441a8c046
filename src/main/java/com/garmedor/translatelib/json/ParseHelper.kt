/*
 * Pulls translated text out of service responses in several shapes: the first quoted substring,
 * nested JSON arrays, JSON walked by a list of ResolutionRuleEntity rules, and Gson-mapped result
 * beans. parseGoogleJson and parseJson recurse and consume one rule from the head of the list at
 * each level, so the caller's list shrinks as they go. Most methods log parse failures and return
 * an empty string or null instead of throwing. parseJsonArray, parseJsonContent and
 * parseTranslationSource can throw to their caller.
 */
package com.garmedor.translatelib.json

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garmedor.translatelib.ApiConfig
import com.garmedor.translatelib.LogUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ParseHelper {

    private fun isJsonArray(o: Any?): Boolean {
        return o != null && o is JSONArray
    }

    private fun isJsonObject(o: Any?): Boolean {
        return o != null && o is JSONObject
    }

  /**
   * Returns the text between the first pair of double quotes, without the quotes, or null when no
   * pair exists. For example, [["hola","hi"]] gives hola. The match stops at the next quote
   * character, whatever comes before it.
   */
  fun parse(content: String): String? {
        var src: String? = null

        val p: Pattern = Pattern.compile("\"([^\"]*)\"")
        val m: Matcher = p.matcher(content)
        if (m.find()) {
            src = m.group(1)
        }
        return src
    }

  /**
   * Finds the first element of the outer array that is itself an array. It appends the first item
   * of each inner array in that element when the item is a string. For example,
   * [[["Hola","Hello"],[" mundo"," world"]],null] yields "Hola mundo". Malformed JSON is logged,
   * and the text gathered so far is returned, possibly empty.
   */
  fun parse2(content: String): String {
        val builder = StringBuilder("")
        try {
            val array = JSONArray(content)
            val outLength = array.length()
            for (i in 0 until outLength) {
                val o = array[i]
                if (isJsonArray(o)) {
                    val innerArray = o as JSONArray
                    val innerLength = innerArray.length()
                    for (ii in 0 until innerLength) {
                        val innerDeepInner = innerArray[ii]
                        if (isJsonArray(innerDeepInner)) {
                            val realArray = innerDeepInner as JSONArray
                            val realLength = realArray.length()
                            if (realLength > 0) {
                               val result = realArray[0]
                                if (result != null && result is String) {
                                    builder.append(result)
                                }
                            }
                        }
                    }
                    // Only the first nested array is read; any later outer elements are ignored.
                    break
                }
            }
        }catch (e: Exception) {
            Log.e(ApiConfig.instance.libraryName, "ParseHelper", e)
        }
        return builder.toString()
    }
    // Descends into the JSON one rule per level; the last rule collects the text
    fun parseGoogleJson(content: Any, indexArray: ArrayList<ResolutionRuleEntity>): String {
        // builder stays empty unless a recursion completes. So a missing key or index (org.json
        // throws), content of the wrong type for the rule, an unknown rule key or an empty rule
        // list all return an empty string.
        var builder = ""
        try {
            // With one rule left, the method joins strings through parseJsonContent instead of
            // descending. For example, [["Hola","Hello"],[" mundo"," world"]] with rule array/0
            // gives "Hola mundo".
            if (indexArray.size == 1) {
                LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper builder = $builder")
                return parseJsonContent(content, indexArray[0])
            }
            // An array rule selects element arrIndex. String content is parsed as JSON first, so
            // raw response text can be passed at the top level.
            if ("array" == indexArray[0].key) {
                if (isJsonArray(content)) {
                    val c  = content as JSONArray
                    parseJsonArray(c, indexArray[0].arrIndex)?.let {
                        // The rule is removed before the recursion, which changes the caller's
                        // list; a caller that needs the rules again must pass a copy.
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonArray result = " + it + " , indexArray = " + indexArray)
                        builder = parseGoogleJson(it, indexArray)
                    }

                } else if (content is String) { // json type check
                    parseJsonArray(JSONArray(content), indexArray[0].arrIndex)?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonArray result = " + it + " , indexArray = " + indexArray)
                        builder = parseGoogleJson(it, indexArray)
                    }
                }
            } else if ("obj" == indexArray[0].key) {
                if (isJsonObject(content)) {
                    val o = content as JSONObject
                    val name = indexArray[0].objValue
                    o[name]?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonObject result = " + it + " , indexArray = " + indexArray)
                        builder = parseGoogleJson(it, indexArray)
                    }
                } else if(content is String) { // json type check
                    val o = JSONObject(content)
                    val name = indexArray[0].objValue
                    o[name]?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonObject result = " + it + " , indexArray = " + indexArray)
                        builder = parseGoogleJson(it, indexArray)
                    }
                }
            }
        }catch (e: Exception) {
            Log.e(ApiConfig.instance.libraryName, "ParseHelper", e)
        }
        return builder
    }
    // Descends into the JSON one rule per level until a string remains
    fun parseJson(content: Any, indexArray: ArrayList<ResolutionRuleEntity>): String {
        var builder = ""

        try {
            // The walk succeeds only when every rule has been used and a string remains. For
            // example, {"data":{"text":"hi"}} with rules obj/data and obj/text returns hi. If a
            // non-string remains, such as a number, indexArray[0] throws and the result is empty.
            if (indexArray.size == 0 && content is String) {
                LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper content = $content")
                return content
            }
            if ("array" == indexArray[0].key) {
                if (isJsonArray(content)) {
                    val c  = content as JSONArray
                    parseJsonArray(c, indexArray[0].arrIndex)?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonArray result = " + it + " , indexArray = " + indexArray)
                        builder = parseJson(it, indexArray)
                    }

                } else if (content is String) { // json type check
                    parseJsonArray(JSONArray(content), indexArray[0].arrIndex)?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonArray result = " + it + " , indexArray = " + indexArray)
                        builder = parseJson(it, indexArray)
                    }
                }
            } else if ("obj" == indexArray[0].key) {
                if (isJsonObject(content)) {
                    val o = content as JSONObject
                    val name = indexArray[0].objValue
                     o[name]?.let {
                       indexArray.removeAt(0)
                         LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonObject result = " + it + " , indexArray = " + indexArray)
                         builder = parseJson(it, indexArray)
                     }
                } else if(content is String) { // json type check
                    val o = JSONObject(content)
                    val name = indexArray[0].objValue
                    o[name]?.let {
                        indexArray.removeAt(0)
                        LogUtil.info(ApiConfig.instance.libraryName, "ParseHelper jsonObject result = " + it + " , indexArray = " + indexArray)
                        builder = parseJson(it, indexArray)
                    }
                }
            }
        }catch (e: Exception) {
            Log.e(ApiConfig.instance.libraryName, "ParseHelper", e)
        }
        return builder
    }

    /**
     * Returns the element at index i; org.json throws JSONException when i is out of range.
     */
    @Throws(JSONException::class)
    fun parseJsonArray(jsonArray: JSONArray, i: Int): Any? {
        return jsonArray[i]
    }

    /**
     * Only an array rule produces text. For each inner array of content, the item at arrIndex is
     * appended when it is a string. Non-array items are skipped. An obj rule or non-array content
     * gives an empty string. An inner array too short for arrIndex throws to the caller.
     */
    @Throws(JSONException::class)
    fun parseJsonContent(content: Any, entity: ResolutionRuleEntity): String {
        var name = ""
        if ("array" == entity.key) {
            if (isJsonArray(content)) {
                val array = content as JSONArray
                val length = array.length()
                for(i in  0 until  length) {
                    val s = array[i]
                    if(isJsonArray(s)) {
                        val a = s as JSONArray
                        val s1 = a[entity.arrIndex]
                        // Non-string items, including JSON null, are skipped.
                        if(s1 == null || s1 !is String) continue
                        name += s1
                    }
                }
            }
        }
        return name
    }

    /**
     * Maps content onto clazz with Gson; any parse error is logged and null is returned.
     */
    fun parseTranslationBean(content: String, clazz: Class<Any>): Any? {
        val gson = GsonBuilder().create()
        try{
          return gson.fromJson(content, clazz)
        }catch (e: Exception) {
            Log.e(ApiConfig.instance.libraryName, "Json error" , e)
            return null
        }
    }

    /**
     * A parsed object that is not a TranslateResourceBean becomes null, while malformed JSON
     * throws from Gson to the caller.
     */
    fun parseTranslationSource(content: String): TranslateResourceBean? {
        val gson = GsonBuilder().create()
        val o = gson.fromJson(content, TranslateResourceBean.getBeanClass())
        LogUtil.info(ApiConfig.instance.libraryName, "resource = $o")
        return if(o is TranslateResourceBean) {
            o
        } else {
            null
        }
    }

    /**
     * Joins the trans field of each entry in sentences, in order. Empty input, malformed JSON or
     * an empty or missing sentences list gives an empty string.
     */
    fun googleParse(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        val gson = Gson()
        var googleTransResult: GoogleTransResult? = null
        try {
            googleTransResult = gson.fromJson(content, GoogleTransResult::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        val stringBuilder = StringBuilder()
        if (googleTransResult != null) {
            val beans = googleTransResult.sentences
            if (beans != null && !beans.isEmpty()) {
                val iterator: Iterator<*> = googleTransResult.sentences.iterator()
                while (iterator.hasNext()) {
                    val bean = iterator.next() as GoogleTransBean
                    stringBuilder.append(bean.trans)
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Reads a JSON list of results and appends the text of every translation of every result, in
     * list order. Empty input or malformed JSON gives an empty string.
     */
    fun bingParse(context: String): String {
        if (TextUtils.isEmpty(context)) {
            return ""
        }
        val gson = Gson()
        var results: List<BingTransResult?>? = null
        try {
            results = gson.fromJson<List<BingTransResult?>>(context, object : TypeToken<List<BingTransResult?>?>(){}.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        val stringBuilder = StringBuilder()
        if (results != null && !results.isEmpty()) {
            var index = 0
            val size = results.size
            while (index < size) {
                val entity = results[index]
                val transBeans = entity!!.translations
                if (!transBeans.isEmpty()) {
                    val iterator: Iterator<*> = entity.translations.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next() as Translations
                        stringBuilder.append(bean.text)
                    }
                }
                ++index
            }
        }
        return stringBuilder.toString()
    }

}
