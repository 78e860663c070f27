package com.talvinex.hegemonlauncher.ui.screens.simple

import android.view.KeyEvent
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Launcher mode from the program's start: turned on in Appearance, an app added to its dock by keys, the app
 * drawer opened and closed, and the focus back on the dock after the idle fade.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SimpleDockKeysTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherModeDockAddsThePickedAppAndKeepsIt() {
        val pkg = "com.example.aurora"
        // Aurora Player, one of the device's TV apps (Device).
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        val store = SettingsDataStore.getInstance(activity)

        // Drawer -> App settings -> Display -> Appearance -> Launcher mode on.
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT", "OK")) Screen.press(activity, key)
        Screen.settled(25) { focus.getCurrentFocusedId() == "settings_profile_pill" }
        for (key in listOf("DPAD_DOWN", "OK", "OK")) Screen.press(activity, key)
        Screen.settled(25) { focus.getCurrentFocusedId() == "app_settings_menu_item_0" && "Launcher mode" in Screen.text(activity) }
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("app_settings_launcher_mode", focus.getCurrentFocusedId())
        // OK, and Back at once: the page closes before the mode is stored, and the mode still goes home.
        for (code in listOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK)) {
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(KeyEvent(action, code))
        }
        assertTrue("launcher mode kept", Screen.settled(25) { runBlocking { store.launcherModeSimple.first() } })

        // Home in launcher mode: the empty dock's add slot takes the focus; OK opens the app picker.
        assertTrue("focus: ${focus.getCurrentFocusedId()}", Screen.settled(25) { focus.getCurrentFocusedId() == "simple_dock_add" })
        Screen.press(activity, "OK")
        assertTrue(Screen.settled(25) { focus.getCurrentFocusedId() == "overlay_simple_pick_0" })
        for (text in listOf("Choose an app", "Aurora Player")) Screen.shows(activity, text)
        Screen.press(activity, "OK")
        assertTrue("kept in simple_dock_apps", Screen.settled(25) { runBlocking { store.simpleDockApps.first() } == listOf(pkg) })

        // Back closes the picker; the dock now holds the app, first in line for the focus.
        Screen.press(activity, "BACK")
        assertTrue(Screen.settled(25) { "Choose an app" !in Screen.text(activity) })
        assertTrue("focus: ${focus.getCurrentFocusedId()}", Screen.settled(25) { focus.getCurrentFocusedId() == "simple_dock_0" })
        // OK on the dock tile starts the app.
        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) Unit
        Screen.press(activity, "OK")
        assertTrue(Screen.settled(25) { generateSequence { shadowApp.nextStartedActivity }.any { it.`package` == pkg || it.component?.packageName == pkg } })

        // Down from the dock opens the app drawer on its first app; Up from the drawer's top row closes it, and the
        // focus comes back to the dock.
        Screen.press(activity, "DPAD_DOWN")
        assertTrue("drawer: ${focus.getCurrentFocusedId()}", Screen.settled(25) { focus.getCurrentFocusedId() == "app_item_0" })
        assertTrue(Screen.text(activity).contains("Aurora Player"))
        Screen.press(activity, "DPAD_UP")
        assertTrue("focus: ${focus.getCurrentFocusedId()}", Screen.settled(25) { focus.getCurrentFocusedId() == "simple_dock_0" })

        // The idle fade hides the page (its timer counts minutes: the stage it reaches is set here); the first key only
        // wakes it (Up does not move to the settings button), and the dock, shown again, holds the focus.
        val page = Screen.text(activity)
        SimpleLauncherState.setIdleStage(IdleStage.HIDDEN)
        assertTrue("hidden: $page / ${Screen.text(activity)}", Screen.settled(25) { Screen.text(activity).isEmpty() })
        Screen.press(activity, "DPAD_UP")
        assertEquals(IdleStage.ACTIVE, SimpleLauncherState.idleStage.value)
        assertTrue("focus: ${focus.getCurrentFocusedId()}", Screen.settled(25) { Screen.text(activity) == page && focus.getCurrentFocusedId() == "simple_dock_0" })
    }
}
