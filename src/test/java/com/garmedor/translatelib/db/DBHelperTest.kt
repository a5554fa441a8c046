/*
 * Checks DBHelper on a fresh database session for each test. It covers the empty language table
 * with TranslateBootstrap's built-in catalogue, then chat messages: insert, read-back order,
 * single delete and delete-all.
 */
package com.garmedor.translatelib.db

import android.content.Context
import com.garmedor.translatelib.translate.TranslateBootstrap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DBHelperTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun freshDatabase() {
        // the session is process-wide: open it on this test's app
        ReflectionHelpers.setStaticField(TranslateDaoManagerUtils::class.java, "instance", null)
    }

    @Test
    fun emptyLanguageTableFallsBackToTheBuiltInCatalogue() {
        // Nothing has been stored, so the table query returns empty and the built-in catalogue
        // below is what remains.
        assertTrue(DBHelper.quateTranslationLanguage(app).isEmpty())
        // toLanguageMap maps each English name to its shorthand, for example English to en.
        val languages = TranslateBootstrap.defaultLanguages()
        assertEquals("en", TranslateBootstrap.toLanguageMap(languages)["English"])
        assertEquals("Spanish", app.getString(languages.first { it.shorthand == "es" }.resId))
    }

    @Test
    fun chatMessagesAreStoredReadBackAndDeleted() {
        DBHelper.insertChatMessage(app, ChatMessage("Hello", "en", "Hola", "es"))
        DBHelper.insertChatMessage(app, ChatMessage("Bye", "en", "Adiós", "es"))
        val stored = DBHelper.queryChatMessage(app)
        // Messages are read back in insertion order.
        assertEquals(listOf("Hola", "Adiós"), stored.map { it.mTransMessage })

        // Deleting the first stored row removes only that message, so Bye remains.
        DBHelper.deleteChatMessage(app, stored[0])
        assertEquals(listOf("Bye"), DBHelper.queryChatMessage(app).map { it.mMessage })
        DBHelper.deleteChatAll(app)
        assertTrue(DBHelper.queryChatMessage(app).isEmpty())
    }
}
