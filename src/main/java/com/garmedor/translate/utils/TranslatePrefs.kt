/*
 * Persists the app's translation settings in one private SharedPreferences file: text, voice and
 * OCR language names or codes, generic int, long and boolean flags, a floating position, and a
 * JSON list of push messages. Every read goes through the preferences getter. When nothing is
 * stored, each language getter falls back to a default taken from the device locale. The ResId
 * getters turn a stored name or code into a resource id by scanning the LanguageObject lists, and
 * return 0 when nothing matches. Writes use commit, so they reach disk before returning, and the
 * push message methods rewrite the whole JSON array on each change.
 */
package com.garmedor.translate.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.feature.push.PushMessageEntity
import com.zk.libthirdsdk.utils.DebugLogger
import java.util.Locale

class TranslatePrefs {

    /**
     * Members are reached through the class name without an instance. Apart from the captured
     * system language, nothing is cached here, so each read sees the latest committed value.
     */
    companion object accessor {

        /**
         * When no code is stored, this falls back to resolveDefaultLanguageCode, so a device set
         * to zh reads zh-CN.
         */
        val language: String
            get() = preferences.getString(
                "language",
                resolveDefaultLanguageCode()
            )!!

        /**
         * findLanguageKey runs as the argument to getString, so the fallback name is computed and
         * possibly logged on every read, even when a value is stored.
         */
        val languageName: String
            get() = preferences.getString("language_name", findLanguageKey(resolveDefaultLanguageCode()))!!

        /**
         * When no code is stored, this falls back to defaultLanguage.
         */
        val languageToSend: String
            get() = preferences.getString("language_to_send", defaultLanguage)!!

        /**
         * The OCR source code defaults to en whatever the device locale is.
         */
        val ocrLanguageCode: String
            get() = preferences.getString(ocrLanguageCodeKey, "en")!!

        val ocrLanguageResId: Int
            get() {
                val languageName = ocrLanguageCode
                val languages = LanguageObject.orcLanguage
                // Matches the shorthand exactly against orcLanguage. A 0 result means no entry
                // matched, and callers must not treat it as a valid resource.
                for (itemLanguage in languages) {
                    if (itemLanguage.shorthand == languageName) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }
        /**
         * The default is the raw system language code, such as fr, and is not checked against
         * languageMap the way resolveDefaultLanguageCode checks it.
         */
        val ocrSendLanguageCode: String
            get() = preferences.getString(ocrSendLanguageCodeKey, systemLanguage)!!

        val ocrSendLanguageResId: Int
            get() {

                val languageName = ocrSendLanguageCode
                // Unlike ocrLanguageResId, this searches the general languages list rather than
                // orcLanguage.
                val languages = LanguageObject.languages
                for (itemLanguage in languages) {
                    if (itemLanguage.shorthand == languageName) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }


        /**
         * The default is the display name that findLanguageKey finds for defaultLanguage.
         */
        val sendLanguageName: String
            get() = preferences.getString("send_language_name", findLanguageKey(defaultLanguage))!!


        val sendLanguageResId: Int
            get() {

                val languageName = sendLanguageName
                val languages = LanguageObject.languages
                for (itemLanguage in languages) {
                    // The match uses contains rather than equality, so the first entry whose
                    // language contains the stored name wins and the list order decides between
                    // candidates.
                    if (itemLanguage.language.contains(languageName)) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }

        /**
         * The default is the display name for the resolved source code, the same fallback that
         * languageName uses.
         */
        val voiceLanguageName: String
            get() = preferences.getString("voice_language_name", findLanguageKey(resolveDefaultLanguageCode()))!!


        val voiceLanguageResId: Int
            get() {

                val languageName = voiceLanguageName
                val languages = LanguageObject.languages
                for (itemLanguage in languages) {
                    if (itemLanguage.language.contains(languageName)) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }

        val voiceSendLanguageName: String
            get() = preferences.getString("voice_send_language_name", findLanguageKey(
                defaultLanguage
            ))!!


        /**
         * Uses the same contains lookup as sendLanguageResId, but applied to the voice target
         * name.
         */
        val voiceSendLanguageResId: Int
            get() {

                val languageName = voiceSendLanguageName
                val languages = LanguageObject.languages
                for (itemLanguage in languages) {
                    if (itemLanguage.language.contains(languageName)) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }

        /**
         * These are generic accessors for callers keyed by the constants below. The setters commit
         * synchronously and discard the boolean result.
         */
        fun getLong(key: String, defaultVal: Long): Long {
            return preferences.getLong(key, defaultVal)
        }

        fun setLong(key: String, value: Long) {
            preferences.edit().putLong(key, value).commit()
        }

        fun getInt(key: String, defaultVal: Int): Int {
            return preferences.getInt(key, defaultVal)
        }

        fun setInt(key: String, value: Int) {
            preferences.edit().putInt(key, value).commit()
        }

        fun getBoolean(key: String, defaultVal: Boolean): Boolean {
            return preferences.getBoolean(key, defaultVal)
        }

        fun setBoolean(key: String, value: Boolean) {
            preferences.edit().putBoolean(key, value).commit()
        }

        /**
         * The preferences are fetched from the application on each access. The file name and mode
         * must stay unchanged, or previously saved settings can no longer be read.
         */
        private val preferences: SharedPreferences
            get() = TranslateApp.application.getSharedPreferences("translate.smartranit.language.text",
                Context.MODE_PRIVATE
            )

        /**
         * Each setter returns its argument unchanged, so a caller can save and use the value in
         * one expression. The commit result is ignored.
         */
        fun setLanguageToSend(name: String): String {
            preferences.edit().putString("language_to_send", name).commit()
            return name
        }

        fun setOcrLanguageCode(name: String): String {
            preferences.edit().putString(ocrLanguageCodeKey, name).commit()
            return name
        }

        fun setOcrSendLanguageCode(name: String): String {
            preferences.edit().putString(ocrSendLanguageCodeKey, name).commit()
            return name
        }

        fun setSendLanguageName(name: String): String {
            preferences.edit().putString("send_language_name", name).commit()
            return name
        }

        fun setLanguage(name: String): String {
            preferences.edit().putString("language", name).commit()
            return name
        }

        fun setLanguageName(name: String): String {
            preferences.edit().putString("language_name", name).commit()
            return name
        }

        fun setLanguageNameOnline(name: String): String {
            preferences.edit().putString("language_name_online", name).commit()
            return name
        }

        fun setVoiceLanguageCode(name: String): String {
            preferences.edit().putString("voice_language_code", name).commit()
            return name
        }

        fun setVoiceLanguageName(name: String): String {
            preferences.edit().putString("voice_language_name", name).commit()
            return name
        }

        fun setVoiceSendLanguageCode(name: String): String {
            preferences.edit().putString("voice_send_language_code", name).commit()
            return name
        }

        fun setVoiceSendLanguageName(name: String): String {
            preferences.edit().putString("voice_send_language_name", name).commit()
            return name
        }

        fun isOcrGuideShown(): Boolean {
            return getBoolean(showOcrGuideKey, false)
        }

        /**
         * Returns the commit result, which is true when the flag was written to disk.
         */
        fun markOcrGuideShown(): Boolean {
            return preferences.edit().putBoolean(showOcrGuideKey, true).commit()
        }

        /**
         * One editor writes all three values, so the position and the screen height it was
         * measured against are committed together.
         */
        fun savePosition(positionX: Int, positionY: Int, screenHeight: Int) {

            preferences.edit()
                .putInt(positionXKey, positionX)
                .putInt(positionYKey, positionY)
                .putInt(screenHeightKey, screenHeight)
                .commit()
        }

        /**
         * Reads the whole array, appends the message and rewrites it. When nothing is stored, the
         * read gives an empty list ("[]"). Any parse or write exception is printed and swallowed,
         * which leaves the stored list as it was.
         */
        fun addPushMessage(message: PushMessageEntity) {
            try {
                val pref = preferences
                val data = pref.getString(pushMessageKey, "[]")
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PushMessageEntity objects instead of plain maps.
                val messages =
                    gson.fromJson<ArrayList<PushMessageEntity>>(data, object : TypeToken<java.util.ArrayList<PushMessageEntity>>() {
                        
                    }.getType())
                messages.add(message)
                pref.edit().putString(pushMessageKey, gson.toJson(messages)).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun updatePushMessage(message: PushMessageEntity) {
            try {
                val pref = preferences
                val data = pref.getString(pushMessageKey, "[]")
                val gson = Gson()
                val messages =
                    gson.fromJson<ArrayList<PushMessageEntity>>(data, object : TypeToken<java.util.ArrayList<PushMessageEntity>>() {
                        
                    }.getType())
                // The time field serves as identity: only the first message with an equal time is
                // replaced. When no time matches, the list is written back unchanged, so an update
                // never adds a message.
                for (i in messages.indices) {
                    if (messages[i].time == message.time) {
                        messages[i] = message
                        break
                    }
                }
                pref.edit().putString(pushMessageKey, gson.toJson(messages)).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The stored JSON is parsed on every read, so each call returns a new list. Changes to
         * that list are not saved unless they are passed to addPushMessage or updatePushMessage.
         * When parsing fails, the result is an empty list.
         */
        val pushMessages: java.util.ArrayList<PushMessageEntity>
            get() {
                try {
                    val pref = preferences
                    val data = pref.getString(pushMessageKey, "[]")
                    val gson = Gson()
                    val messages =
                        gson.fromJson<ArrayList<PushMessageEntity>>(data, object : TypeToken<java.util.ArrayList<PushMessageEntity>>() {
                            
                        }.getType())
                    // Sorting happens only when the list is read. The stored array keeps the
                    // append order produced by addPushMessage.
                    messages.sortWith(PushMessageComparator.instance)
                    return messages
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return ArrayList()
            }

        val languageResId: Int
            get() {

                // The local variable shadows the property, and its value comes from the
                // languageName getter with its locale fallback.
                val languageName = languageName
                val languages = LanguageObject.languages
                for (itemLanguage in languages) {
                    if (itemLanguage.language.contains(languageName)) {
                        return itemLanguage.resId
                    }
                }
                return 0
            }


        /**
         * Does a reverse lookup: it returns the first languageMap key whose value equals the given
         * code. If no value matches, it uses the device country instead: CN gives 中文 and any other
         * country gives the Hindi name.
         */
        private fun findLanguageKey(value: String): String {
            val keys = LanguageObject.languageMap.keys
            for (key in keys) {
                if (LanguageObject.languageMap.get(key) == value) {
                    return key
                }
            }
            val config = TranslateApp.application.resources.configuration
            val locale = config.locale
            val country = locale.country
            DebugLogger.getInstance().debug("当前语言环境 $country")
            if ("CN".equals(country)) {
                return "中文"
            } else {
                return  "Hindī/हिन्दी"
            }
        }

        /**
         * Examples: an empty system language gives hi, and zh gives zh-CN without checking the
         * map. A language such as fr is returned unchanged only if some languageMap value equals
         * fr; otherwise the result is hi.
         */
        private fun resolveDefaultLanguageCode(): String {
            return when (systemLanguage) {
                "" -> "hi" // HINDI
                "zh" -> "zh-CN"
                else -> if (LanguageObject.languageMap.containsValue(systemLanguage)) systemLanguage else "hi";// Default for other languages
            }
        }

        // Newest push message first
        private class PushMessageComparator : Comparator<PushMessageEntity?> {
            /**
             * The arguments are compared in swapped order, so a larger time sorts first. A null
             * entry throws NullPointerException.
             */
            override fun compare(arg0: PushMessageEntity?, arg1: PushMessageEntity?): Int {
                return arg1!!.time.compareTo(arg0!!.time)
            }

            companion object {
                /**
                 * The comparator holds no state, so a single shared instance serves every sort.
                 */
                val instance = PushMessageComparator()
            }
        }

        val oneInt: Int = 1
        val defaultInt: Int = 0
        /**
         * These strings are the stored key names. Renaming one makes any value already saved under
         * the old name unreachable.
         */
        val screenHeightKey: String = "position_screenheight"
        val positionXKey: String = "positionX"
        val positionYKey: String = "positionY"
        val floatBallShownKey: String = "float_ball_is_shown"
        val userGuideVideoSeenKey: String = "has_seen_userguide_video"
        val accessPermissionHintShownKey: String = "has_shown_access_permission_hint"
        val userGuideShownKey: String = "has_shown_user_guide"
        val holdToMoveShownKey: String = "has_shown_hold_to_move"
        val pushMessageKey: String = "push_message"

        val lastShowNotifyTimeKey: String = "last_show_notify_time"
        val showNotifySumKey: String = "show_notify_sum"
        private const val ocrLanguageCodeKey: String = "ocr_language_code"

        private const val ocrSendLanguageCodeKey: String = "ocr_send_language_code"
        val openedKey: String = "is_opened"

        val showOcrGuideKey: String = "showocrguide"
        /**
         * The system language is read once, when the companion is initialized. A locale change
         * while the process is running is not seen by defaultLanguage, resolveDefaultLanguageCode
         * or the OCR target default.
         */
        private val systemLanguage = Locale.getDefault().language
        // Fallback language: Hindi when the system language is English
        val defaultLanguage: String
            get() = when (systemLanguage) {
                "en" -> "hi"
                else -> "en" // Default for other languages
            }

        val quickTranslateClipboardKey: String = "switch_quick_translate_clipboard"
    }
}
