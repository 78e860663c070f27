/*
 * Drives LauncherGuardService and HomeDetectionService with a simulated HOME press, which is a
 * CLOSE_SYSTEM_DIALOGS broadcast with reason homekey followed by idling the main looper. The first
 * test registers another package as a HOME resolver and expects the Home settings screen on the
 * first press and nothing on an immediate second press. The second test seeds usage stats with the
 * stock launcher in front and expects MainActivity to be started as home. Each test destroys its
 * service at the end.
 */
package com.talvinex.hegemonlauncher.service

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.Settings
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
import org.robolectric.shadows.ShadowUsageStatsManager

/**
 * Job 36: once started, LauncherGuardService answers a HOME press (CLOSE_SYSTEM_DIALOGS) while another launcher is
 * the default by opening the Home settings (once per 10 s), and HomeDetectionService, seeing a stock TV launcher come
 * to the front in the usage stats, brings MainActivity back as the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherGuardServicesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun homePress() {
        // CLOSE_SYSTEM_DIALOGS is sent for several reasons; the reason extra homekey is the value
        // the platform uses for the HOME button.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        // In Robolectric, broadcast delivery is queued on the main looper, so idling it runs the
        // services' receivers before the caller reads the started activities.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun guardOpensHomeSettingsWhileAnotherLauncherIsDefault() {
        // Registers the stock launcher package as a resolver for MAIN with CATEGORY_HOME, which is
        // what makes another launcher the default in this test.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.tvlauncher"; name = "Home" } })
        // create() and then startCommand with flags 0 and start id 1, so whatever onStartCommand
        // sets up is active before the first press.
        val service = Robolectric.buildService(LauncherGuardService::class.java).create().startCommand(0, 1).get()

        homePress()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_HOME_SETTINGS, opened.action)
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, because a
        // service has no task of its own.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        homePress()
        // Both presses happen well inside the 10 s window, so the second must start nothing, and
        // nextStartedActivity returns null once the queue is empty.
        assertNull("a second press within 10 s is ignored", shadowOf(app).nextStartedActivity)
        service.onDestroy()
    }

    @Test
    fun detectionBringsLauncherBackWhenStockLauncherComesToFront() {
        val now = System.currentTimeMillis()
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        // A single usage entry for the stock launcher: first seen 3000 ms ago, last used 500 ms
        // ago, ending now.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
            .setPackageName("com.google.android.tvlauncher").setFirstTimeStamp(now - 3000).setLastTimeStamp(now)
            .setLastTimeUsed(now - 500).build())
        val service = Robolectric.buildService(HomeDetectionService::class.java).create().startCommand(0, 1).get()

        homePress()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME))
        // The service marks its launch with this boolean extra, and the test requires it to be
        // true rather than the false default.
        assertTrue(started.getBooleanExtra("LAUNCHED_VIA_HOME_DETECTION", false))
        service.onDestroy()
    }
}
