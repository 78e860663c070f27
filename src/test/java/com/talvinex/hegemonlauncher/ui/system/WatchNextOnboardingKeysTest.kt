package com.talvinex.hegemonlauncher.ui.system

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.profilePrefs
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

/** Watch Next onboarding (O2): a first launch let in by the billing shows it once; its button asks Android for the TV listings permission. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WatchNextOnboardingKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun firstLaunchLetInShowsTheOnboardingOnceAndItAsksForTheTvListingsPermission() {
        val activity = Screen.launch(trial = false).get() as MainActivity
        Screen.shows(activity, "Start trial")
        assertTrue(Screen.settled { activity.findViewById<View>(R.id.system_validation_overlay)?.hasFocus() == true })
        Screen.press(activity, "OK")
        Screen.shows(activity, "Verifying subscription...")
        // Paid, as the purchase would leave it (no longer a first launch, the active state saved, so the validation's
        // one-second status refreshes read it too): set by test code alone. The validation lets the user in.
        activity.profilePrefs("billing_prefs").edit().putBoolean("is_first_launch", false).commit()
        activity.billingManager.saveActiveState(true)
        activity.billingManager.markActive()
        assertTrue("${focus.getCurrentFocusedId()}", Screen.settled { focus.getCurrentFocusedId() == "watch_next_overlay_button" })
        Screen.shows(activity, "Allow")
        assertFalse("once", activity.profilePrefs("app_prefs").getBoolean("watch_next_overlay_pending", false))
        Screen.press(activity, "OK")
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.READ_TV_LISTINGS"), asked?.requestedPermissions?.toList())
    }
}
