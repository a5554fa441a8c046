/*
 * Supplies translation configuration through static companion helpers: two provider names, a
 * resource built from stored preferences, a hard-coded fallback resource, and two fixed language
 * catalogues. loadResource reads nine preference strings and chooses its base URL by locale.
 * loadDefaultResource ignores preferences and chooses only its detect and translate URLs by
 * locale. Every language entry is tagged with the default provider, and toLanguageMap turns either
 * catalogue into a name-to-code lookup. Nothing in this class reassigns the two provider names
 * after they are initialised.
 */
package com.garmedor.translatelib.sync

import android.content.Context
import com.garmedor.translatelib.R
import com.garmedor.translatelib.TranslateSettings
import com.garmedor.translatelib.config.DeviceModelUtils
import com.garmedor.translatelib.config.PreferenceUtils
import com.garmedor.translatelib.config.UrlConfig
import com.garmedor.translatelib.db.TranslateResource
import com.garmedor.translatelib.db.TranslationLanguage

/**
 * Has no instance members of its own; everything sits in the companion object, so callers use
 * TranslateProviders.getLanguages() and the like without creating an instance.
 */
class TranslateProviders {
    companion object {
        /**
         * Provider tag passed as the fourth argument of every TranslationLanguage built in
         * getLanguages and getExtraLanguages.
         */
        private var defaultProvider: String = "google"
        /**
         * Provider name that loadDefaultResource puts in the base-URL argument in both of its
         * locale branches.
         */
        private var fallbackProvider: String = "microsoft"
        /**
         * Because the field is a private var, only code inside this companion could change the
         * value returned here.
         */
        fun getDefaultProvider(): String {
            return defaultProvider
        }

        fun getFallbackProvider() : String{
            return fallbackProvider
        }

        /**
         * Keys are display names and values are shorthand codes; an empty list gives an empty map.
         * If two entries share a display name, the later one overwrites the earlier. For example,
         * merging both catalogues keeps one "English" key mapped to "en", but keeps
         * "Polski/Polish"→"pl" and "Polish"→"po" as two separate keys.
         */
        fun toLanguageMap(languages: List<TranslationLanguage>): Map<String, String> {
            // mutableMapOf yields an insertion-ordered LinkedHashMap, so iterating the result
            // follows the order of the input list.
            var languageMap = mutableMapOf<String, String>()
            for (i in languages.indices) {
                languageMap[languages[i].language] = languages[i].shorthand
            }
            return languageMap
        }

        /**
         * Each key is read through PreferenceUtils.getString2. The preference key names do not
         * always match the local names: "googleParameters" feeds tkkPattern,
         * "googleResolutionRule" feeds cookieFormat, and "googleRule" feeds authorization.
         */
        fun loadResource(context: Context): TranslateResource {
            val resourse = PreferenceUtils.getString2(context, "resourse")
            val requestUrl = PreferenceUtils.getString2(context, "requestUrl")
            val api = PreferenceUtils.getString2(context, "api")
            val fromKey = PreferenceUtils.getString2(context, "fromKey")
            val toKey = PreferenceUtils.getString2(context, "toKey")
            val wordKey = PreferenceUtils.getString2(context, "wordKey")
            val tkkPattern = PreferenceUtils.getString2(context, "googleParameters")
            val cookieFormat = PreferenceUtils.getString2(context, "googleResolutionRule")
            val authorization = PreferenceUtils.getString2(context, "googleRule")

            // Stored requestUrl is consulted only in a Chinese locale, where null or "" falls back
            // to the CN base URL. Outside that locale the COM base URL is used even if a request
            // URL is stored. Examples: Chinese locale with "" gives getCnBaseUrl(); any other
            // locale with a stored URL gives getComBaseUrl().
            val baseUrl = if (UrlConfig.isChineseLocale()) {
                if (requestUrl == null || requestUrl == "") {
                    TranslateSettings.getCnBaseUrl()
                } else {
                    requestUrl
                }
            } else {
                TranslateSettings.getComBaseUrl()
            }

            // Arguments are positional, so this order must match the nine-parameter
            // TranslateResource constructor. Swapping tkkPattern, authorization or cookieFormat
            // would compile but would misassign fields.
            val translateResource = TranslateResource(
                resourse,
                baseUrl,
                api,
                tkkPattern,
                fromKey,
                toKey,
                wordKey,
                authorization,
                cookieFormat)
            return translateResource
        }


        /**
         * Needs no Context and reads no preferences, so it can be called before anything is
         * stored. Only the detect and translate URLs differ between locales; the base-URL slot
         * holds fallbackProvider in both branches.
         */
        fun loadDefaultResource(): TranslateResource {
            // Declared without initialisers; Kotlin's definite-assignment check requires every
            // branch below to assign all three before the return.
            val baseUrl: String
            val detectUrl: String
            val postUrl : String
            // Chinese locale selects the Bing CN detect and translate URLs; every other locale
            // selects the non-CN Bing URLs.
            if (UrlConfig.isChineseLocale()) {
                baseUrl = fallbackProvider
                detectUrl = TranslateSettings.getBingCnDetectUrl()
                postUrl = TranslateSettings.getBingCnTranslateUrl()
            } else {
                baseUrl = fallbackProvider
                detectUrl = TranslateSettings.getBingDetectUrl()
                postUrl = TranslateSettings.getBingTranslateUrl()
            }
            // Seventeen positional arguments: a leading null, the three computed values, then
            // fixed literals. These include the request keys "from", "to" and "text", a
            // comma-separated list of five names, "obj:translationResponse", "text" and a trailing
            // 0. Reordering them would shift every later field.
            return TranslateResource(
                null,
                baseUrl,
                detectUrl,
                postUrl,
                "",
                "from",
                "to",
                "text",
                "mtstkn,_EDGE_S,_EDGE_V,MUID,MUIDB",
                "",
                "",
                "",
                "",
                "",
                "obj:translationResponse",
                "text",
                0)
        }

        /**
         * Builds a new list on each call, so callers may modify the result freely. Each entry
         * holds a null first argument, a display name, a code, the default provider, an integer id
         * and a string resource. The ids run 1 to 72 with no 34, giving 71 entries, or 69 when
         * Gujarati and Punjabi are left out.
         */
        fun getLanguages() : List<TranslationLanguage> {
            val languages = ArrayList<TranslationLanguage>()
            // Gujarati and Punjabi are left out on this device model
            if ("OPPO A33" != DeviceModelUtils.getModel()) {
                // Ids 7 and 10 are absent from the result whenever this block is skipped.
                languages.add(TranslationLanguage(null,"ગુજરાતી/Gujarātī", "gu", getDefaultProvider(), 7, R.string.lang_gu))
                languages.add(TranslationLanguage(null,"ਪੰਜਾਬੀ/Punjabi", "pa", getDefaultProvider(), 10, R.string.lang_pa))


            }

            // From here on, entries are added for every device model.
            languages.add(TranslationLanguage(null,"Hindī/हिन्दी", "hi", getDefaultProvider(), 1, R.string.lang_hi))
            languages.add(TranslationLanguage( null,"bāṅlā/বাংলা", "bn", getDefaultProvider(), 2, R.string.lang_bn))
            languages.add(TranslationLanguage(null,"తెలుగు/Telugu", "te", getDefaultProvider(), 3, R.string.lang_te))
            languages.add(TranslationLanguage(null,"मराठी/Marāṭh", "mr", getDefaultProvider(), 4, R.string.lang_mr))
            languages.add(TranslationLanguage(null,"தமிழ்/Tamiḻ","ta", getDefaultProvider(), 5, R.string.lang_ta))
            languages.add(TranslationLanguage(null,"اُردُو/Urdū", "ur", getDefaultProvider(), 6, R.string.lang_ur))
            languages.add(TranslationLanguage(null,"ಕನ್ನಡ/kannaḍa", "kn", getDefaultProvider(), 8, R.string.lang_kn))
            languages.add(TranslationLanguage(null,"മലയാളം/malayāḷaṁ","ml", getDefaultProvider(), 9, R.string.lang_ml))
            // Id 11, code "en"; getExtraLanguages reuses this same id and code.
            languages.add(TranslationLanguage(null,"English", "en", getDefaultProvider(), 11, R.string.lang_en))
            languages.add(TranslationLanguage(null,"中文/Chinese", "zh-CN", getDefaultProvider(), 12, R.string.lang_zh_CN))
            languages.add(TranslationLanguage(null,"Español/Castellano","es", getDefaultProvider(), 13, R.string.lang_es))
            languages.add(TranslationLanguage(null,"عربي/عربى", "ar", getDefaultProvider(), 14, R.string.lang_ar))
            languages.add(TranslationLanguage(null,"Bahasa Melayu","ms", getDefaultProvider(), 15, R.string.lang_ms))
            languages.add(TranslationLanguage(null,"Português/Portuguese", "pt", getDefaultProvider(), 16, R.string.lang_pt))
            languages.add(TranslationLanguage(null,"ру́сский язы́к","ru", getDefaultProvider(), 17, R.string.lang_ru))
            languages.add(TranslationLanguage(null,"le français/French", "fr", getDefaultProvider(), 18, R.string.lang_fr))
            languages.add(TranslationLanguage(null,"Deutsch/German","de", getDefaultProvider(), 19, R.string.lang_de))
            languages.add(TranslationLanguage(null,"هَوُسَ","ha", getDefaultProvider(), 20, R.string.lang_ha))
            languages.add(TranslationLanguage(null,"にほんご","ja", getDefaultProvider(), 21, R.string.lang_ja))
            languages.add(TranslationLanguage(null,"فارسی/Fârsî","fa", getDefaultProvider(), 22, R.string.lang_fa))
            languages.add(TranslationLanguage(null,"kiswahili", "sw", getDefaultProvider(), 23, R.string.lang_sw))
            languages.add(TranslationLanguage(null,"Basa Jawa", "jw", getDefaultProvider(), 24, R.string.lang_jw))
            languages.add(TranslationLanguage(null,"ภาษาไทย","th", getDefaultProvider(), 25, R.string.lang_th))
            languages.add(TranslationLanguage(null,"Bahasa Indonesia","id", getDefaultProvider(), 26, R.string.lang_id))
            languages.add(TranslationLanguage(null,"Türkçe/Turkish", "tr", getDefaultProvider(), 27, R.string.lang_tr))
            languages.add(TranslationLanguage(null,"नेपाली(Nepali)","ne", getDefaultProvider(), 28, R.string.lang_ne))
            languages.add(TranslationLanguage( null,"Tagalog", "tl", getDefaultProvider(), 29, R.string.lang_tl))
            languages.add(TranslationLanguage(null,"Tiếng Việt","vi", getDefaultProvider(), 30, R.string.lang_vi))
            languages.add(TranslationLanguage(null,"한국어/Korean","ko", getDefaultProvider(), 31, R.string.lang_ko))
            languages.add(TranslationLanguage(null,"Italiano/Italian","it", getDefaultProvider(), 32, R.string.lang_it))
            languages.add(TranslationLanguage(null,"Čeština/Czech","cs", getDefaultProvider(), 33, R.string.lang_cs))
            // The id jumps from 33 to 35 here; no entry in either catalogue uses 34.
            languages.add(TranslationLanguage(null,"Arabic(Morocco)","ar_MA", getDefaultProvider(), 35, R.string.lang_ar_MA))
            languages.add(TranslationLanguage(null,"svenska/Swedish", "sv", getDefaultProvider(), 36, R.string.lang_sv))
            languages.add(TranslationLanguage(null,"Suomalainen/Finnish", "fi", getDefaultProvider(), 37, R.string.lang_fi))
            languages.add(TranslationLanguage(null,"dansk/Danish", "da", getDefaultProvider(), 38, R.string.lang_da))
            languages.add(TranslationLanguage(null,"hrvatski/Croatian","hr", getDefaultProvider(), 39, R.string.lang_hr))
            languages.add(TranslationLanguage(null,"IsiZulu/Zulu","zu", getDefaultProvider(), 40, R.string.lang_zu))
            languages.add(TranslationLanguage(null,"IsiXhosa/Xhosa", "xh", getDefaultProvider(), 41, R.string.lang_xh))
            languages.add(TranslationLanguage(null,"Српски/Serbian","sr", getDefaultProvider(), 42, R.string.lang_sr))
            languages.add(TranslationLanguage(null,"Nederlands/Dutch", "nl", getDefaultProvider(), 43, R.string.lang_nl))
            languages.add(TranslationLanguage(null,"සිංහල/Sinhalese","si", getDefaultProvider(), 44, R.string.lang_si))
            languages.add(TranslationLanguage(null,"Yoruba", "yo", getDefaultProvider(), 45, R.string.lang_yo))
            languages.add(TranslationLanguage(null,"Igbo","ig", getDefaultProvider(), 46, R.string.lang_ig))
            languages.add(TranslationLanguage(null,"አማርኛ/Amharic", "am", getDefaultProvider(), 47, R.string.lang_am))
            languages.add(TranslationLanguage(null,"Lëtzebuergesch","lb", getDefaultProvider(), 48, R.string.lang_lb))
            languages.add(TranslationLanguage(null,"Latine/Latin", "la", getDefaultProvider(), 49, R.string.lang_la))
            languages.add(TranslationLanguage(null,"norsk språk/Norwegian","no", getDefaultProvider(), 50, R.string.lang_no))
            languages.add(TranslationLanguage(null,"Íslensku/Icelandic", "is", getDefaultProvider(), 51, R.string.lang_is))
            languages.add(TranslationLanguage(null,"Ελληνικά/Greek", "el", getDefaultProvider(), 52, R.string.lang_el))
            languages.add(TranslationLanguage(null,"Slovensko/Slovenian", "sl", getDefaultProvider(), 53, R.string.lang_sl))
            languages.add(TranslationLanguage(null,"slovenského jazyk","sk", getDefaultProvider(), 54, R.string.lang_sk))
            languages.add(TranslationLanguage(null,"Malti/Maltese", "mt", getDefaultProvider(), 55, R.string.lang_mt))
            // Ids continue in strict ascending order from Sesotho (56) to the end of the list.
            languages.add(TranslationLanguage(null,"Sesotho","st", getDefaultProvider(), 56, R.string.lang_st))
            languages.add(TranslationLanguage(null,"Монгол/Mongolian", "mn", getDefaultProvider(), 57, R.string.lang_mn))
            languages.add(TranslationLanguage(null,"Soomaali/Somali","so", getDefaultProvider(), 58, R.string.lang_so))
            languages.add(TranslationLanguage(null,"ʻ .lelo Hawaiʻi/Hawaiian","haw", getDefaultProvider(), 59, R.string.lang_haw))
            languages.add(TranslationLanguage(null,"Gaeilge/Irish", "ga", getDefaultProvider(), 60, R.string.lang_ga))
            languages.add(TranslationLanguage(null,"ខ្មែរ/Cambodian", "km", getDefaultProvider(), 61, R.string.lang_km))
            languages.add(TranslationLanguage(null,"Kurdî/Kurdish","ku", getDefaultProvider(), 62, R.string.lang_ku))
            languages.add(TranslationLanguage(null,"Polski/Polish", "pl", getDefaultProvider(), 63, R.string.lang_pl))
            languages.add(TranslationLanguage(null,"shqiptar/Albanian","sq", getDefaultProvider(), 64, R.string.lang_sq))
            languages.add(TranslationLanguage(null,"Azərbaycan/Azerbaijani", "az", getDefaultProvider(), 65, R.string.lang_az))
            languages.add(TranslationLanguage(null,"Eestlane/Estonian","et", getDefaultProvider(), 66, R.string.lang_et))
            languages.add(TranslationLanguage(null,"ଓଡିଆ/Oriya", "or", getDefaultProvider(), 67, R.string.lang_or))
            languages.add(TranslationLanguage(null,"Euskal/Basque","eu", getDefaultProvider(), 68, R.string.lang_eu))
            languages.add(TranslationLanguage(null,"Беларус/Belarusian", "be", getDefaultProvider(), 69, R.string.lang_be))
            languages.add(TranslationLanguage(null,"български/Bulgarian","bg", getDefaultProvider(), 70, R.string.lang_bg))
            languages.add(TranslationLanguage(null,"Bosanski/Bosnian","bs", getDefaultProvider(), 71, R.string.lang_bs))
            // Last id in this catalogue is 72; getExtraLanguages starts its new ids at 73.
            languages.add(TranslationLanguage(null,"Frysk/Frisian","fy", getDefaultProvider(), 72, R.string.lang_fy))
            return languages
        }

        /**
         * Returns 17 entries, four of them not in getLanguages: Català 73, Magyarország 74, Română
         * 75 and Polish 76. The other thirteen repeat getLanguages entries with the same code and
         * id. Concatenating the two lists therefore yields duplicate ids, such as two entries with
         * id 11.
         */
        fun getExtraLanguages() : List<TranslationLanguage> {
            val languages = ArrayList<TranslationLanguage>()
            languages.add(TranslationLanguage(null,"Català","ca", getDefaultProvider(), 73, R.string.lang_ca))
            languages.add(TranslationLanguage(null,"dansk/Danish", "da", getDefaultProvider(), 38, R.string.lang_da))
            languages.add(TranslationLanguage(null,"Nederlands/Dutch","nl", getDefaultProvider(), 43, R.string.lang_nl))
            languages.add(TranslationLanguage(null,"English","en", getDefaultProvider(), 11, R.string.lang_en))
            languages.add(TranslationLanguage(null,"Suomalainen/Finnish", "fi", getDefaultProvider(), 37, R.string.lang_fi))
            languages.add(TranslationLanguage(null,"le français/French","fr", getDefaultProvider(), 18, R.string.lang_fr))
            languages.add(TranslationLanguage(null,"Deutsch/German", "de", getDefaultProvider(), 19, R.string.lang_de))
            languages.add(TranslationLanguage(null,"Magyarország", "hu", getDefaultProvider(), 74, R.string.lang_hu))
            languages.add(TranslationLanguage(null,"Italiano/Italian","it", getDefaultProvider(), 32, R.string.lang_it))
            languages.add(TranslationLanguage(null,"Latine/Latin","la", getDefaultProvider(), 49, R.string.lang_la))
            languages.add(TranslationLanguage(null,"norsk språk/Norwegian","no", getDefaultProvider(), 50, R.string.lang_no))
            // Uses code "po" and id 76, which differ from the "pl"/63 Polish entry in
            // getLanguages, so a lookup by code or id treats them as separate languages.
            languages.add(TranslationLanguage(null,"Polish", "po", getDefaultProvider(), 76, R.string.lang_po))
            languages.add(TranslationLanguage(null,"Português/Portuguese", "pt", getDefaultProvider(), 16, R.string.lang_pt))
            languages.add(TranslationLanguage(null,"Română","ro", getDefaultProvider(), 75, R.string.lang_ro))
            languages.add(TranslationLanguage(null,"Español/Castellano", "es", getDefaultProvider(), 13, R.string.lang_es))
            languages.add(TranslationLanguage(null,"svenska/Swedish", "sv", getDefaultProvider(), 36, R.string.lang_sv))
            languages.add(TranslationLanguage(null,"Türkçe/Turkish","tr", getDefaultProvider(), 27, R.string.lang_tr))
            // Entries appear in alphabetical order of English name rather than by id.
            return languages
        }
    }

}
