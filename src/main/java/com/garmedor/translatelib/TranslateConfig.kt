/*
 * Saves and reads boolean flags in the app's private SharedPreferences file named "test":
 * saveBoolean writes a key and loadBoolean reads it back. The companion also holds private keys
 * and provider values that these two functions do not read.
 */
package com.garmedor.translatelib

import android.content.Context
import com.garmedor.translatelib.sync.TranslateProviders

class TranslateConfig {
    companion object {
        /** 翻译类库的名称 Translate Library Name */
        private const val LIBRARY_NAME = "translatelib"
        private const val SOURCE_TYPE_KEY = "translate_source_type"
        /**
         * Both provider values come from TranslateProviders calls made once, when the class is
         * first initialized, for instance on the first loadBoolean or saveBoolean call.
         */
        private val SOURCE_GOOGLE = TranslateProviders.getDefaultProvider()
        private val SOURCE_MICROSOFT = TranslateProviders.getFallbackProvider()

        /** 存储cookie的key */
        private const val BING_COOKIE_KEY = "bing_cookie"
        private const val BING_COOKIE_EXPIRES_KEY = "bing_cookie_expires"

        private const val REPORT_KEY = "translate_report"

        private const val REPORT_TIME_KEY = "translate_report_time"

        private const val REPORT_UPDATE_TIME_KEY = "translate_report_update_time"

        private const val AD_CONFIG_LAST_TIME_KEY = "ad_remote_config_last_time"
        private const val AD_CONFIG_INTERVAL_KEY = "ad_remote_config_interval"
        private const val AD_CONFIG_DATA_KEY = "ad_remote_config_data"

        fun loadBoolean(context: Context, key: String): Boolean {
            // A key that was never saved reads as false, the same as a saved false.
            val sharedPreferences = context.getSharedPreferences("test", Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean(key, false)
        }

        fun saveBoolean(context: Context, key: String, value: Boolean) {
            val sharedPreferences = context.getSharedPreferences("test", Context.MODE_PRIVATE)
            // commit writes synchronously, so the call blocks until the value is on disk.
            sharedPreferences.edit().putBoolean(key, value).commit()
        }

    }
}
