package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Leaving the Home tab by keys resets the home rows' state (RowsResetter.resetRows, run on every tab change). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TabSwapResetTest {
    @Test
    fun leavingHomeForAppsEndsTheSpotlightTakeoverAndDropsParkedFocusRequests() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertEquals("tab_2", focus.getCurrentFocusedId())
        // A takeover started from a home card, and a focus request parked for a row card not on screen.
        val takeover = SpotlightExpansionState.takeover
        takeover.startFromHome("movie_42", "content_row_0_3")
        focus.pendingRequests.requestFocus("content_row_9_9")
        assertTrue(focus.pendingRequests.getPendingRequests().contains("content_row_9_9"))

        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("tab_5", focus.getCurrentFocusedId())
        assertNull("takeover movie forgotten", takeover.movieId)
        assertFalse("takeover no longer from home", takeover.fromHome)
        assertFalse("parked request dropped", focus.pendingRequests.getPendingRequests().contains("content_row_9_9"))
    }
}
