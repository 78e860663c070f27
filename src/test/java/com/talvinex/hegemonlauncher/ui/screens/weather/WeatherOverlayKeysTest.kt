package com.talvinex.hegemonlauncher.ui.screens.weather

import android.app.Activity
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.WeatherDatabase
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The weather overlay (W1) from the program's start: drawer "Meteo" tile -> type a city -> pick it -> today's weather
 * (Nominatim and Open-Meteo: their stand-in); a second city found and picked the same way; then °F chosen in the
 * overlay's settings shows its weather in °F; Back closes it, the focus on the tab bar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WeatherOverlayKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun meteoTileOpensTheOverlayWhereTypedCitiesArePickedShownAndKept() {
        val activity = Screen.launch().get()
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT", "OK")) Screen.press(activity, key)
        Screen.settled(25) { focus.getCurrentFocusedId() == "settings_profile_pill" }
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT")) Screen.press(activity, key)
        assertEquals("settings_weather_tile", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")

        // No place yet: the overlay opens on its settings tab with the focus on the search field.
        Screen.settled(25) { focus.getCurrentFocusedId() == "overlay_settings_search_button" }
        assertEquals("overlay_settings_search_button", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).containsAll(listOf("Locations", "Saved locations")))
        // Up on the tabs: Today does nothing while no place is set, the settings page stays.
        tab(activity, "overlay_weather_tab_daily")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Locations", "Saved locations")))
        for (id in listOf("overlay_weather_tab_weekly", "overlay_weather_tab_settings")) Screen.go(activity, "DPAD_RIGHT", id)
        Screen.go(activity, "DPAD_DOWN", "overlay_settings_search_button")
        pick(activity, "text:Cluj", "Cluj-Napoca - Cluj - Romania")
        // The first place kept: the overlay turns to today's weather of it.
        assertTrue(Screen.settled(25) { focus.getCurrentFocusedId() == "overlay_weather_tab_daily" })
        // Kept under the place's id (the stand-in's, from its name and state).
        val stored = { runBlocking { WeatherDatabase.getDatabase(activity).weatherDao().getByLocationId("${Math.abs("Cluj-NapocaCluj".hashCode().toLong())}") } }
        assertTrue("the forecast is kept in hegemon_weather.db", Screen.settled(25) { stored() != null })
        shows(activity, "Cluj-Napoca", "°C")

        // A second place: the settings tab again, the earlier name deleted from the field (the cursor at its start).
        tab(activity, "overlay_weather_tab_settings")
        Screen.go(activity, "DPAD_DOWN", "overlay_settings_search_button")
        pick(activity, "text:Lisbon", "Lisbon - Lisbon - Portugal", clear = 4)
        // A place picked when one is already kept: the overlay stays on its settings, the place ticked as the current one.
        assertTrue(Screen.settled(25) { "\u2713 Lisbon" in Screen.text(activity) })
        tab(activity, "overlay_weather_tab_daily")
        shows(activity, "Lisbon", "°C")

        // °F in the settings' units, then today's weather in it.
        tab(activity, "overlay_weather_tab_settings")
        assertTrue(Screen.settled { focus.getCurrentFocusedId() == "overlay_settings_temp_c" || run { Screen.press(activity, "DPAD_DOWN"); false } })
        Screen.go(activity, "DPAD_RIGHT", "overlay_settings_temp_f")
        Screen.press(activity, "OK")
        tab(activity, "overlay_weather_tab_daily")
        shows(activity, "Lisbon", "°F")

        // Back closes the overlay: its drawer tile went with the drawer, so the focus is back on the tab bar's Home,
        // where the keys go on.
        Screen.go(activity, "BACK", "tab_2")
        Screen.go(activity, "DPAD_RIGHT", "tab_5")
    }

    /** OK on the search field, [clear] characters deleted, [typed]; [found] is listed, Down and OK pick it. */
    private fun pick(activity: Activity, typed: String, found: String, clear: Int = 0) {
        Screen.press(activity, "OK")
        repeat(clear) { Screen.press(activity, "FORWARD_DEL") }
        Screen.press(activity, typed)
        // Listed, and the field's Down rule rebuilt for the results (the overlay rebuilds its rules after the list).
        assertTrue("found $found: ${Screen.text(activity)}", Screen.settled(25) {
            found in Screen.text(activity) && focus.focusableManager.getNavigationRules("overlay_settings_search_button")[NavigationDirection.DOWN] == "overlay_weather_result_0"
        })
        Screen.go(activity, "DPAD_DOWN", "overlay_weather_result_0")
        Screen.press(activity, "OK")
    }

    /** Up to the tab row, along it to [id], OK. */
    private fun tab(activity: Activity, id: String) {
        assertTrue(Screen.settled { focus.getCurrentFocusedId()?.startsWith("overlay_weather_tab_") == true || run { Screen.press(activity, "DPAD_UP"); false } })
        val tabs = listOf("daily", "weekly", "settings").map { "overlay_weather_tab_$it" }
        while (focus.getCurrentFocusedId() != id) {
            val at = tabs.indexOf(focus.getCurrentFocusedId())
            if (tabs.indexOf(id) > at) Screen.go(activity, "DPAD_RIGHT", tabs[at + 1]) else Screen.go(activity, "DPAD_LEFT", tabs[at - 1])
        }
        Screen.press(activity, "OK")
    }

    /** Today's weather names [place] and a temperature in [unit]. */
    private fun shows(activity: Activity, place: String, unit: String) = assertTrue(Screen.text(activity).toString(), Screen.settled(25) {
        Screen.text(activity).let { t -> place in t && t.any { Regex("-?\\d+$unit").matches(it.trim()) } }
    })
}
