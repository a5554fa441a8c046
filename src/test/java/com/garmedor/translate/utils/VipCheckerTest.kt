/*
 * Checks VipChecker.isVip against users saved through UserRepository, each parsed from JSON that
 * sets only isvip and viptime. The repository singleton is cleared after the test.
 */
package com.garmedor.translate.utils

import com.garmedor.translate.data.user.UserRepository
import com.garmedor.translate.service.trans.model.User
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class VipCheckerTest {

    /**
     * Saves the user first, then asks VipChecker. viptime is in seconds, since the test's now is
     * currentTimeMillis / 1000.
     */
    private fun vipWith(isvip: Int, viptime: Long): Boolean {
        val app = RuntimeEnvironment.getApplication()
        UserRepository.getInstance(app).saveUser(Gson().fromJson("{\"isvip\":$isvip,\"viptime\":$viptime}", User::class.java))
        return VipChecker.isVip(app)
    }

    @After
    fun forget() {
        // UserRepository keeps the context (and store) of its first caller: the next test gets its own
        ReflectionHelpers.setStaticField(UserRepository::class.java, "instance", null)
    }

    @Test
    fun onlyAPaidUserWhoseTimeHasNotEndedIsVip() {
        val now = System.currentTimeMillis() / 1000
        assertEquals(true, vipWith(1, now + 86400))
        // isvip 1 with viptime 0 counts as VIP: a zero end time does not end the membership.
        assertEquals(true, vipWith(1, 0))
        assertEquals(false, vipWith(1, now - 86400))
        assertEquals(false, vipWith(0, 0))
    }
}
