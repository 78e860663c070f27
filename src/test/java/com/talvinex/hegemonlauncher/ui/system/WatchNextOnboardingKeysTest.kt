package com.talvinex.hegemonlauncher.ui.system

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Watch Next onboarding (O2): its button asks Android for the TV listings permission. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WatchNextOnboardingKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun watchNextOnboardingAsksForTheTvListingsPermission() {
        val activity = Screen.launch().get() as MainActivity
        // Nothing in the program raises this flag yet (see report).
        activity.showWatchNextOnboardingOverlay.value = true
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "watch_next_overlay_button" })
        Screen.shows(activity, "Allow")
        Screen.press(activity, "OK")
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.READ_TV_LISTINGS"), asked?.requestedPermissions?.toList())
    }
}
