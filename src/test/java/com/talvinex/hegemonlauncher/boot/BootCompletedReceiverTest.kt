/*
 * Calls BootCompletedReceiver.onReceive directly with two intents and reads the show_after_boot
 * flag from the profile's splash_gate_prefs after each call.
 */
package com.talvinex.hegemonlauncher.boot

import android.content.Intent
import com.talvinex.hegemonlauncher.profile.profilePrefs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 35: BOOT_COMPLETED sets the one-shot "show splash after boot" flag; other actions don't. */
@RunWith(RobolectricTestRunner::class)
class BootCompletedReceiverTest {
    @Test
    fun bootSetsSplashFlag() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.profilePrefs("splash_gate_prefs")
        // The screen-on intent goes first, so the false check sees a flag untouched by any earlier
        // boot intent. In the other order, the flag set by boot would hide whether screen-on sets
        // it.
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertFalse(prefs.getBoolean("show_after_boot", false))
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(prefs.getBoolean("show_after_boot", false))
    }
}
