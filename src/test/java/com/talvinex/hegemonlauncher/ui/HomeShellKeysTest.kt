/*
 * Launches the app and drives its home shell with remote keys through Screen, reading the focused
 * element's id from the TVFocusManager singleton after each press. The first test walks the tab
 * bar right onto the settings button, then opens and closes the drawer, checking its labels in the
 * screen text. The second test needs no activity: it sets the cache's navigation flag by hand to
 * show that a tab request waits until the flag clears.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home shell from the program's start, driven by the remote's keys: tab bar and settings drawer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class HomeShellKeysTest {
    @Test
    fun tabBarMovesOverVisibleTabsAndOpensTheSettingsDrawer() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertEquals("home tab has the focus at start", "tab_2", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).containsAll(listOf("Home", "Apps")))

        // Citadel (3) and Echo (4) stay hidden with no server and no friend: Right goes from Home to Apps.
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("tab_5", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("settings_button", focus.getCurrentFocusedId())
        // Focusing the settings button alone does not open the drawer; only OK does.
        assertFalse(Screen.text(activity).contains("App settings"))

        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).containsAll(listOf("App settings", "System settings", "Notifications")))
        Screen.press(activity, "BACK")
        assertFalse("Back closes the drawer", Screen.text(activity).contains("App settings"))
    }

    @Test
    fun tabAskedForDuringNavigationIsSelectedWhenItEnds() {
        val cache = HomeScreenCompositionCache()
        cache.navigationInProgress.value = true
        cache.requestTabChange(5)
        // While navigation is in progress the request is held back, so the selection stays on
        // index 2, the home tab.
        assertEquals(2, cache.selectedTabIndex.value)
        cache.navigationInProgress.value = false
        // Clearing the flag applies the held request, moving the selection from 2 to 5.
        assertEquals(5, cache.selectedTabIndex.value)
    }
}
