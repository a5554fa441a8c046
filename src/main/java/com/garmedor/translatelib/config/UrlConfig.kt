package com.garmedor.translatelib.config

import java.util.Locale

class UrlConfig {

    companion object {

        private var translateListUrl = "https://api.sample-host.example/downloader/configure/translate/list"
        private var adsListUrl = "https://api.sample-host.example/downloader/ads/list"


        /**
         * The setting "translate.server" (a Java system property naming a base URL such as
         * http://127.0.0.1:8080) points every server URL of the app at that one server, with the
         * original host kept as the first path segment; unset, the URL stays as it is.
         */
        @JvmStatic
        fun server(url: String): String {
            val base = System.getProperty("translate.server") ?: return url
            val uri = java.net.URI(url)
            return base.trimEnd('/') + "/" + uri.host + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
        }

        fun getTranslateListUrl(): String {
            return translateListUrl
        }

        fun getAdsListUrl(): String {
            return adsListUrl
        }

        /**
         * 是否是中文
         */
        fun isChineseLocale(): Boolean {
            // Locale.getDefault() is read on every call, so a change of the default locale at
            // runtime is seen at once.
            val currentLanguage = Locale.getDefault().language
            // Only the language code is tested, so "zh" with any region or script counts as
            // Chinese.
            if (currentLanguage.startsWith("zh")) {
                return true
            }
            return false
        }
    }
}
