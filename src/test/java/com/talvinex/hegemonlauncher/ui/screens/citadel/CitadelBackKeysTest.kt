package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Back on a Citadel card: the launcher's root, so the quick apps dock opens over Citadel and a second Back closes it
 * with the focus on that card, still shown (the start left the splash under home: Back popped to it and home was
 * rebuilt on its Home tab with the focus left on the hidden card).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelBackKeysTest : CitadelFromStart() {
    @Test
    fun backOnACitadelCardKeepsCitadelAndItsFocus() {
        val activity = openCitadel() as MainActivity
        val focus = TVFocusManager.getInstance()
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("citadel_row_0_item_0", focus.getCurrentFocusedId())
        Screen.press(activity, "BACK")
        assertTrue(activity.quickAppsVisible.value)
        Screen.press(activity, "BACK")
        Screen.press(activity, "text:")
        assertEquals("citadel_row_0_item_0", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Recently added movies", "Lantern Harbour", "Den")))
    }
}
