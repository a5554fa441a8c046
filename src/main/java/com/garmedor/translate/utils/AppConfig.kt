/*
 * Keeps the app's settings in one private SharedPreferences file and exposes them through
 * static-style accessors on the companion object. Generic int, boolean and long accessors take
 * their keys from the key fields declared here. The language accessors store codes and display
 * names under fixed keys and turn a stored name or code into a resource id by scanning
 * LanguageObject lists. Push messages live as one JSON array string that each call reads, changes
 * and writes back whole with Gson. Every write uses commit, so it is stored synchronously before
 * the method returns.
 */
package com.garmedor.translate.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.feature.push.PushMessageEntity
import com.ly.ad.manage.Logger
import java.util.Locale

class AppConfig {

    companion object helper {
        private val baseUrlTypeKey = "translate_base_url_type"
        val requestPhoneStatePermissionKey = "has_request_phone_state_permission"
        val ballMenuShownKey = "has_show_user_ball_menu_key"
        val ballMenuFirstRectKey = "ball_menu_first_rect"
        //小球红点管理
        val redArtWordShownKey = "has_show_red_art_word"
        val redMoreAppShownKey = "has_show_red_more_app"
        val redVipShownKey = "has_show_red_vip"

        //方便查询当系统语言
        val deviceLanguage = Locale.getDefault().language

        /**
         * Picks a send language that differs from an English device: a device language of "en"
         * gives "hi", and any other value, for example "fr", gives "en". deviceLanguage is read
         * once when the companion is initialized, so a later locale change is not seen until the
         * process restarts.
         */
        val defaultSendLanguage: String = when (deviceLanguage) {
            "en" -> "hi"
            else -> "en"
        }

        /*保存小球位置参数*/
        var positionXKey = "positionX"
        var positionYKey = "positionY"
        var screenHeightKey = "position_screenheight"
        var shownUserGuideKey = "has_shown_user_guide"
        var shownHoldToMoveKey = "has_shown_hold_to_move"
        var floatBallShownKey = "float_ball_is_shown"
        var quickTranslateClipboardKey = "switch_quick_translate_clipboard"
        var seenUserguideVideoKey = "has_seen_userguide_video"
        var accessPermissionHintKey = "has_shown_access_permission_hint"
        var initialValue = 1
        val defaultFlag = 0
        var isOpenedKey = "is_opened"
        var showNotifySumKey = "show_notify_sum"
        var lastShowNotifyTimeKey = "last_show_notify_time"
        var pushMessageKey = "push_message"

        /**
         * The getter runs on each access and goes through TranslateApp.getInstance(), so the
         * application object must exist before any accessor here is called.
         */
        private val prefs: SharedPreferences
            get() = TranslateApp.getInstance()
                    .getSharedPreferences("translate.smartranit.language.text", Context.MODE_PRIVATE)

        /**
         * "zh" becomes "zh-CN". An empty device language, or one that is not among the codes
         * stored as languageMap values, falls back to "hi". For example, "fr" is kept as "fr" only
         * if "fr" is one of the map's values.
         */
        private fun getDefaultLanguage(): String {
            when (deviceLanguage) {
                "zh" -> return "zh-CN"
                "" -> return "hi"
                else -> return if (LanguageObject.languageMap.containsValue(deviceLanguage)) deviceLanguage else "hi"
            }
        }

        /**
         * languageMap maps display names to codes, so this is a reverse lookup that returns the
         * first name whose code equals the argument. When nothing matches, the result depends only
         * on the locale's country: "CN" gives the Chinese name and any other country gives the
         * Hindi name, whatever code was passed.
         */
        private fun getLanguageNameByCode(code: String): String {
            for ((key, value) in LanguageObject.languageMap) {
                if (value == code) {
                    return key
                }
            }

            val locale = TranslateApp.getInstance().resources.configuration.locale
            val country = locale.country
            Logger.d("当前语言环境 $country")

            return if ("CN" == country) {
                "中文"
            } else "Hindī/हिन्दी"

        }

        fun setInt(key: String, value: Int) {
            prefs.edit().putInt(key, value).commit()
        }

        fun getInt(key: String, defValue: Int): Int {
            return prefs.getInt(key, defValue)
        }

        fun getBoolean(key: String, defValue: Boolean): Boolean {
            return prefs.getBoolean(key, defValue)
        }

        fun setBoolean(key: String, flag: Boolean) {
            prefs.edit().putBoolean(key, flag).commit()
        }

        fun setLong(key: String, value: Long) {
            prefs.edit().putLong(key, value).commit()
        }

        fun getLong(key: String, defValue: Long): Long {
            return prefs.getLong(key, defValue)
        }

        //保存小球位置及屏幕高度
        fun savePosition(positionX: Int, positionY: Int, screenHeight: Int) {
            // All three values go into one editor, so a single commit stores the position together
            // with the screen height it was measured against.
            prefs.edit()
                    .putInt(positionXKey, positionX)
                    .putInt(positionYKey, positionY)
                    .putInt(screenHeightKey, screenHeight)
                    .commit()
        }


        fun getLanguage(): String {
            // The default argument is computed on every call, even when a value is already stored.
            return prefs.getString("language", getDefaultLanguage())
        }

        fun setLanguage(name: String): String {
            prefs.edit().putString("language", name).commit()
            return name
        }

        val languageId: Int
            get() {
                val languageName = languageName
                for (languageObject in LanguageObject.languages) {
                    val languageText = languageObject.language
                    if (languageText.contains(languageName)) {
                        return languageObject.resId
                    }
                }
                return 0
            }

        val languageName: String
            get() = prefs.getString("language_name", getLanguageNameByCode(getDefaultLanguage()))

        fun setLanguageName(name: String): String {
            prefs.edit().putString("language_name", name).commit()
            return name
        }


        fun getSendLanguage(): String {
            return prefs.getString("language_to_send", defaultSendLanguage)
        }

        fun setSendLanguage(name: String): String {
            prefs.edit().putString("language_to_send", name).commit()
            return name
        }

        fun getSendLanguageId(): Int {
            // The lookup works the same way as languageId, using the stored send-language name; 0
            // means no entry contained the name.
            val languageName = getSendLanguageName()
            for (languageObject in LanguageObject.languages) {
                val languageText = languageObject.language
                if (languageText.contains(languageName)) {
                    return languageObject.resId
                }
            }

            return 0
        }

        fun getSendLanguageName(): String {
            // The default follows defaultSendLanguage, so on an "en" device the default name is
            // the one mapped to "hi".
            return prefs.getString("send_language_name", getLanguageNameByCode(defaultSendLanguage))
        }

        fun setSendLanguageName(name: String): String {
            prefs.edit().putString("send_language_name", name).commit()
            return name
        }

        fun setLanguageNameOnline(name: String): String {
            prefs.edit().putString("language_name_online", name).commit()
            return name
        }

        fun addPushMessage(message: PushMessageEntity) {
            // A missing key is read as "[]", so the first message creates the list. The message is
            // appended with no duplicate check. Any exception, such as malformed stored JSON, is
            // printed and the stored list is left as it was.
            try {
                val sp = prefs
                val allListStr = sp.getString(pushMessageKey, "[]")
                val gsonTemp = Gson()
                val temp = gsonTemp.fromJson<ArrayList<PushMessageEntity>>( allListStr, object : TypeToken<ArrayList<PushMessageEntity>>() {}.type)
                temp.add(message)
                val tempString = gsonTemp.toJson(temp)
                sp.edit().putString(pushMessageKey, tempString).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun updatePushMessage(message: PushMessageEntity) {
            // Entries are matched by time alone. Only the first entry with an equal time is
            // replaced, and i tracks its index for the assignment. When no entry matches, the
            // unchanged list is written back.
            try {
                val sp = prefs
                val allListStr = sp.getString(pushMessageKey, "[]")
                val gsonTemp = Gson()
                val temp = gsonTemp.fromJson<ArrayList<PushMessageEntity>>( allListStr, object : TypeToken<ArrayList<PushMessageEntity>>() {}.type)
                var i = 0
                for (item in temp) {
                    if (item.time == message.time) {
                        temp[i] = message
                        break
                    }
                    i++
                }
                val tempString = gsonTemp.toJson(temp)
                sp.edit().putString(pushMessageKey, tempString).commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val pushMessages: ArrayList<PushMessageEntity>
            get() {
                // Each access parses a new list, so changes to the returned list are not stored.
                // Sorting by time in descending order turns stored times 5, 9, 7 into 9, 7, 5,
                // while the stored order stays the order of insertion. Any parse failure gives an
                // empty list.
                try {
                    val sp = prefs
                    val allListStr = sp.getString(pushMessageKey, "[]")
                    val p = Gson()
                    val messages =p.fromJson<ArrayList<PushMessageEntity>>( allListStr, object : TypeToken<ArrayList<PushMessageEntity>>() {}.type)
                    // 按时间倒序
                    messages.sortWith(Comparator<PushMessageEntity> {l, r -> return@Comparator r.time.compareTo(l.time) })
                    return messages
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ArrayList()
                }

            }


        fun getVoiceLanguageId(): Int {
            // This is the same substring scan as languageId, applied to the stored voice language
            // name.
            val languageName = getVoiceLanguageName()
            for (languageObject in LanguageObject.languages) {
                val languageText = languageObject.language
                if (languageText.contains(languageName)) {
                    return languageObject.resId
                }
            }
            return 0
        }

        fun getVoiceLanguageName(): String {
            return prefs.getString("voice_language_name", getLanguageNameByCode(getDefaultLanguage()))
        }

        fun setVoiceLanguageName(name: String): String {
            prefs.edit().putString("voice_language_name", name).commit()
            return name
        }

        fun setVoiceLanguageCode(name: String): String {
            prefs.edit().putString("voice_language_code", name).commit()
            return name
        }


        fun getVoiceSendLanguageId(): Int {
            // This is the same substring scan, applied to the voice send-language name.
            val languageName = getVoiceSendLanguageName()
            for (languageObject in LanguageObject.languages) {
                val languageText = languageObject.language
                if (languageText.contains(languageName)) {
                    return languageObject.resId
                }
            }

            return 0
        }

        fun getVoiceSendLanguageName(): String {
            return prefs.getString("voice_send_language_name", getLanguageNameByCode(AppConfig.defaultSendLanguage))
        }

        fun setVoiceSendLanguageName(name: String): String {
            prefs.edit().putString("voice_send_language_name", name).commit()
            return name
        }

        fun setVoiceSendLanguageCode(name: String): String {
            prefs.edit().putString("voice_send_language_code", name).commit()
            return name
        }

        /*orc设置: 目标语言  发送语言[][]*/
        fun getOcrLanguageId(): Int {
            // Unlike the name-based lookups, this compares the stored code for exact equality with
            // each shorthand, and it searches the orcLanguage list. It returns 0 when nothing
            // matches.
            val orcLanguageCode = getOcrLanguageCode()
            for (languageObject in LanguageObject.orcLanguage) {
                if (languageObject.shorthand == orcLanguageCode) {
                    return languageObject.resId
                }
            }
            return 0
        }

        fun getOcrLanguageCode(): String {
            // When no code is stored, the default is "en".
            return prefs.getString("ocr_language_code", "en")!!
        }

        fun setOcrLanguageCode(name: String): String {
            prefs.edit().putString("ocr_language_code", name).commit()
            return name
        }


        /**
         * The send side looks up the exact shorthand in the general languages list rather than in
         * orcLanguage.
         */
        fun getOcrSendLanguageId(): Int {
            val orcSendLanguageCode = getOcrSendLanguageCode()
            for (languageObject in LanguageObject.languages) {
                if (languageObject.shorthand == orcSendLanguageCode) {
                    return languageObject.resId
                }
            }
            return 0
        }

        fun getOcrSendLanguageCode(): String {
            // The default is the raw device language code, for example "zh" rather than "zh-CN".
            // Because the match is exact, an id is found only if some shorthand equals that raw
            // code.
            return prefs.getString("ocr_send_language_code", AppConfig.deviceLanguage)!!
        }

        fun setOcrSendLanguageCode(name: String): String {
            prefs.edit().putString("ocr_send_language_code", name).commit()
            return name
        }
    }
}
