package com.talvinex.hegemonlauncher.ui.screens.weather

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.WeatherDatabase
import com.talvinex.hegemonlauncher.service.WeatherService
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The weather overlay (W1) from the program's start: drawer "Meteo" tile -> type a city -> pick it -> today's weather. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WeatherOverlayKeysTest {
    private val asked = mutableListOf<String>()

    /** Nominatim (/search) and Open-Meteo (/v1/forecast), in the shapes GeocodeLocation and the forecast models read. */
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            synchronized(asked) { asked += "${session.uri}?${session.queryParameterString}" }
            val body = when (session.uri) {
                "/search" -> """[{"place_id":4711,"lat":"46.77","lon":"23.59","display_name":"Cluj-Napoca, Romania",
                    "address":{"town":"Cluj-Napoca","state":"Cluj","country":"Romania","country_code":"ro"}}]"""
                "/v1/forecast" -> """{"latitude":46.77,"longitude":23.59,"timezone":"Europe/Bucharest","timezone_abbreviation":"EET",
                    "current":{"time":"2026-12-16T19:00","temperature_2m":-2.4,"relative_humidity_2m":81,"weather_code":71,
                    "wind_speed_10m":9.0,"wind_direction_10m":250,"pressure_msl":1021.3,"apparent_temperature":-6.0},
                    "daily":{"time":["2026-12-16","2026-12-17"],"sunrise":["2026-12-16T07:50","2026-12-17T07:51"],
                    "sunset":["2026-12-16T16:31","2026-12-17T16:31"],"weather_code":[71,3],"temperature_2m_max":[0.5,1.7],
                    "temperature_2m_min":[-4.0,-3.2],"precipitation_probability_max":[80,10]}}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }
    private val undo = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
    }

    @Test
    fun meteoTileOpensTheOverlayWhereATypedCityIsPickedShownAndKept() {
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        // WeatherService keeps its OkHttp clients private: test-only reflection adds the host-rewriting interceptor.
        for (name in listOf("okHttpClient", "nominatimClient")) {
            undo += FakeHosts.redirect(WeatherService::class.java.getDeclaredField(name).apply { isAccessible = true }
                .get(null) as OkHttpClient, fake.listeningPort)
        }
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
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
        for (key in listOf("DPAD_UP", "DPAD_LEFT", "DPAD_LEFT")) Screen.press(activity, key)
        assertEquals("overlay_weather_tab_daily", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Locations", "Saved locations")))
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN")) Screen.press(activity, key)
        assertEquals("overlay_settings_search_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        Screen.press(activity, "text:Cluj")
        assertTrue("the city found: ${Screen.text(activity)}", Screen.settled(25) { "Cluj-Napoca - Cluj - Romania" in Screen.text(activity) })

        Screen.press(activity, "DPAD_DOWN")
        assertEquals("overlay_weather_result_0", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        val stored = { runBlocking { WeatherDatabase.getDatabase(activity).weatherDao().getByLocationId("4711") } }
        assertTrue("the forecast is kept in hegemon_weather.db", Screen.settled(25) { stored() != null })
        assertEquals(81, stored()!!.humidity)
        // The overlay turns to today's weather of the picked place.
        assertTrue(Screen.text(activity).toString(), Screen.settled(25) { Screen.text(activity).containsAll(listOf("Cluj-Napoca", "-2°C", "Light snow", "81%")) })
        assertEquals("overlay_weather_tab_daily", focus.getCurrentFocusedId())
        assertTrue(synchronized(asked) { asked.toList() }.toString(), asked.any { it.startsWith("/v1/forecast") && "latitude=46.77" in it })
    }
}
