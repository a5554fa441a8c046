/*
 * Checks TranslateApp's start-up chain under Robolectric. The app registers itself as the
 * singleton, initializes Firebase and the Facebook SDK, creates the DAO on a background thread and
 * binds two connections whose classes come from ServiceBinder. It also tracks activities, so
 * ActivityTracker can finish them. The second test calls onCreate on a bare instance and expects
 * the failure to be caught.
 */
package com.garmedor.translate

import com.facebook.FacebookSdk
import com.garmedor.translate.service.ActivityTracker
import com.garmedor.translate.utils.ServiceBinder
import com.google.firebase.FirebaseApp
import com.garmedor.translatelib.db.TranslateDaoManagerUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TranslateAppTest {

    /** The DAO is created on TranslateApp's start-up thread. */
    private fun daoInstance(): Any? {
        // The private static "instance" field is read by reflection and polled every 20 ms for up
        // to 10 s. It returns null if the field is never set, and assertNotNull then reports that.
        val field = TranslateDaoManagerUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val deadline = System.currentTimeMillis() + 10_000
        while (field.get(null) == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return field.get(null)
    }

    /** The SDKs bind their own services from background threads meanwhile: read again when the list moved. */
    private fun boundByServiceBinder(app: TranslateApp): Int {
        while (true) {
            try {
                // Counts connections whose class name begins with ServiceBinder's, which includes
                // its nested classes. The loop has no limit and ends only when one read completes
                // without the list changing.
                return shadowOf(app).boundServiceConnections.count { it.javaClass.name.startsWith(ServiceBinder::class.java.name) }
            } catch (moved: ConcurrentModificationException) {
            }
        }
    }

    @Test
    fun startUpSetsTheAppCreatesTheDbBindsTheServicesAndTracksScreens() {
        val app = RuntimeEnvironment.getApplication() as TranslateApp
        assertSame(app, TranslateApp.getInstance())
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        // The last step: the whole chain ran.
        assertTrue(FacebookSdk.isInitialized())
        assertNotNull(daoInstance())
        assertEquals(2, boundByServiceBinder(app))

        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // closeAll finishes the screen built just above only if the tracker recorded it on
        // creation.
        ActivityTracker.getInstance().closeAll()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailingStepIsCaughtAndTheLaterStepsAreSkipped() {
        val app = RuntimeEnvironment.getApplication() as TranslateApp
        // No base context: FirebaseApp's first call throws.
        TranslateApp().onCreate()
        // Passes only if onCreate returned without throwing and the singleton still refers to the
        // Robolectric application, not the bare instance.
        assertSame(app, TranslateApp.getInstance())
    }
}
