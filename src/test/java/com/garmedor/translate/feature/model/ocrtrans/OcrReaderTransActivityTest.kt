package com.garmedor.translate.feature.model.ocrtrans

import android.Manifest
import android.hardware.Camera
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class OcrReaderTransActivityTest {

    private fun start(): OcrReaderTransActivity {
        val back = Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK }
        ShadowCamera.addCameraInfo(0, back)
        return Robolectric.buildActivity(OcrReaderTransActivity::class.java).setup().get()
    }

    @Test
    fun withCameraPermissionTheCameraSourceIsBuiltAndWithoutPlayServicesTheNoticeShows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = start()
        assertNotNull(ReflectionHelpers.getField<Any>(activity, "mCameraSource"))
        assertNotNull(activity.fragmentManager.findFragmentByTag(OcrReaderTransActivity::class.java.simpleName))
    }

    @Test
    fun withoutCameraPermissionNoCameraSourceIsBuilt() {
        val activity = start()
        assertNull(ReflectionHelpers.getField<Any>(activity, "mCameraSource"))
    }
}
