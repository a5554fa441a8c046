package com.garmedor.translate

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper's due tasks until [done] holds, for 30 s at the most (the caller asserts the outcome). */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Waits for TranslateApp's start-up thread, which ends in FloatBallManager.initialize() (it reads the stored ball state). */
fun waitForStartUp() =
    Thread.getAllStackTraces().filter { (_, frames) -> frames.any { it.className.startsWith("com.garmedor.translate.TranslateApp") } }
        .keys.forEach { it.join(10_000) }

/** The next start of [service] the app asked for (FloatBallManager's worker asks from its own thread). */
fun nextStartedService(service: Class<*>): Intent {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        if (intent?.component?.className == service.name) return intent
        Thread.sleep(10)
    }
    throw AssertionError("${service.simpleName} was not started")
}
