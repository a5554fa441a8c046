/*
 * Checks behaviour shared by screens built on the base activity. Views found during setup get
 * their click listeners, the presenter exists while the screen lives and is dropped on destroy,
 * and screens drawn under a transparent status bar have no action bar and place their content
 * below it. Positions are read after draining the main looper, and each main screen built is
 * destroyed at the end.
 */
package com.garmedor.translate.mvp

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garmedor.translate.billing.PayResultActivity
import com.garmedor.translate.feature.model.main.AiMainActivity
import com.garmedor.translate.feature.setup.FunctionGuideActivity
import com.garmedor.translate.feature.setup.SetupFragment
import com.garmedor.translate.feature.userguide.TransitionActivity
import com.garmedor.translate.statusbar.StatusBarHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class BaseActivityTempTest {

    @Test
    fun viewsFoundInFindViewsHaveTheirListenersAndThePresenterIsReleasedOnDestroy() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayResultActivity::class.java).putExtra("result", true)
        val controller = Robolectric.buildActivity(PayResultActivity::class.java, intent).setup()
        val screen = controller.get()
        assertNotNull(screen.presenter)

        // The flag is static, so it is reset first: another test may have left it true, and the
        // back tap must be what sets it.
        SetupFragment.userRequest = false
        screen.findViewById<View>(R.id.common_back).performClick()
        assertTrue(screen.isFinishing)
        assertTrue(SetupFragment.userRequest)

        controller.pause().stop().destroy()
        // Destroy clears the reference, so the screen no longer holds its presenter.
        assertNull(screen.presenter)
    }

    @Test
    fun screensUnderTheTransparentStatusBarHaveNoActionBarAndStartTheirContentBelowTheStatusBar() {
        val statusBar = StatusBarHelper.getStatusBarHeight(RuntimeEnvironment.getApplication())
        // With a zero height, the position checks below would pass without proving anything, so it
        // must be positive.
        assertTrue(statusBar > 0)
        fun top(screen: AppCompatActivity, id: Int): Int {
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(screen.supportActionBar)
            // getLocationInWindow fills in x and then y, so index 1 is the view's top edge in
            // window pixels.
            return IntArray(2).also { screen.findViewById<View>(id).getLocationInWindow(it) }[1]
        }
        val controller = Robolectric.buildActivity(AiMainActivity::class.java).setup()
        val main = controller.get()
        // Tab contents only need to start at or below the status bar. The web view and the first
        // views of the two other screens must start exactly at its height.
        assertTrue(top(main, R.id.container_push) >= statusBar) // the Messages entry on Home
        main.findViewById<View>(R.id.main_btn_setup_layout).performClick()
        assertTrue(top(main, R.id.user_photo) >= statusBar)
        main.findViewById<View>(R.id.main_btn_functionGuide_layout).performClick()
        assertEquals(statusBar, top(main, R.id.webView))
        assertEquals(statusBar, top(Robolectric.buildActivity(TransitionActivity::class.java).setup().get(), R.id.presentation_iv))
        assertEquals(statusBar, top(Robolectric.buildActivity(FunctionGuideActivity::class.java).setup().get(), R.id.image_back))
        controller.pause().stop().destroy() // a live main screen stays on the event bus and would hear later tests' events
    }
}
