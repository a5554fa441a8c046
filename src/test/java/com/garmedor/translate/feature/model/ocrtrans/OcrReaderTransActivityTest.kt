/*
 * Drives OcrReaderTransActivity under Robolectric through live OCR translation, pinch zoom, flash
 * and freeze, the first-visit guide and both camera-permission outcomes. Every test begins with
 * start(), which registers a back camera so the activity finds one. camera() then fires the
 * preview's surface callbacks and reads the opened Camera out of the activity by reflection.
 * pick() answers SearchActivity to set the language pair. Frames come from OcrCameraTest.nv21 and
 * are pushed through the camera shadow, and drawnWhen() pumps the main looper until
 * OcrCameraTest.drawnTexts reports the wanted overlay contents.
 */
package com.garmedor.translate.feature.model.ocrtrans

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.FlashlightUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.garmedor.translate.data.LanguageObject
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.CameraSourcePreview
import com.garmedor.translate.feature.model.ocrtrans.ui.camera.GraphicOverlay
import com.garmedor.translate.feature.search.SearchActivity
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translatelib.TranslateHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.time.Duration
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class OcrReaderTransActivityTest {

    /**
     * A fresh Robolectric application per test; permissions and package features are granted on
     * its shadow before the activity starts.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A device with the Play services app (Robolectric has none). */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        // Answers SUCCESS for any context. It only applies in tests that name this class in
        // @Config shadows and instrument com.google.android.gms.common so the shadow can bind.
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    private fun start(): OcrReaderTransActivity {
        // The activity needs a camera to open, and without this registered CameraInfo the shadow
        // reports none.
        val back = Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK }
        // Registers the info under camera id 0.
        ShadowCamera.addCameraInfo(0, back)
        // setup() takes the activity through create, start and resume, so its views and preview
        // exist on return.
        return Robolectric.buildActivity(OcrReaderTransActivity::class.java).setup().get()
    }

    /** The preview's surface appears: the camera opens and its frames go to the recogniser. */
    private fun camera(activity: OcrReaderTransActivity): Camera {
        // Robolectric creates no surface by itself. Calling surfaceCreated on each holder callback
        // is what makes the preview start the camera source.
        val surface = activity.findViewById<CameraSourcePreview>(R.id.preview).getChildAt(0) as SurfaceView
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        // Reads the camera field of the activity's mCameraSource, so camera() must run after the
        // surface callbacks above.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCameraSource"), "camera")
    }

    /** Taps a language label, then picks the language in SearchActivity. */
    private fun pick(activity: OcrReaderTransActivity, label: Int, type: Int, shorthand: String) {
        // Tapping the label must launch SearchActivity for a result; getIntExtra falls back to 0
        // when no "type" extra is set.
        activity.findViewById<View>(label).performClick()
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, search.intent.component!!.className)
        assertEquals(type, search.intent.getIntExtra("type", 0))
        // Throws NoSuchElementException if no language has that shorthand.
        val language = LanguageObject.languages.first { it.shorthand == shorthand }
        // Delivers RESULT_OK with the chosen LanguageObject under "data", as SearchActivity would.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("data", language))
    }

    /** Lets the app's main-thread work (and its clock) run until the overlay draws what is asked for. */
    private fun drawnWhen(overlay: GraphicOverlay<*>, done: (List<String>) -> Boolean): List<String> {
        // The deadline is wall-clock time. Each round advances the looper's fake clock by 100 ms
        // and sleeps 20 ms of real time so background recognition and network work can progress.
        // The last list is returned even if the condition never held, so the caller's assertion
        // shows what was drawn.
        val deadline = System.currentTimeMillis() + 60_000
        var drawn = OcrCameraTest.drawnTexts(overlay)
        while (!done(drawn) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            drawn = OcrCameraTest.drawnTexts(overlay)
        }
        return drawn
    }

    /**
     * Native graphics mode makes frame bitmaps and overlay drawing go through real graphics code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCameraSeesTwoLinesAndTheOverlayDrawsTheirSpanishOverThemUntilThePageIsBlank() {
        // Started before the activity so translation requests have a server; it is stopped in
        // finally even when an assertion fails.
        val server = StandInServer.start()
        // Clearing the singleton makes TranslateHelper be built again for this test's application.
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        try {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            val activity = start()
            // The source label asks SearchActivity with type 3 and the target label with type 2.
            pick(activity, R.id.tv_trans_from, 3, "en")
            pick(activity, R.id.tv_trans_to, 2, "es")
            assertEquals("en" to "es", TranslatePrefs.ocrLanguageCode to TranslatePrefs.ocrSendLanguageCode)

            val camera = camera(activity)
            // One frame showing two lines of English text.
            shadowOf(camera).invokePreviewCallback(OcrCameraTest.nv21("Hello world", "The cat is black"))
            val overlay = activity.findViewById<GraphicOverlay<*>>(R.id.graphicOverlay)
            // The condition also rejects any line still starting with Hello, so an untranslated
            // line cannot end the wait early.
            val drawn = drawnWhen(overlay) { it.any { text -> text.startsWith("El gato") } && it.none { text -> text.startsWith("Hello") } }
            // Each drawn entry has the form text@x,y; the part before @ is the drawn text.
            assertEquals(listOf("Hola Mundo", "El gato es negro"), drawn.map { it.substringBefore('@') })
            // Exactly two graphics are held. The position check below matches scaling x by 320/640
            // (40 → 20) and y by 470/480 (150 → about 147, 300 → about 294).
            assertEquals(2, ReflectionHelpers.getField<List<*>>(overlay, "graphics").size)
            // each over its line: x 40, baselines 150 and 300 in the 640x480 frame, on the 320x470 overlay
            drawn.map { it.substringAfter('@').split(',').map(String::toFloat) }.forEachIndexed { i, (x, y) ->
                assertTrue(drawn.toString(), Math.abs(x - 20) < 6 && Math.abs(y - 147 * (i + 1)) < 15)
            }

            // Advances the clock a full second so the next frame falls outside that interval.
            SystemClock.sleep(1000) // the camera hands on 2 frames a second
            // A frame with no text lines; the overlay must then clear every graphic.
            shadowOf(camera).invokePreviewCallback(OcrCameraTest.nv21())
            assertEquals(emptyList<String>(), drawnWhen(overlay) { it.isEmpty() })
        } finally {
            server.stop()
        }
    }

    @Test
    fun pinchZoomsTheFlashTogglesAndTheShutterFreezesThePicture() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Declaring a camera flash lets the flash button work in the test.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val activity = start()
        val camera = camera(activity)
        // Assigning back writes the parameters to the camera. Zoom indices 0..3 map to ratios 100,
        // 150, 200 and 300, starting at index 0.
        camera.parameters = camera.parameters.apply {
            set("zoom-supported", "true"); set("max-zoom", "3"); set("zoom-ratios", "100,150,200,300"); set("zoom", "0")
        }
        // two fingers: the pinch starts at 200 px apart and ends at 300 px
        val t = SystemClock.uptimeMillis()
        // Two finger pointers with ids 0 and 1.
        val fingers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Both fingers sit at y 300, symmetric around x 160 and span apart: span 200 gives x 60
        // and 260.
        fun touch(action: Int, span: Float) = MotionEvent.obtain(t, t, action, 2, fingers,
            Array(2) { MotionEvent.PointerCoords().apply { x = 160f + (it - 0.5f) * span; y = 300f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // Pointer index 1 shifted into place, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // Both fingers go down at span 150, move to 200 and then 300, and the second finger lifts.
        listOf(MotionEvent.ACTION_DOWN to 150f, MotionEvent.ACTION_POINTER_DOWN or second to 150f, MotionEvent.ACTION_MOVE to 200f,
            MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_POINTER_UP or second to 300f)
            .forEach { (action, span) -> activity.dispatchTouchEvent(touch(action, span)) }
        // The zoom index lands on ratio 150 (index 1), matching the 1.5 factor of a 200 to 300
        // pinch.
        assertEquals(150, camera.parameters.zoomRatios[camera.parameters.zoom])

        val flash = activity.findViewById<ImageView>(R.id.image_flash)
        // The first click turns the flash on and shows the on icon; the second click restores the
        // off icon.
        flash.performClick()
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.drawable).createdFromResId)
        assertTrue(FlashlightUtils.isFlashlightOn())
        flash.performClick()
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.drawable).createdFromResId)

        // The freeze button must stop the camera preview.
        activity.findViewById<View>(R.id.take_pictures_freeze).performClick()
        assertFalse(shadowOf(camera).isPreviewing)
    }

    /**
     * Without this shadow a Play services notice is registered under the same tag, so the lookup
     * would not prove the guide.
     */
    @Test
    @Config(shadows = [PlayServicesPresent::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun theGuideShowsOnTheFirstVisitOnly() {
        // The guide and the notice are both looked up by the activity's simple class name.
        val tag = OcrReaderTransActivity::class.java.simpleName
        assertTrue(start().fragmentManager.findFragmentByTag(tag) is OcrGuideDialog)
        // A second activity in the same app finds no guide, so the first visit is remembered
        // beyond a single activity instance.
        assertNull(start().fragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun withCameraPermissionTheCameraSourceIsBuiltAndWithoutPlayServicesTheNoticeShows() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = start()
        // With the permission already granted, the camera source is built during setup.
        assertNotNull(ReflectionHelpers.getField<Any>(activity, "mCameraSource"))
        // Robolectric has no Play services here, so a fragment under the activity's tag is
        // present: the notice.
        assertNotNull(activity.fragmentManager.findFragmentByTag(OcrReaderTransActivity::class.java.simpleName))
    }

    @Test
    fun cameraPermissionDeniedShowsNoCamera() {
        Utils.init(app) // utilcode keeps the app of the test that used it first
        // No camera permission is granted, so the activity asks for it through utilcode's
        // permission screen.
        val activity = start()
        // The request is the intent the activity just started.
        val request = shadowOf(app).nextStartedActivity
        assertNotNull(app.packageManager.resolveActivity(request, 0)) // utilcode's permission screen is declared
        // Runs that permission screen with the request intent so its permission prompt actually
        // happens.
        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, request).setup().get()
        val asked = shadowOf(ask).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Denies CAMERA, which must produce the no-camera toast and leave the camera source
        // unbuilt.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The toast uses a view, so its text is read from android.R.id.message inside it.
        assertEquals(activity.getString(R.string.toast_no_camera_permissions),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(ReflectionHelpers.getField<Any>(activity, "mCameraSource"))
    }
}
