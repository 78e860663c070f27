/*
 * Sends two CLOSE_SYSTEM_DIALOGS broadcasts through the receiver that the created
 * HomeButtonService registers. The "recentapps" one must leave the recorded press time at 0 and
 * start nothing. The "homekey" one must record a time no earlier than just before sending and
 * start MainActivity as a HOME launch.
 */
package com.talvinex.hegemonlauncher.receiver

import android.content.Intent
import com.talvinex.hegemonlauncher.service.HomeButtonService
import com.talvinex.hegemonlauncher.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 36: HomeButtonService registers HomeButtonReceiver for CLOSE_SYSTEM_DIALOGS; a "homekey" signal while the
 * launcher is in the background records the press and brings MainActivity back (as a HOME launch); "recentapps" does not.
 */
@RunWith(RobolectricTestRunner::class)
class HomeButtonReceiverTest {
    @Test
    fun homeKeyRecordedAndLauncherBroughtBack() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(HomeButtonService::class.java).create().get()
        // The press time is static, so it is cleared first; otherwise an earlier test's press
        // would break the 0 check below.
        HomeButtonReceiver.resetLastHomePressTs()

        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"))
        // Broadcasts reach receivers through the main looper, so it is idled before each check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0L, HomeButtonReceiver.getLastHomePressTs())
        // nextStartedActivity takes the started intent off Robolectric's queue, so null here means
        // "recentapps" launched nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        val before = System.currentTimeMillis()
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(HomeButtonReceiver.getLastHomePressTs() >= before)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(started.getBooleanExtra("LAUNCHED_VIA_HOME_BUTTON", false))
        // Ends the service created above once the checks are done.
        service.onDestroy()
    }
}
