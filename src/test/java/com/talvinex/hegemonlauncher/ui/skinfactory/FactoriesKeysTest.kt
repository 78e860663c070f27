package com.talvinex.hegemonlauncher.ui.skinfactory

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Canvas
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactorySession
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Look & feel factories and launcher-mode editors from the program's start, by the remote's keys. */
abstract class FactoriesHost {
    protected val focus get() = TVFocusManager.getInstance()
    private val store get() = SettingsDataStore.getInstance(RuntimeEnvironment.getApplication())

    fun skinFactorySavesAnEditedSkinAndTheAppWearsIt() {
        val activity = appearanceRow("app_settings_skin_factory")
        go(activity, "OK", "overlay_sf_start_cyberpunk")
        go(activity, "OK", "overlay_sf_group_0")
        // The first group's rows are colours: OK opens the picker with the focus on it; Back closes it on its row.
        go(activity, "DPAD_RIGHT", "overlay_sf_param_0")
        go(activity, "OK", "overlay_sf_color_h")
        // Right on Hue turns it 2°, Left on Saturation takes 2 % off: the colour shown follows, and the row keeps it.
        fun hsl() = Screen.text(activity).let { t -> t.indexOfFirst { "°  " in it }.let { t[it - 1] to t[it].split("°", "%").mapNotNull { n -> n.trim().toIntOrNull() } } }
        val (h, s) = hsl().second
        go(activity, "DPAD_RIGHT", "overlay_sf_color_h")
        go(activity, "DPAD_DOWN", "overlay_sf_color_s")
        go(activity, "DPAD_LEFT", "overlay_sf_color_s")
        assertTrue(Screen.settled(40) { hsl().second.take(2) == listOf((h + 2) % 360, s - 2) })
        val hex = hsl().first.let { if (it.length == 7) "#FF" + it.drop(1) else it }
        go(activity, "BACK", "overlay_sf_param_0")
        Screen.shows(activity, hex, 40)
        go(activity, "DPAD_LEFT", "overlay_sf_group_0")
        // The name (Up to Close, Left past the scenes) renamed by typed keys: the focus comes back to the name.
        go(activity, "DPAD_UP", "overlay_sf_close")
        repeat(4) { Screen.press(activity, "DPAD_LEFT") }
        val name = rename(activity, "Neo", "overlay_sf_name")
        go(activity, "DPAD_DOWN", "overlay_sf_group_0")
        // The second group (Button): its first row is a slider, Right nudges it while edited.
        go(activity, "DPAD_DOWN", "overlay_sf_group_1")
        go(activity, "DPAD_RIGHT", "overlay_sf_param_0")
        Screen.press(activity, "OK")
        Screen.press(activity, "DPAD_RIGHT")
        Screen.shows(activity, "1.05", 40)
        go(activity, "DPAD_UP", "overlay_sf_save")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Saved", 40)
        val saved = SkinFactorySession.listSavedSkins(activity)
        assertEquals(listOf(name), saved.map { it.second })
        val skins = File(activity.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins"))
        assertTrue("picked colour saved", skins.walk().any { it.isFile && "\"$hex\"" in it.readText() })
        assertTrue("applied", Screen.settled(40) { runBlocking { store.skinId.first() } == saved[0].first })
        assertTrue(Screen.settled(40) { SkinHolder.currentSkin != BuiltInSkins.cyberpunk && SkinHolder.currentSkin != BuiltInSkins.classic })
        // Back leaves the saved factory through its own Back, on its Appearance row.
        go(activity, "BACK", "app_settings_skin_factory")
    }

    /** OK on a factory's name opens its name dialog: [text] typed, Save gives the focus back to [nameId]; the name as typed. */
    private fun rename(activity: Activity, text: String, nameId: String): String {
        go(activity, "OK", "overlay_factory_rename_input")
        assertTrue("the field takes the keys", Screen.settled(40) { Screen.editTexts(activity).any { it.isFocused } })
        Screen.press(activity, "text:$text")
        val name = Screen.editTexts(activity).single().text.toString()
        go(activity, "DPAD_DOWN", "overlay_factory_rename_save")
        go(activity, "OK", nameId)
        Screen.shows(activity, "$name *", 40)
        return name
    }

    fun layoutFactoryOpensFromAppearanceAndSavesALayout() {
        val activity = appearanceRow("app_settings_layout_factory")
        go(activity, "OK", "overlay_lf_close")  // the factory opens on its Close button
        // Left to the name, OK: its name dialog takes typed keys, and Save there renames the layout.
        go(activity, "DPAD_LEFT", "overlay_lf_name")
        val name = rename(activity, "Mine", "overlay_lf_name")
        go(activity, "DPAD_DOWN", "overlay_lf_group_0")
        Screen.shows(activity, "Rows", 40)
        go(activity, "DPAD_RIGHT", "overlay_lf_param_0")
        go(activity, "DPAD_UP", "overlay_lf_save")
        assertTrue(LayoutFactorySession.listSavedLayouts(activity, LayoutScreen.HOME).isEmpty())
        Screen.press(activity, "OK")
        Screen.shows(activity, "Saved", 40)
        assertEquals(listOf(name), LayoutFactorySession.listSavedLayouts(activity, LayoutScreen.HOME).map { it.second })
        // Back leaves the saved factory through its own Back, on its Appearance row.
        go(activity, "BACK", "app_settings_layout_factory")
    }

    /** Appearance -> Icon styles on -> the icon-style editor, open on a new style. */
    protected fun openIconStyleEditor(): Activity {
        val activity = appearanceRow("app_settings_icon_style_toggle")
        go(activity, "OK", "app_settings_icon_style_toggle")  // icon styles on: the editor row appears
        Screen.shows(activity, "Icon style editor", 40)
        go(activity, "DPAD_DOWN", "app_settings_icon_style_global")
        go(activity, "DPAD_DOWN", "app_settings_icon_style_editor")
        go(activity, "OK", "overlay_is_row_0")
        Screen.shows(activity, "No steps yet", 40)
        return activity
    }

    /** From home: the drawer -> App settings -> Appearance, then down its rows to [id]. */
    protected fun appearanceRow(id: String): Activity {
        runBlocking { store.setLauncherModeSimple(false) }  // the store outlives one test in this JVM
        HomeScreenCompositionCache.getOrCreate().showSettingsDrawer.value = false  // so does the home cache's open drawer
        val activity = Screen.launch().get()
        // Home comes up with the focus on its tab bar, or on the spotlight under it once its rows are in.
        assertTrue(Screen.settled(40) { focus.getCurrentFocusedId() in listOf("tab_2", "spotlight_carousel") })
        if (focus.getCurrentFocusedId() != "tab_2") go(activity, "DPAD_UP", "tab_2")
        go(activity, "DPAD_RIGHT", "tab_5")
        go(activity, "DPAD_RIGHT", "settings_button")
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        go(activity, "OK", "app_settings_menu_item_0")
        Screen.shows(activity, "Launcher mode", 40)
        go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        repeat(12) {
            val before = focus.getCurrentFocusedId()
            if (before != id) { Screen.press(activity, "DPAD_DOWN"); Screen.settled(40) { focus.getCurrentFocusedId() != before } }
        }
        assertEquals(id, focus.getCurrentFocusedId())
        return activity
    }

    fun wallpaperPickerKeepsTheMixChoice() {
        val activity = launcherModeRow("app_settings_launcher_wallpaper")
        assertEquals("off", runBlocking { store.launcherWallpaper.first() })
        go(activity, "OK", "overlay_wp_row_0")
        go(activity, "DPAD_DOWN", "overlay_wp_row_1")
        Screen.press(activity, "OK")
        assertTrue("kept", Screen.settled(40) { runBlocking { store.launcherWallpaper.first() } == "mix" })
        // The Art theme (rows: off, mix, then the themes by id: aerial, app, architecture, art): back home, its loop
        // fetches the theme's pictures (the museum stand-ins) and shows one behind the dock.
        repeat(4) { Screen.press(activity, "DPAD_DOWN") }
        Screen.press(activity, "OK")
        assertTrue("kept", Screen.settled(40) { runBlocking { store.launcherWallpaper.first() } == "art" })
        // Back closes the picker on the row that opened it.
        go(activity, "BACK", "app_settings_launcher_wallpaper")
        repeat(6) { if (!Screen.settled(10) { focus.getCurrentFocusedId() == "simple_dock_add" }) Screen.press(activity, "BACK") }
        assertEquals("simple_dock_add", focus.getCurrentFocusedId())
        assertTrue("a picture behind the home", Screen.settled(150) { pixel(activity).let { minOf(Color.red(it), Color.green(it), Color.blue(it)) >= 30 } })
    }

    /** The colour of the window at a third of its width and height, as the screen shows it. */
    private fun pixel(activity: Activity): Int {
        val file = File.createTempFile("screen", ".png")
        Screen.png(activity, file)
        return BitmapFactory.decodeFile(file.path).let { it.getPixel(it.width / 3, it.height / 3) }
    }

    fun dockEditorKeepsTheChosenBackground() {
        val activity = launcherModeRow("app_settings_launcher_dock")
        go(activity, "OK", "overlay_dock_row_0")
        Screen.press(activity, "OK")  // opens the background choices under the row
        go(activity, "DPAD_DOWN", "overlay_dock_row_0_o0")
        go(activity, "DPAD_DOWN", "overlay_dock_row_0_o1")
        go(activity, "OK", "overlay_dock_row_0")
        assertTrue("kept", Screen.settled(40) { runBlocking { store.simpleDockConfig.first() }.background == 1 })
        Screen.shows(activity, "Solid", 40)
        go(activity, "BACK", "app_settings_launcher_dock")
    }

    fun clockEditorHidesTheTime() {
        val activity = launcherModeRow("app_settings_launcher_clock")
        assertTrue(runBlocking { store.simpleClockConfig.first() }.showTime)
        go(activity, "OK", "overlay_clock_row_0")
        Screen.press(activity, "OK")
        assertTrue("kept", Screen.settled(40) { !runBlocking { store.simpleClockConfig.first() }.showTime })
        assertTrue(Screen.settled(40) { Screen.text(activity).let { it.getOrNull(it.indexOf("Show time") + 1) } == "Off" })
        go(activity, "BACK", "app_settings_launcher_clock")
    }

    fun idleFadeEditorKeepsTheDimDelay() {
        val activity = launcherModeRow("app_settings_launcher_idle")
        assertFalse(runBlocking { store.simpleIdleConfig.first() }.dimAfterMinutes == 1)
        go(activity, "OK", "overlay_idle_row_0")
        go(activity, "DPAD_DOWN", "overlay_idle_row_1")
        Screen.press(activity, "OK")
        go(activity, "DPAD_DOWN", "overlay_idle_row_1_o0")
        go(activity, "OK", "overlay_idle_row_1")
        assertTrue("kept", Screen.settled(40) { runBlocking { store.simpleIdleConfig.first() }.dimAfterMinutes == 1 })
        go(activity, "BACK", "app_settings_launcher_idle")
    }

    /** Launcher mode is on; from its home, the settings button -> App settings -> Appearance -> the row [id]. */
    private fun launcherModeRow(id: String): Activity {
        runBlocking { store.setLauncherModeSimple(true) }
        HomeScreenCompositionCache.getOrCreate().showSettingsDrawer.value = false
        val activity = Screen.launch().get()
        assertTrue(Screen.settled(40) { focus.getCurrentFocusedId() == "simple_dock_add" })
        go(activity, "DPAD_UP", "simple_settings")
        go(activity, "OK", "settings_profile_pill")
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        go(activity, "OK", "app_settings_menu_item_0")
        go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        for (row in listOf("app_settings_launcher_wallpaper", "app_settings_launcher_dock", "app_settings_launcher_clock", "app_settings_launcher_idle")) {
            go(activity, "DPAD_DOWN", row)
            if (row == id) break
        }
        return activity
    }

    private fun dump(activity: Activity, step: String) {
        activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        Screen.idle()
        println("=== $step [focus: ${focus.getCurrentFocusedId()}]")
        Screen.text(activity).takeLast(45).forEach { println("  $it") }
    }

    /** One key, then the launcher's focus must reach [id]. */
    protected fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled(40) { focus.getCurrentFocusedId() == id }
        if (focus.getCurrentFocusedId() != id) dump(activity, key)
        assertEquals("after $key", id, focus.getCurrentFocusedId())
    }

    /** The screen comes to show [text] (a page is drawn a moment after its row takes the focus). */
}

// Each start of the program leaves the home cache's drawer and editor state in the JVM, so each job has a class (and a
// JVM) of its own.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FactoriesKeysTest : FactoriesHost() {
    @Test fun skinFactory() = skinFactorySavesAnEditedSkinAndTheAppWearsIt()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class IdleFadeEditorKeysTest : FactoriesHost() {
    @Test fun idleFadeEditor() = idleFadeEditorKeepsTheDimDelay()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WallpaperPickerKeysTest : FactoriesHost() {
    @Test fun wallpaperPicker() = wallpaperPickerKeepsTheMixChoice()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LayoutFactoryKeysTest : FactoriesHost() {
    @Test fun layoutFactory() = layoutFactoryOpensFromAppearanceAndSavesALayout()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DockEditorKeysTest : FactoriesHost() {
    @Test fun dockEditor() = dockEditorKeepsTheChosenBackground()
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ClockEditorKeysTest : FactoriesHost() {
    @Test fun clockEditor() = clockEditorHidesTheTime()
}
