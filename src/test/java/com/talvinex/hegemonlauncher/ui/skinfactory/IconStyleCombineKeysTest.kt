/*
 * Drives the icon-style editor by remote keys from a new, empty style to its fourth row, runs
 * Combine there with the first listed built-in, saves, and reads the style store back. It relies
 * on FactoriesHost's openIconStyleEditor and go, whose assertions fail the test as soon as the
 * focus misses a named id.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.iconstyle.BuiltInIconStyles
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The icon-style editor's Combine dialog, by keys: the chosen style's steps join the draft and are saved with it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class IconStyleCombineKeysTest : FactoriesHost() {
    @Test
    fun combineAddsTheChosenStylesStepsToTheSavedStyle() {
        val activity = openIconStyleEditor()

        go(activity, "DPAD_DOWN", "overlay_is_row_1")
        go(activity, "DPAD_DOWN", "overlay_is_row_2")
        go(activity, "DPAD_DOWN", "overlay_is_row_3")
        // The dialog lists the built-in styles by name; the focus starts on the first (Cyberpunk).
        go(activity, "OK", "overlay_is_combine_0")
        assertTrue(Screen.settled(40) { Screen.text(activity).containsAll(listOf("Cyberpunk", "Glass", "Rust", "Vintage")) })
        go(activity, "OK", "overlay_is_row_3")
        // The " *" after the name marks the draft as changed, as after a rename.
        Screen.shows(activity, "New style *", 40)
        val cyberpunk = BuiltInIconStyles.styles.getValue("cyberpunk").steps
        // Each joined step adds one row after row 3: with 2 steps, the focus walks rows 4 and 5
        // before Save.
        repeat(cyberpunk.size) { go(activity, "DPAD_DOWN", "overlay_is_row_${4 + it}") }
        go(activity, "DPAD_DOWN", "overlay_is_save")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Saved", 40)
        val store = IconStyleCatalog.loadStore(activity)
        // single() fails unless the save left exactly one style id.
        val saved = store.loadStyle(store.listIds().single())!!
        // Only the steps' classes are compared, not their settings.
        assertEquals(cyberpunk.map { it::class }, saved.steps.map { it::class })
    }
}
