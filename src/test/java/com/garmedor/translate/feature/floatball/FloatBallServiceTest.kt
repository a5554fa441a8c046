/*
 * Drives the float ball through FloatBallManager and its services. toggle makes a worker request
 * FloatBallService; ballService builds the service from that intent; the ball is then found among
 * the shadow window manager's views. screen() builds another app's window as a root accessibility
 * node with child nodes and hands it to TextRecognizeService. Dropping the ball on those nodes
 * then draws OverLayView boxes, or writes into editable fields through ACTION_SET_TEXT. Each test
 * starts StandInServer and waits for TranslateApp's start-up thread. Afterwards it removes the
 * ball and the overlays and waits for HTTP calls to drain before stopping the server.
 */
package com.garmedor.translate.feature.floatball

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import com.garmedor.translate.R
import com.garmedor.translate.TranslateApp
import com.garmedor.translate.artword.ArtWordDialog
import com.garmedor.translate.cache.OverlayHelper
import com.garmedor.translate.cache.TranslateConstants
import com.garmedor.translate.event.FloatEvent
import com.garmedor.translate.event.ValuePair
import com.garmedor.translate.feature.model.artword.ArtWordActivity
import com.garmedor.translate.nextStartedService
import com.garmedor.translate.service.TextRecognizeService
import com.garmedor.translate.utils.AppConfig
import com.garmedor.translate.utils.AppUtils
import com.garmedor.translate.utils.TranslatePrefs
import com.garmedor.translate.view.OverLayView
import com.garmedor.translate.waitForStartUp
import com.garmedor.translatelib.TranslateHelper
import com.garmedor.translatelib.net.OkHttpClientFactory
import com.renrofen.textstyle.util.LetterArtFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityService
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatBallServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer
    /**
     * Null until screen() builds the accessibility service; stop() destroys it only when a test
     * created one.
     */
    private var recognizer: ServiceController<TextRecognizeService>? = null

    @Before
    fun start() {
        server = StandInServer.start()
        // TranslateHelper keeps the context of its first caller: give each test's app its own
        ReflectionHelpers.setStaticField(TranslateHelper::class.java, "mInstance", null)
        ShadowSettings.setCanDrawOverlays(true)
        // The start-up thread ends in FloatBallManager.initialize(), which reads the stored ball
        // state. Joining it first keeps that read from racing with the toggles each test makes.
        waitForStartUp()
    }

    /** The ball, its overlays and the accessibility service are the process's: this test's app takes them down. */
    @After
    fun stop() {
        FloatBallService.getFloatBall()?.hideAll()
        // A delay of 0 queues the reset, and the idle below runs it along with the work left by
        // destroying the recognizer.
        OverlayHelper.instance.sendDelayedMessage(OverlayHelper.MSG_RESET_OVERLAY, 0)
        recognizer?.destroy()
        idle()
        // the translations the boxes asked for end before their server does
        val calls = OkHttpClientFactory.getInstance().getClient()!!.dispatcher()
        waitFor { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        server.stop()
    }

    private fun views() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    private fun balls() = views().filterIsInstance<FloatBallView>()

    private fun idle(millis: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Unlike the shared waitFor, which only runs tasks already due, this one advances the main
     * looper's clock 10 ms per round, so delayed messages come due too.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
    }

    /** The float ball service handles the worker's next start or stop of the ball. */
    private fun ballService() {
        // Each call creates a fresh service from the worker's latest start intent and delivers it
        // as start id 1. nextStartedService throws if none arrives within 10 s.
        Robolectric.buildService(FloatBallService::class.java, nextStartedService(FloatBallService::class.java)).create().startCommand(0, 1)
        idle()
    }

    private fun showBall(): FloatBallView {
        // The second argument asks for the ball to be shown. single() then requires exactly one
        // ball in the window manager.
        FloatBallManager.toggle(app, true, false)
        ballService()
        return balls().single()
    }

    private fun node(className: String, text: String?, rect: Rect) = AccessibilityNodeInfo.obtain().apply {
        this.className = className
        this.text = text
        setBoundsInScreen(rect)
        isVisibleToUser = true
        packageName = "com.example.chat"
    }

    /** An input box of another app: it takes the text the ball sets. */
    private fun field(text: String) = node("android.widget.EditText", text, Rect(0, 100, 320, 300)).apply {
        isEditable = true
        // Only ACTION_SET_TEXT changes the node, and it takes the char-sequence argument as the
        // new text. Every action reports success by returning true.
        shadowOf(this).setOnPerformActionListener { action, arguments ->
            if (action == AccessibilityNodeInfo.ACTION_SET_TEXT) {
                this.text = arguments!!.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)
            }
            true
        }
    }

    /** Another app's window as the accessibility service (switched on by the user) sees it. */
    private fun screen(vararg nodes: AccessibilityNodeInfo) {
        // The root spans (0,0)-(320,470), which encloses every child rect the tests use.
        val root = node("android.widget.FrameLayout", null, Rect(0, 0, 320, 470))
        nodes.forEach { shadowOf(root).addChild(it) }
        recognizer = Robolectric.buildService(TextRecognizeService::class.java).create()
        // The shadow makes this root what the service gets as the active window's root.
        Shadow.extract<ShadowAccessibilityService>(recognizer!!.get()).setRootInActiveWindow(root)
        // AccessibilityService.onServiceConnected is protected, so it is called by reflection, as
        // the system would call it once the service is switched on.
        TextRecognizeService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(recognizer!!.get())
    }

    private fun touch(ball: View, action: Int, x: Float, y: Float, at: Long) =
        ball.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, y, 0))

    /** The finger moves the ball; where it rests, the ball's probe point lies inside the nodes' rect (0,100)-(320,300). */
    private fun drag(ball: View, at: Long) {
        // The finger goes down at (100,200), moves by (50,40) and then by (10,10), and rests at
        // (160,250). The 300 ms idles let the ball's delayed move and drop handling run before and
        // after the release.
        touch(ball, MotionEvent.ACTION_DOWN, 100f, 200f, at)
        touch(ball, MotionEvent.ACTION_MOVE, 150f, 240f, at)
        touch(ball, MotionEvent.ACTION_MOVE, 160f, 250f, at)
        idle(300)
        touch(ball, MotionEvent.ACTION_UP, 160f, 250f, at)
        idle(300)
    }

    private fun tap(ball: View, at: Long) {
        // Down and up at the same point with no move between them count as a tap. The 400 ms idle
        // afterwards lets the tap's effect run.
        touch(ball, MotionEvent.ACTION_DOWN, 10f, 10f, at)
        touch(ball, MotionEvent.ACTION_UP, 10f, 10f, at)
        idle(400)
    }

    /** The translation drawn on each box over the screen (null while it is translating). */
    private fun boxes() = views().filterIsInstance<OverLayView>().map { ReflectionHelpers.getField<String?>(it, "resultText") }

    /** A tap on the ball opens the float menu; the ball is hidden while the menu is up. */
    private fun openMenu(ball: View, at: Long): View {
        tap(ball, at)
        // The tap makes the app request FloatBallMenuService, and building it from that intent
        // puts the menu on screen.
        Robolectric.buildService(FloatBallMenuService::class.java, nextStartedService(FloatBallMenuService::class.java)).create().startCommand(0, 1)
        idle()
        // The worker's next request, handled here, is the one that hides the ball while the menu
        // is up.
        ballService()
        // The menu is the one window view that contains ll_trans; single() fails if it is missing
        // or shown twice.
        return views().single { it.findViewById<View>(R.id.ll_trans) != null }
    }

    /** A menu item closes the menu and the ball comes back. */
    private fun pick(menu: View, item: Int): FloatBallView {
        menu.findViewById<View>(item).performClick()
        // The worker's next request brings the ball back; the returned ball is the view now in the
        // window manager.
        ballService()
        return balls().single()
    }

    /**
     * Collects what EventBus delivers to a registered instance: a FloatEvent's index or a
     * ValuePair's value, in the order they arrive. Tests register it before acting and unregister
     * it afterwards.
     */
    class Events {
        val posted = ArrayList<Any?>()

        @Subscribe
        fun on(event: FloatEvent) {
            posted.add(event.index)
        }

        @Subscribe
        fun on(event: ValuePair<*>) {
            posted.add(event.value)
        }
    }

    /**
     * Hint views are the window views that contain a view with id text.
     */
    private fun hints() = views().filter { it.findViewById<View>(R.id.text) != null }

    @Test
    fun toggleShowsTheBallWhereItWasLeftWithItsHintOnceAndRemovesIt() {
        // Saves (320,150) for the current screen height; the ball's layout params are then
        // expected at exactly those coordinates.
        AppConfig.helper.savePosition(320, 150, AppUtils.screenHeight)
        FloatBallManager.toggle(app, true, false)
        val service = Robolectric.buildService(FloatBallService::class.java, nextStartedService(FloatBallService::class.java)).create()
        service.startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, balls().size)
        val at = balls().single().layoutParams as WindowManager.LayoutParams
        assertEquals(320 to 150, at.x to at.y)
        assertEquals(1, hints().size)
        assertTrue(FloatBallManager.isBallEnabled())

        FloatBallManager.toggle(app, false, false)
        // The hide goes to the same service instance with the worker's new intent, as start id 2.
        service.withIntent(nextStartedService(FloatBallService::class.java)).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, balls().size + hints().size)
        assertTrue(!FloatBallManager.isBallEnabled())

        // Showing the ball a second time brings no hint, so the hint appears only on the first
        // show.
        showBall()
        assertEquals(0, hints().size)
    }

    @Test
    fun aBallLeftOnComesBackWhenTheAppStartsAgain() {
        // With no nodes, screen() only sets up the accessibility service with an empty window.
        screen()
        // Stores the shown flag with its default value; initialize() then reads it, as it does at
        // start-up, and asks for the ball.
        AppConfig.helper.setInt(AppConfig.helper.floatBallShownKey, AppConfig.helper.defaultFlag)
        FloatBallManager.initialize()
        ballService()
        assertEquals(1, balls().size)
    }

    @Test
    fun withoutOverlayPermissionNoBallIsShownAndTheNextRequestIsNotHeldUp() {
        // Without the permission the service adds no ball and shows the permission toast.
        ShadowSettings.setCanDrawOverlays(false)
        FloatBallManager.toggle(app, true, false)
        ballService()
        assertEquals(0, balls().size)
        assertEquals(app.getString(R.string.userguide_float_permission_notice), ShadowToast.getTextOfLatestToast())
        // nothing wakes the worker: it gives up after its timeout and takes the next request
        FloatBallManager.toggle(app, true, false)
        // nextStartedService waits up to 10 s for the second start and throws if the worker is
        // still held by the first request.
        nextStartedService(FloatBallService::class.java)
    }

    @Test
    fun draggingTheBallOverATextDrawsItsTranslationOverIt() {
        TranslatePrefs.setLanguage("es")
        // One "Hello" node in the rect the drag ends over, with Spanish as the target.
        screen(node("android.widget.TextView", "Hello", Rect(0, 100, 320, 300)))
        drag(showBall(), 0)
        // boxes() holds null while a box is translating, so the wait ends only once the single box
        // shows "Hola".
        waitFor { boxes() == listOf("Hola") }
        assertEquals(listOf("Hola"), boxes())
        val box = views().filterIsInstance<OverLayView>().single().layoutParams as WindowManager.LayoutParams
        // The box sits exactly over the node: x=0, y=100, width 320 and height 200 rebuild
        // Rect(0,100,320,300).
        assertEquals(Rect(0, 100, 320, 300), Rect(box.x, box.y, box.x + box.width, box.y + box.height))
    }

    @Test
    fun droppingTheBallOnAnInputBoxWritesItsTranslationCutToTheBoxAndADropAgainTheOriginal() {
        TranslatePrefs.setLanguageToSend("es")
        TranslatePrefs.setLanguage("es")
        // "Hello" translates to "Hola", and maxTextLength 3 cuts it to "Hol".
        val input = field("Hello").apply { maxTextLength = 3 }
        screen(input)
        val ball = showBall()
        drag(ball, 0)
        waitFor { input.text.toString() != "Hello" }
        assertEquals("Hol", input.text.toString())
        // A second drag onto the same field, with event times starting at 1000, writes "Hello"
        // back. It is checked right after the drag, with no wait.
        drag(ball, 1000)
        assertEquals("Hello", input.text.toString())
    }

    @Test
    fun theMenusTranslateItemBoxesEveryTextOfTheWindowUntilTheBallIsTappedAgain() {
        TranslatePrefs.setLanguage("es")
        // the window draws "Hello" twice at the same place: one box for both
        screen(node("android.widget.TextView", "Hello", Rect(0, 100, 320, 200)),
            node("android.widget.TextView", "Hello", Rect(0, 100, 320, 200)),
            node("android.widget.TextView", "Good morning", Rect(0, 250, 320, 350)))
        // Registered before the menu pick so the event that starts the scan is caught.
        val events = Events().also { EventBus.getDefault().register(it) }
        // Shows the ball, opens the menu with a tap at time 0 and picks the translate item; pick
        // returns the ball shown again.
        val ball = pick(openMenu(showBall(), 0), R.id.ll_trans)
        // Sorted so the check does not depend on which box is added first. The two nodes with the
        // same rect give one box, so three nodes yield two boxes.
        waitFor { boxes().sortedBy { it } == listOf("Buenos días", "Hola") }
        assertEquals(listOf("Buenos días", "Hola"), boxes().sortedBy { it })
        // the home screen's banner hears that the scan is on
        assertEquals(listOf<Any?>(true), events.posted)
        EventBus.getDefault().unregister(events)

        // A later tap ends the scan: the boxes are removed and no start is left pending.
        tap(ball, 1000)
        assertEquals(0, boxes().size)
        assertFalse(FloatBallManager.isPendingStart())
    }

    @Test
    fun theMenusToolsPostTheirEventsAndItsLinksOpenThroughTheTimer() {
        val events = Events().also { EventBus.getDefault().register(it) }
        var ball = showBall()
        // Each pass opens the menu with a tap at time 0, 1000 and then 2000 ms, and picks voice,
        // take pictures and then ArtWord. The ball pick returns is the one tapped next.
        for ((at, item) in listOf(R.id.ll_voice, R.id.ll_take_pictures, R.id.ll_hxw).withIndex()) {
            ball = pick(openMenu(ball, 1000L * at), item)
        }
        // ArtWord's event waits for the main screen (TaskToFrontTimer)
        waitFor { events.posted.size == 3 }
        // Both the values and the order of the three posts are checked.
        assertEquals(listOf<Any?>(184, 183, 185), events.posted)
        EventBus.getDefault().unregister(events)

        pick(openMenu(ball, 0), R.id.ll_search)
        val opened = ArrayList<Intent>()
        // Each round takes one started activity and keeps it, until one of them carries data. The
        // search link is expected on the last one kept.
        waitFor { shadowOf(app).nextStartedActivity?.let { opened.add(it) }; opened.any { it.data != null } }
        assertEquals("https://menu-search.example/float", opened.last().dataString)
    }

    @Test
    fun theArtWordStyleChosenOnItsScreenIsWhatTheBallWritesIntoAField() {
        val input = field("abc")
        screen(input)
        val artWord = Robolectric.buildActivity(ArtWordActivity::class.java).setup().get()
        val list = artWord.findViewById<RecyclerView>(R.id.xRecyclerView)
        list.measure(0, 0)
        // Laid out at 1080x1920 so the row at index 2 exists; clicking it picks the style the
        // assertion reads back with generate("abc")[2].
        list.layout(0, 0, 1080, 1920)
        list.getChildAt(2).performClick()
        // the header icon switches the ball to writing styles; the first time through its dialog
        artWord.findViewById<View>(R.id.check_artWord).performClick()
        // Runs the pending fragment transaction now, so the dialog added by the click can be found
        // by its tag.
        artWord.fragmentManager.executePendingTransactions()
        (artWord.fragmentManager.findFragmentByTag("ArtWordActivity") as ArtWordDialog).view!!.findViewById<View>(R.id.open_artWord).performClick()
        try {
            drag(showBall(), 0)
            assertEquals(LetterArtFactory.generate("abc")[2], input.text.toString())
        } finally {
            // Runs even when the assertion fails. It sets TranslateApp.enabled and the ball's
            // showing flag back to true, since both are static and later tests run with them on.
            TranslateApp.enabled = true
            FloatBallManager.setShowing(true)
        }
    }

    @Test
    fun whenTheNetworkGoesTheBallDimsAndDocksAtItsSide() {
        screen()
        val ball = showBall()
        tap(ball, 0) // dismisses the first-time hint; until then the ball stays out
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // With no active network, the connectivity broadcast tells the app the network is gone.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Advances the main looper by 7 s so delayed steps after the broadcast come due before the
        // ball's state is read.
        idle(7_000)
        assertEquals(TranslateConstants.STATUS_CANCEL, ball.floatBallState)
    }
}
