package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.FakeHosts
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Back inside a Citadel library goes to Citadel's own tab bar (the close trigger); Back there opens the quick apps dock. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CitadelCloseKeysTest : CitadelFromStart() {
    @Test
    fun backInALibraryGridReturnsToItsCitadelTab() {
        val activity = openCitadel() as MainActivity
        val focus = TVFocusManager.getInstance()
        Screen.press(activity, "DPAD_RIGHT")
        Screen.press(activity, "OK")
        // The grid loads from the server asynchronously, so each try draws frames with an empty
        // text step until the sort label is on screen.
        FakeHosts.waitFor("the library grid") { Screen.press(activity, "text:"); "Sort: Recently added ▾" in Screen.text(activity) }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("citadel_grid_0_item_0", focus.getCurrentFocusedId())
        Screen.press(activity, "BACK")
        Screen.press(activity, "text:")
        // Focus returns to the library's own tab, citadel_tab_1, not to citadel_tab_0 where
        // Citadel opened.
        assertEquals("citadel_tab_1", focus.getCurrentFocusedId())
        assertFalse("Back in the grid is Citadel's, not the dock's", activity.quickAppsVisible.value)
        assertFalse(focus.closeOverlayTrigger.value)
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Movies", "Lantern Harbour")))
        Screen.press(activity, "BACK")
        assertTrue(activity.quickAppsVisible.value)
    }
}
