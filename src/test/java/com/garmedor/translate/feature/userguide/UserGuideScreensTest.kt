/*
 * Walks the guide screens the way a user would. The step-by-step guide goes from the accessibility
 * and overlay permissions to its tutorial videos and ends with RESULT_OK. The permission screen
 * updates its rows as each permission is granted, back leaves both screens without OK, and the
 * function guide opens its two web guides. Overlay permission is granted by setting Robolectric's
 * flag, and accessibility by connecting the service through reflection. Pausing and resuming a
 * screen makes it check the permissions again.
 */
package com.garmedor.translate.feature.userguide

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.garmedor.translate.feature.setup.FunctionGuideActivity
import com.garmedor.translate.feature.webview.KotlinWebViewActivity
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.statusbar.UrlHelper
import com.garmedor.translate.utils.TranslatePrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.util.ReflectionHelpers
import translate.smartranit.language.text.R

/** The guide screens as the user goes through them; the permissions are Robolectric's (overlay) and the accessibility service's own connection. */
@RunWith(RobolectricTestRunner::class)
class UserGuideScreensTest {
    /**
     * Null until a test turns accessibility on, so the After hook destroys a service only when one
     * was built.
     */
    private var service: ServiceController<TextRecognizeService>? = null

    /**
     * The user turns the app's accessibility service on in the system settings: the system connects it.
     * (Not created: its onCreate starts an endless overlay poller that would outlive the test.)
     */
    private fun enableAccessibility() {
        service = Robolectric.buildService(TextRecognizeService::class.java)
        // onServiceConnected is protected on AccessibilityService, so it is reached by reflection.
        // Connecting the service is what makes the guide screens see accessibility as granted.
        ReflectionHelpers.callInstanceMethod<Unit>(service!!.get(), "onServiceConnected")
    }

    @After
    fun disableAccessibility() {
        service?.destroy()
    }

    /**
     * The VideoView shadow records the URI it was given, and that string ends with the raw
     * resource id, so the checks match with endsWith.
     */
    private fun video(screen: Activity) = shadowOf(screen.findViewById<VideoView>(R.id.userguide_videoview)).videoURIString

    private fun stateIcon(screen: Activity, row: Int) =
        shadowOf(screen.findViewById<View>(row).findViewById<ImageView>(R.id.permission_state_iv).drawable).createdFromResId

    @Test
    fun userGuideGoesFromThePermissionsToTheTutorialsAndFinishesOk() {
        val controller = Robolectric.buildActivity(TranslateAppUserGuideActivity::class.java).setup()
        val guide = controller.get()
        val notice = guide.findViewById<TextView>(R.id.userguide_notice_tv)
        val left = guide.findViewById<Button>(R.id.left_btn)
        // The notice ends with the current step's text, so endsWith tells the accessibility step
        // from the overlay step.
        assertTrue(notice.text.endsWith(guide.getString(R.string.userguide_access_permission_notice)))
        assertTrue(video(guide).endsWith("/" + R.raw.open_access_permission))

        // Not granted: PermissionHelper opens the accessibility settings with the hint screen on top; a tap closes the hint.
        left.performClick()
        // The hint screen is started after the settings intent, and nextStartedActivity returns
        // the newest first, so the hint comes out before ACTION_ACCESSIBILITY_SETTINGS.
        val hint = shadowOf(guide).nextStartedActivity
        assertEquals(AccessPermissionGuideActivity::class.java.name, hint.component!!.className)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(guide).nextStartedActivity.action)
        val hintScreen = Robolectric.buildActivity(AccessPermissionGuideActivity::class.java, hint).setup().get()
        hintScreen.findViewById<View>(com.garmedor.translate.R.id.permission_hint_id).performClick()
        assertTrue(hintScreen.isFinishing)

        enableAccessibility()
        // The guide checks the permissions again on resume, which moves the notice to its granted
        // text.
        controller.pause().resume()
        assertTrue(notice.text.endsWith(guide.getString(R.string.userguide_access_permission_ok)))
        // back from the settings, the step's video plays again
        assertEquals(ShadowVideoView.START, shadowOf(guide.findViewById<VideoView>(R.id.userguide_videoview)).currentVideoState)
        left.performClick()
        assertTrue(notice.text.endsWith(guide.getString(R.string.userguide_float_permission_notice)))
        left.performClick()
        // The overlay step starts its settings screen for a result, so its intent is read from
        // nextStartedActivityForResult.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(guide).nextStartedActivityForResult.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        // With both permissions granted, the left button reads finished.
        assertEquals(guide.getString(R.string.finished), left.text)

        // From here, finish shows the check mark, and the next tap marks the tutorial as seen and
        // plays part_translate. A left tap and a right tap then reach all_translate, and a last
        // right tap ends the guide with RESULT_OK.
        left.performClick()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.userguide_finish_iv).visibility)
        left.performClick()
        assertTrue(TranslatePrefs.getBoolean(TranslatePrefs.userGuideVideoSeenKey, false))
        assertTrue(video(guide).endsWith("/" + R.raw.part_translate))
        left.performClick()
        guide.findViewById<Button>(R.id.right_btn).performClick()
        assertTrue(video(guide).endsWith("/" + R.raw.all_translate))
        guide.findViewById<Button>(R.id.right_btn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(guide).resultCode)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun permissionGuideRowsFollowThePermissionsAndFinishConfirmsOk() {
        val controller = Robolectric.buildActivity(PermissionGuideActivity::class.java).setup()
        val screen = controller.get()
        val finish = screen.findViewById<Button>(R.id.finish_btn)
        // Both rows start disabled, and finish stays off until both permissions are granted.
        assertEquals(R.drawable.state_disable, stateIcon(screen, R.id.access_permissionitem))
        assertEquals(R.drawable.state_disable, stateIcon(screen, R.id.float_permissionitem))
        assertFalse(finish.isEnabled)

        screen.findViewById<View>(R.id.float_permissionitem).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        assertEquals(R.drawable.state_enable, stateIcon(screen, R.id.float_permissionitem))
        assertFalse(finish.isEnabled)
        // The service's connection posts "alreadyOpenPermission": the screen updates without coming back.
        enableAccessibility()
        assertEquals(R.drawable.state_enable, stateIcon(screen, R.id.access_permissionitem))
        assertTrue(finish.isEnabled)

        finish.performClick()
        // Finish asks for confirmation in a dialog, and btn_yes confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        controller.destroy()
    }

    @Test
    fun backLeavesTheGuidesWithoutOk() {
        val guide = Robolectric.buildActivity(TranslateAppUserGuideActivity::class.java).setup().get()
        guide.onBackPressed()
        // 1 is Activity.RESULT_FIRST_USER, neither RESULT_OK (-1) nor RESULT_CANCELED (0), so a
        // caller waiting for OK sees no success.
        assertEquals(1, shadowOf(guide).resultCode)
        val permissions = Robolectric.buildActivity(PermissionGuideActivity::class.java).setup()
        permissions.get().onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permissions.get()).resultCode)
        assertTrue(guide.isFinishing && permissions.get().isFinishing)
        permissions.destroy()
    }

    @Test
    fun functionGuideOpensBothWebGuides() {
        val screen = Robolectric.buildActivity(FunctionGuideActivity::class.java).setup().get()
        for ((row, title) in listOf(R.id.layout_translation to R.string.translation_guide_label, R.id.layout_martian to R.string.artword_guide_label)) {
            screen.findViewById<View>(row).performClick()
            val page = shadowOf(screen).nextStartedActivity
            assertEquals(KotlinWebViewActivity::class.java.name, page.component!!.className)
            // Both rows load the same URL from UrlHelper.getUrl and differ only in their title
            // extra.
            assertEquals(UrlHelper.getUrl(screen), page.getStringExtra(KotlinWebViewActivity.DATA_URL))
            assertEquals(screen.getString(title), page.getStringExtra(KotlinWebViewActivity.DATA_TITLE))
        }
    }
}
