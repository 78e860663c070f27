/*
 * Drives the launcher by simulated remote keys on a TV-sized landscape screen and checks, after
 * each press, the id that TVFocusManager reports as focused and the texts the screen draws. The
 * one test goes from the home screen into App settings, moves through its categories and pages,
 * and turns the flying border switch on. It then checks that the new value reaches three places:
 * SettingsDataStore, FocusIndicatorMode, and the switch as drawn again. toggleAfter reads the
 * switch from the Compose semantics trees of the visible views, so it checks what is drawn, not
 * what is stored. Every press depends on where the previous one left the focus, so the steps
 * cannot be reordered.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** App settings from the program's start, by the remote's keys: drawer -> App settings -> categories -> page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsKeysTest {
    @Test
    fun categoriesPagesAndTheFlyingBorderToggleFollowTheKeys() {
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        val store = SettingsDataStore.getInstance(activity)
        // settled only waits here; its result is ignored, and the assertEquals after it is what
        // fails the test if the focus never reaches the pill.
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT", "OK")) Screen.press(activity, key)
        Screen.settled { focus.getCurrentFocusedId() == "settings_profile_pill" }
        assertEquals("the drawer takes the focus on its profile pill", "settings_profile_pill", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        // The Down before it moves from the pill to the App settings tile; OK then opens App
        // settings on its first category.
        assertEquals("app_settings_cat_0", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).containsAll(listOf("Display", "Content", "Accounts", "App")))

        // Categories go down and up; OK opens one and its first page gets the focus.
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("app_settings_cat_1", focus.getCurrentFocusedId())
        // Up goes back to category 0 before OK, so the category opened is the first one, and its
        // first page takes the focus.
        Screen.press(activity, "DPAD_UP")
        Screen.press(activity, "OK")
        Screen.settled { focus.getCurrentFocusedId() == "app_settings_menu_item_0" }
        assertEquals("app_settings_menu_item_0", focus.getCurrentFocusedId())
        // Moving over a page's row opens that page.
        Screen.press(activity, "DPAD_DOWN")
        // Down to row 1 shows its page ("Shown elements"); Up back to row 0 shows the page holding
        // the flying border switch.
        assertEquals("app_settings_menu_item_1", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).contains("Shown elements"))
        Screen.press(activity, "DPAD_UP")
        assertTrue(Screen.text(activity).contains("Flying focus border"))

        // Into the Appearance page: launcher mode, then the flying border toggle; OK turns it on.
        assertFalse(runBlocking { store.enableFlyingBorder.first() })
        // Both the store and the drawn switch start off, so the later true can only come from the
        // OK press below.
        assertEquals(false, toggleAfter(activity, "Flying focus border"))
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("app_settings_launcher_mode", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("app_settings_flying_border_toggle", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        // The store write may land after the key is handled, so it is waited for;
        // FocusIndicatorMode is read at once.
        assertTrue("kept in the settings store", Screen.settled { runBlocking { store.enableFlyingBorder.first() } })
        assertFalse("the flying border replaces the classic one at once", FocusIndicatorMode.isClassic().value)
        assertTrue("shown on", Screen.settled { toggleAfter(activity, "Flying focus border") == true })

        // Left goes back to the page's row; the page drawn anew (after Spotlight) reads the kept value.
        Screen.press(activity, "DPAD_LEFT")
        assertEquals("app_settings_menu_item_0", focus.getCurrentFocusedId())
        // Down and back Up make the page draw anew, so the switch must take its state from the
        // store.
        Screen.press(activity, "DPAD_DOWN")
        assertFalse(Screen.text(activity).contains("Flying focus border"))
        Screen.press(activity, "DPAD_UP")
        assertTrue(Screen.settled { toggleAfter(activity, "Flying focus border") == true })

        // Back closes the open category first; App settings stays.
        Screen.press(activity, "BACK")
        // The first Back closes only the category; the category names still drawn show App
        // settings is still open.
        assertTrue(Screen.settled { !Screen.text(activity).contains("Flying focus border") })
        assertTrue(Screen.text(activity).containsAll(listOf("Display", "Content", "Accounts")))
    }

    /** The on/off state of the first switch drawn after the text [label], or null when there is none. */
    private fun toggleAfter(activity: Activity, label: String): Boolean? {
        // seen stays true once the label is met, even after the walk leaves that subtree; a set
        // state ends the whole walk.
        var seen = false
        var state: ToggleableState? = null
        fun node(n: SemanticsNode) {
            if (state != null) return
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true) seen = true
            // The walk is depth-first in drawing order, so the first toggleable node at or after
            // the label wins, including the label node itself.
            if (seen) n.config.getOrNull(SemanticsProperties.ToggleableState)?.let { state = it; return }
            n.children.forEach { node(it) }
        }
        fun view(v: View) {
            // Hidden views and all their children are skipped, so a switch on a hidden screen
            // cannot answer.
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        view(activity.window.decorView)
        // Off and Indeterminate both give false; only a tree with no switch after the label gives
        // null.
        return state?.let { it == ToggleableState.On }
    }
}
