package com.talvinex.hegemonlauncher.slm

import com.talvinex.hegemonlauncher.profile.ProfileScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 20: the smart list manager keeps each list with its name in smartlists.db, so a new manager (as after
 * a restart) reads it back, and a shorter list saved later leaves no old items behind.
 */
@RunWith(RobolectricTestRunner::class)
class SmartListManagerTest {
    @Test
    fun listsPersistWithTheirNames() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val manager = SqlSmartListManager(app)
        manager.save("spotlight_trending", "Trending", mutableListOf("11", "tv_22", "tv_33"))
        manager.save("spotlight_trending", "Trending", mutableListOf("11", "tv_33"))

        // Writes go through the helper's background queue; a restart comes later than that.
        var reopened = SqlSmartListManager(app)
        val deadline = System.currentTimeMillis() + 5_000
        while (reopened.getItems("spotlight_trending") != listOf("11", "tv_33") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            reopened = SqlSmartListManager(app)
        }
        assertEquals(listOf("11", "tv_33"), reopened.getItems("spotlight_trending"))
        assertEquals("Trending", reopened.lookupName("spotlight_trending"))
    }
}
