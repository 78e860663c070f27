package com.talvinex.hegemonlauncher.ui.screens

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.profilePrefs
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

/** The Apps tab from the program's start: installed TV apps fill the grid, OK launches one. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AppsTabKeysTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun appsTabListsInstalledAppsAndOkLaunchesTheFocusedOne() {
        // The device's TV apps (Device): Aurora Player and Borealis TV.
        // Past the first-run wizard, which would cover the home screen.
        app.profilePrefs("app_prefs").edit().putBoolean("welcome_completed", true).commit()
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()

        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("tab_5", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).containsAll(listOf("Aurora Player", "Borealis TV")))

        // Sorted by name: Aurora (0), Borealis (1), the launcher itself (2). Down enters the grid at its first app.
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("app_item_0", focus.getCurrentFocusedId())
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("app_item_1", focus.getCurrentFocusedId())

        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) Unit
        Screen.press(activity, "OK")
        val started = generateSequence { shadowApp.nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any {
            it.component == ComponentName("com.example.borealis", "com.example.borealis.MainActivity") &&
                it.hasCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        })

        // A held OK opens the app's menu (launch, move, app info, hide) on its first option, each reached by Down;
        // Back closes it on the app.
        Screen.holdOk(activity)
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "app_menu_option_0" })
        Screen.shows(activity, "Mută")
        Screen.shows(activity, "Information")
        Screen.shows(activity, "Hide app")
        for (i in 1..3) Screen.go(activity, "DPAD_DOWN", "app_menu_option_$i")
        for (i in 2 downTo 0) Screen.go(activity, "DPAD_UP", "app_menu_option_$i")
        Screen.go(activity, "BACK", "app_item_1")
        // Its "Mută" (move), then OK on Aurora's tile: Borealis takes the first tile, which OK now launches.
        Screen.holdOk(activity)
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "app_menu_option_0" })
        Screen.go(activity, "DPAD_DOWN", "app_menu_option_1")
        Screen.go(activity, "OK", "app_item_1")
        Screen.go(activity, "DPAD_LEFT", "app_item_0")
        Screen.press(activity, "OK")
        while (shadowApp.nextStartedActivity != null) Unit
        Screen.press(activity, "OK")
        val launched = generateSequence { shadowApp.nextStartedActivity }.toList()
        assertTrue(launched.toString(), launched.any { it.component?.packageName == "com.example.borealis" })
        Screen.go(activity, "DPAD_RIGHT", "app_item_1")
        // MENU opens the Apps options; "usage" order is kept in the settings store; Back closes them on the app.
        Screen.go(activity, "MENU", "appssettings_sort_alpha")
        Screen.go(activity, "DPAD_DOWN", "appssettings_sort_usage")
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { runBlocking { SettingsDataStore.getInstance(app).appsSortOrder.first() } == "usage" })
        Screen.go(activity, "BACK", "app_item_1")
    }
}
