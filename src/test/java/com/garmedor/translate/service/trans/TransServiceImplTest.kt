/*
 * Drives TransServiceImpl's sign-in, user-info and pay-check calls against a server started for
 * each test, with MovieNetwork initialised the way the app does it and its listener logging each
 * error kind into events. The calls answer asynchronously: each observer stores its answer in a
 * local var, and await polls the main looper until that var is set. The first test follows the
 * signed-in path and expects no listener events. The second expects an unauthenticated call to
 * report a token timeout and an unreachable server to report a network error, in that order.
 */
package com.garmedor.translate.service.trans

import android.os.Looper
import com.garmedor.translate.service.trans.model.LoginUser
import com.garmedor.translate.service.trans.model.User
import com.garmedor.translate.service.trans.request.CheckPayRequest
import com.garmedor.translate.service.trans.request.GetUinfoRequest
import com.garmedor.translate.service.trans.request.OAuthLoginRequest
import com.garmedor.translate.service.trans.response.CheckPayStatusBean
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TransServiceImplTest {
    private lateinit var server: StandInServer
    /**
     * Names of the listener callbacks in the order they fire: network, intercept or token.
     */
    private val events = mutableListOf<String>()
    /**
     * Passed to every call as its CompositeDisposable.
     */
    private val tag = CompositeDisposable()

    @Before
    fun setUp() {
        // Stopped in tearDown. The second test replaces it partway through, and tearDown stops the
        // replacement.
        server = StandInServer.start()
        // as TranslateApp.onCreate joins it
        MovieNetwork.init(RuntimeEnvironment.getApplication(), object : MovieNetwork.OnMovieNetWorkListener {
            override fun onNetworkError(error: Throwable?) { events += "network" }
            override fun onInterceptError() { events += "intercept" }
            override fun onTokenOutTime() { events += "token" }
        })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun signInCreatesAnUnpaidUserAndAnUnpaidOrderStaysUnpaid() {
        var login: LoginUser? = null
        TransServiceImpl().oAuthLogin(tag, OAuthLoginRequest("g-1001", "Ann", null, 0, 1), object : MovieBeanObserver<LoginUser>() {
            override fun onBusinessSuccess(response: MovieBaseResponse<LoginUser>, bean: LoginUser) { login = bean }
        })
        // A non-empty utoken shows that the sign-in answer arrived with a token. The user-info and
        // pay calls below run only after it.
        assertTrue(await { login }.utoken.isNotEmpty())

        var user: User? = null
        TransServiceImpl().getUinfo(tag, GetUinfoRequest(), object : MovieBeanObserver<User>() {
            override fun onBusinessSuccess(response: MovieBaseResponse<User>, bean: User) { user = bean }
        })
        // isvip is 0: a newly signed-in user is not a VIP.
        assertEquals(0, await { user }.isvip)

        var status: CheckPayStatusBean? = null
        TransServiceImpl().checkPay(tag, CheckPayRequest(1, "vip_one_month", "token-1", "GPA.1"), object : MovieBeanObserver<CheckPayStatusBean>() {
            override fun onBusinessSuccess(response: MovieBaseResponse<CheckPayStatusBean>, bean: CheckPayStatusBean) { status = bean }
        })
        // An order checked right after sign-in does not report SUCCESS_PAY, and no listener event
        // fires along the way.
        assertNotEquals(CheckPayStatusBean.SUCCESS_PAY, await { status }.pstatus)
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun noSignInIsATokenTimeoutAndServerDownANetworkError() {
        var bizError: String? = null
        TransServiceImpl().getUinfo(tag, GetUinfoRequest(), object : MovieBeanObserver<User>() {
            override fun onBizError(response: MovieBaseResponse<User>?) {
                super.onBizError(response)
                bizError = response!!.errorCodeMsg
            }
        })
        // With no sign-in, user info fails with a business error whose message starts with 401,
        // and only the token callback fires.
        assertTrue(await { bizError }.startsWith("401"))
        assertEquals(listOf("token"), events)

        server.stop()
        // Starts a server and stops it at once, leaving a base URL that nothing answers on. That
        // URL is set as the translate.server system property, and the next call is expected to
        // fail with a network error.
        server = StandInServer.start().also { it.stop() }
        System.setProperty("translate.server", server.baseUrl())
        var error: Throwable? = null
        TransServiceImpl().checkPay(tag, CheckPayRequest(1, "vip_one_month", "token-1", "GPA.1"), object : MovieBeanObserver<CheckPayStatusBean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                error = e
            }
        })
        await { error }
        // The failed pay check reaches the listener's onNetworkError, so network follows the
        // earlier token.
        assertEquals(listOf("token", "network"), events)
    }

    /**
     * Polls up to 500 times, idling the main looper so posted callbacks run, then sleeping 10 ms.
     * That gives about 5 s before the test fails. It returns the first non-null answer.
     */
    private fun <T> await(answer: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            answer()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the client")
    }
}
