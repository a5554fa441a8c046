/*
 * Holds a fixed configuration address behind a read-only accessor, and reports whether the
 * device's default locale language starts with zh.
 */
package com.garmedor.translatelib.config

import java.util.Locale

class AppConfig {
    companion object {
        private var configUrl = "http://prod.translate-host.example/downloader/configure/translate/list"
        val isChinese: Boolean
            get() {
                val language = Locale.getDefault().language
                return language.startsWith("zh")
            }
        val configUrl2: String
            get() = configUrl
    }
}
