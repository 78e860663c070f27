/*
 * Starts the app through Screen.launch on a TV-sized landscape configuration with native graphics.
 * It then collects the class name of every service Robolectric recorded as started and requires
 * HomeButtonService, LauncherGuardService and HomeDetectionService among them. The collected list
 * is the failure message, so a miss shows what did start.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 36 from the program's start: the launcher starts its home-press services, the launcher guard and the home detection. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LauncherServicesStartTest {
    @Test
    fun startStartsGuardAndHomeDetection() {
        Screen.launch()
        val started = shadowOf(RuntimeEnvironment.getApplication()).allStartedServices.map { it.component?.className }
        assertTrue(started.toString(), started.containsAll(listOf(HomeButtonService::class.java.name,
            LauncherGuardService::class.java.name, HomeDetectionService::class.java.name)))
    }
}
