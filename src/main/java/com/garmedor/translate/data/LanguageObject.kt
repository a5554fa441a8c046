/*
 * Provides the language list, the OCR language list and a code-to-name map. Each is rebuilt from
 * the database on every read, and the built-in TranslateBootstrap lists are used when the query
 * returns null or empty. The getters ignore their backing fields, so every access runs a query and
 * reflects the table as it is now. The initialisers also query as soon as the object is first
 * used, which needs TranslateApp.application to be assigned by then.
 */
package com.garmedor.translate.data

import com.garmedor.translate.TranslateApp
import com.garmedor.translatelib.db.DBHelper
import com.garmedor.translatelib.db.TranslationLanguage
import com.garmedor.translatelib.translate.TranslateBootstrap

object LanguageObject {
    private fun getLanguageList(): List<TranslationLanguage> {
        var languageList = DBHelper.quateTranslationLanguage(TranslateApp.application)
        if (languageList == null || languageList.isEmpty()) {
            languageList = TranslateBootstrap.defaultLanguages();
        }
        return languageList
    }

    /**
     * The database query is the same one used for the general list, so when the table has rows
     * this list is identical to languages. The OCR-specific defaults apply only when the table is
     * empty.
     */
    private fun getOcrReaderLanguageList(): List<TranslationLanguage> {
        var languageList = DBHelper.quateTranslationLanguage(TranslateApp.application)
        if (languageList == null || languageList.isEmpty()) {
            languageList = TranslateBootstrap.ocrLanguages();
        }
        return languageList
    }

    private fun buildLanguageMap(): Map<String, String> {
        var languageList = DBHelper.quateTranslationLanguage(TranslateApp.application)
        if (languageList == null || languageList.isEmpty()) {
            languageList = TranslateBootstrap.defaultLanguages();
        }
        // The map comes from the same list as languages, with the same fallback rule, and
        // TranslateBootstrap.toLanguageMap does the conversion.
        return TranslateBootstrap.toLanguageMap(languageList)
    }

    /**
     * The setter fills the backing field, but reads go through the getter, which always queries
     * again.
     */
    var languages: List<TranslationLanguage> = getLanguageList()
        get() {
            return getLanguageList()
        }
        set(list) {
            field = list;
        }

    var orcLanguage: List<TranslationLanguage> = getOcrReaderLanguageList()

        get() {
            return getOcrReaderLanguageList()
        }
        set(list) {
            field = list;
        }

    var languageMap: Map<String, String> = buildLanguageMap()

        get() {
            return buildLanguageMap()
        }
        set(map) {
            field = map
        }
}
