package com.garmedor.translatelib.translate

import com.garmedor.translatelib.db.TranslationLanguage
import com.garmedor.translatelib.sync.TranslateProviders

/**
 * The built-in language catalogue, read when the TRANSLATION_LANGUAGE table is empty. The lists
 * stand in TranslateProviders.
 */
object TranslateBootstrap {

    fun defaultLanguages(): List<TranslationLanguage> = TranslateProviders.getLanguages()

    fun ocrLanguages(): List<TranslationLanguage> = TranslateProviders.getExtraLanguages()

    fun toLanguageMap(languages: List<TranslationLanguage>): Map<String, String> =
        TranslateProviders.toLanguageMap(languages)

    /**
     * Nothing is kept ahead of use: the translate parameters are read from the "config" prefs on
     * each request (TranslateProviders.loadResource), the catalogue on each read.
     */
    fun loadConfig() {
    }

    fun loadStatus() {
    }
}
