package com.garmedor.translate.mvp

import android.content.Intent
import android.view.View
import com.garmedor.translate.billing.PayResultActivity
import com.garmedor.translate.feature.setup.SetupFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import translate.smartranit.language.text.R

@RunWith(RobolectricTestRunner::class)
class BaseActivityTempTest {

    @Test
    fun viewsFoundInFindViewsHaveTheirListenersAndThePresenterIsReleasedOnDestroy() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayResultActivity::class.java).putExtra("result", true)
        val controller = Robolectric.buildActivity(PayResultActivity::class.java, intent).setup()
        val screen = controller.get()
        assertNotNull(screen.presenter)

        SetupFragment.userRequest = false
        screen.findViewById<View>(R.id.common_back).performClick()
        assertTrue(screen.isFinishing)
        assertTrue(SetupFragment.userRequest)

        controller.pause().stop().destroy()
        assertNull(screen.presenter)
    }
}
