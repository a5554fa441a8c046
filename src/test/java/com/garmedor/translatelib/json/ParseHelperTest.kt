/*
 * Checks ParseHelper's Google and Bing reply parsers. Each joins every translated piece and
 * returns an empty string for unparsable or empty input. A third test checks that the library's R
 * ids resolve to the app's strings.
 */
package com.garmedor.translatelib.json

import com.garmedor.translatelib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ParseHelperTest {

    @Test
    fun googleReplyJoinsEverySentence() {
        val reply = """{"sentences":[{"trans":"Hola ","orig":"Hello "},{"trans":"mundo","orig":"world"}],"src":"en"}"""
        // The trans pieces are joined as they are: Hola plus mundo, with the space coming from the
        // end of the first piece.
        assertEquals("Hola mundo", ParseHelper.googleParse(reply))
        assertEquals("", ParseHelper.googleParse("not json"))
        assertEquals("", ParseHelper.googleParse(""))
    }

    @Test
    fun bingReplyJoinsEveryTranslation() {
        val reply = """[{"detectedLanguage":{"language":"en"},"translations":[{"text":"Hola","to":"es"},{"text":" mundo","to":"es"}]}]"""
        assertEquals("Hola mundo", ParseHelper.bingParse(reply))
        assertEquals("", ParseHelper.bingParse("{oops"))
    }

    @Test
    fun handWrittenLibraryIdsResolveToTheirResources() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("English", context.getString(R.string.lang_en))
        assertEquals("Spanish", context.getString(R.string.lang_es))
        // The library's app_name id equals the app's, so both R classes point at one resource.
        assertEquals(translate.smartranit.language.text.R.string.app_name, R.string.app_name)
    }
}
