package com.garmedor.translate

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * The program's start (README): starts the stand-in server, lets Robolectric run TranslateApp and
 * the manifest's launcher, follows the screens the app starts by itself, and prints the visible
 * texts of the screen it reaches. Run with `mvn -B test -Dtest=StartApp`; its name keeps it out of
 * the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val path = mutableListOf<String>()
            var screen: Activity
            do {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                screen = Robolectric.buildActivity(type, intent).setup().get()
                Thread.sleep(500) // the screen's own background requests
                shadowOf(Looper.getMainLooper()).idle()
                path += type.simpleName
                intent = shadowOf(app).nextStartedActivity ?: break
            } while (intent.component != null && path.size < 10)
            println("Screens: " + path.joinToString(" -> "))
            println("Visible texts of ${screen.javaClass.simpleName}:")
            texts(screen.window.decorView).forEach { println("  $it") }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("Dialog over it:")
                texts(dialog.window!!.decorView).forEach { println("  $it") }
            }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
