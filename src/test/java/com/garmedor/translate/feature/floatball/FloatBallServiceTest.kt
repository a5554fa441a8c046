package com.garmedor.translate.feature.floatball

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class FloatBallServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The start request FloatBallManager's worker sends; Robolectric records it, the test delivers it. */
    private fun nextStart(): Intent {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            val intent = shadowOf(app).nextStartedService
            if (intent?.component?.className == FloatBallService::class.java.name) return intent
            Thread.sleep(10)
        }
        throw AssertionError("FloatBallService was not started")
    }

    private fun balls() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .views.filterIsInstance<FloatBallView>()

    @Test
    fun toggleShowsTheBallInTheWindowManagerAndRemovesIt() {
        ShadowSettings.setCanDrawOverlays(true)
        // TranslateApp's start-up thread ends in FloatBallManager.initialize(), which reads the stored ball state
        Thread.getAllStackTraces().filter { (_, frames) -> frames.any { it.className.startsWith("com.garmedor.translate.TranslateApp") } }
            .keys.forEach { it.join(10_000) }
        FloatBallManager.toggle(app, true, false)
        val service = Robolectric.buildService(FloatBallService::class.java, nextStart()).create()
        service.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, balls().size)
        assertTrue(FloatBallManager.isBallEnabled())

        FloatBallManager.toggle(app, false, false)
        service.withIntent(nextStart()).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, balls().size)
        assertTrue(!FloatBallManager.isBallEnabled())
    }
}
