/*
 * Drives the icon-style editor by remote keys: it copies the first built-in style, turns a style
 * setting off, appends a Filter step, saves, then checks the stored style, its selection for the
 * skin in use, and that Back closes the editor. Row ids follow the editor's order: styles at row
 * 0, the setting at 1, Add step at 2, Combine at 3, then one row per step, then Save.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.iconstyle.BuiltInIconStyles
import com.talvinex.hegemonlauncher.iconstyle.IconStep
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import com.talvinex.hegemonlauncher.ui.MainActivity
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

/** Appearance -> Icon styles on -> Icon style editor, by the remote's keys; the edited style lands in the style store. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class IconStyleEditorKeysTest : FactoriesHost() {
    @Test
    fun editorSavesAnEditedStyleAndClosesWithBack() {
        // The cast gives access to the editor's open flag, checked after Back.
        val activity = openIconStyleEditor() as MainActivity
        Screen.shows(activity, "New style", 40)

        // "Styles": the first built-in (Glass) opens as a copy.
        Screen.press(activity, "OK")
        // OK opened the choices under row 0 as rows _o0 and on; OK on _o0 takes the first and
        // hands the focus back to row 0.
        go(activity, "DPAD_DOWN", "overlay_is_row_0_o0")
        go(activity, "OK", "overlay_is_row_0")
        Screen.shows(activity, "Copy of Glass", 40)
        // A style setting: "Show app name" off; then a step from "Add step" (its first choice, Filter).
        go(activity, "DPAD_DOWN", "overlay_is_row_1")
        // OK toggles the setting, so the name gains " *" for the changed draft.
        Screen.press(activity, "OK")
        Screen.shows(activity, "Copy of Glass *", 40)
        go(activity, "DPAD_DOWN", "overlay_is_row_2")
        Screen.press(activity, "OK")
        go(activity, "DPAD_DOWN", "overlay_is_row_2_o0")
        go(activity, "OK", "overlay_is_row_2")
        val glass = BuiltInIconStyles.styles.getValue("glass").steps
        // Rows from 3 on are Combine, the Glass steps and the added Filter: with 3 Glass steps, 5
        // presses reach rows 3 to 7.
        repeat(glass.size + 2) { go(activity, "DPAD_DOWN", "overlay_is_row_${3 + it}") }  // Combine, then the steps
        go(activity, "DPAD_DOWN", "overlay_is_save")
        val store = IconStyleCatalog.loadStore(activity)
        // Empty before Save, so the one id found afterwards is the style this press wrote.
        assertTrue(store.listIds().isEmpty())
        Screen.press(activity, "OK")
        Screen.shows(activity, "Saved", 40)
        Screen.shows(activity, "Copy of Glass", 40)
        val id = store.listIds().single()
        val saved = store.loadStyle(id)!!
        assertEquals("Copy of Glass", saved.name)
        assertFalse("show title off", saved.showTitle)
        // The copied Glass steps plus the one Filter added from Add step.
        assertEquals(glass.size + 1, saved.steps.size)
        assertTrue(saved.steps.last() is IconStep.Filter)
        // The saved style becomes the icon style of the skin in use.
        val settings = SettingsDataStore.getInstance(activity)
        // styleBySkin maps a skin id to a style id; the saved id must be the one mapped for the
        // current skinId.
        assertTrue("worn", Screen.settled(40) { runBlocking { settings.iconStyleSelection.first() }.let { it.styleBySkin[it.skinId] == id } })

        Screen.press(activity, "BACK")
        assertTrue("closed", Screen.settled(40) { !activity.showIconStyleEditor.value && "Copy of Glass" !in Screen.text(activity) })
        // Closing puts the focus back on the settings row that opened the editor.
        assertTrue("focus back on the editor row", Screen.settled(40) { focus.getCurrentFocusedId() == "app_settings_icon_style_editor" })
    }
}
