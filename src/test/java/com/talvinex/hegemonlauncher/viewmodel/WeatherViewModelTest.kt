/*
 * Runs WeatherViewModel against a local NanoHTTPD server, reached through interceptors on
 * WeatherService's two OkHttp clients. The first test saves Fahrenheit and mph, searches "Cluj"
 * and picks the result. It then checks that the forecast request carries those units, and checks
 * the shown values and the row kept in hegemon_weather.db. The second test sends a query whose
 * answer comes 2.5 s late, follows it with a newer query, and checks that the late answer does not
 * replace the newer results. Every request is recorded in asked as path plus query, and stop()
 * undoes both redirects before shutting the server.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.database.WeatherDatabase
import com.talvinex.hegemonlauncher.model.weather.SpeedUnit
import com.talvinex.hegemonlauncher.model.weather.TemperatureUnit
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.WeatherService
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 48: the weather overlay's view model finds a city (Nominatim), fetches its forecast (Open-Meteo) in the units
 * the settings give, shows it and keeps it in hegemon_weather.db.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherViewModelTest {
    /**
     * Written from server threads and read by the test thread.
     */
    private val asked = java.util.concurrent.CopyOnWriteArrayList<String>()

    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += "${session.uri}?${session.queryParameterString}"
            // The search for "Cl" answers last, 2.5 s late, with another city.
            if (session.uri == "/search" && session.parameters["q"]?.firstOrNull() == "Cl") {
                Thread.sleep(2500)
                // slowServed is set once the late response is built, which tells the second test
                // it may look at the results.
                return newFixedLengthResponse(Response.Status.OK, "application/json", """[{"place_id":99,"lat":"45.77","lon":"3.08",
                    "display_name":"Clermont-Ferrand, France","address":{"city":"Clermont-Ferrand","country":"France","country_code":"fr"}}]""").also { slowServed = true }
            }
            // Any other path gets a 404 returned right away; the two known paths share the OK
            // response below.
            val body = when (session.uri) {
                // The second place has a broken latitude: only that entry is dropped.
                "/search" -> """[{"place_id":4711,"lat":"46.77","lon":"23.59","display_name":"Cluj-Napoca, Romania",
                    "address":{"town":"Cluj-Napoca","state":"Cluj","country":"Romania","country_code":"ro"}},
                    {"place_id":4712,"lat":"n/a","lon":"1","display_name":"Bad","name":"Bad"}]"""
                "/v1/forecast" -> """{"latitude":46.77,"longitude":23.59,"timezone":"Europe/Bucharest","timezone_abbreviation":"EET",
                    "current_units":{"temperature_2m":"°F"},"current":{"time":"2026-12-16T19:00","temperature_2m":28.4,
                    "relative_humidity_2m":81,"weather_code":71,"wind_speed_10m":5.6,"wind_direction_10m":250,"pressure_msl":1021.3,
                    "apparent_temperature":21.9,"dew_point_2m":23.5,"uv_index":0.0},
                    "daily":{"time":["2026-12-16","2026-12-17"],"sunrise":["2026-12-16T07:50","2026-12-17T07:51"],
                    "sunset":["2026-12-16T16:31","2026-12-17T16:31"],"weather_code":[71,3],"temperature_2m_max":[33.1,35.0],
                    "temperature_2m_min":[24.0,26.2],"precipitation_probability_max":[80,10]}}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    /**
     * Volatile because the server thread writes it while waitFor reads it on the test thread.
     */
    @Volatile private var slowServed = false

    private val undo = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
    }

    /** WeatherService keeps its OkHttp clients private: add a host-rewriting interceptor to each (test-only reflection, undone after). */
    private fun redirectWeatherServiceTo(port: Int) {
        for (name in listOf("okHttpClient", "nominatimClient")) {
            // get(null) reads each field as static; every undo goes into the list that stop()
            // runs.
            undo += FakeHosts.redirect(WeatherService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as OkHttpClient, port)
        }
    }

    @Test
    fun findsCityFetchesForecastInSettingsUnitsAndStoresIt() {
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        redirectWeatherServiceTo(fake.listeningPort)
        val app = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val model = WeatherViewModel(app)

        model.setTemperatureUnit(TemperatureUnit.FAHRENHEIT)
        model.setSpeedUnit(SpeedUnit.MPH)
        // Searching only after both units show in the model's flows makes the forecast request use
        // them.
        FakeHosts.waitFor("units saved") { model.temperatureUnit.value == TemperatureUnit.FAHRENHEIT && model.speedUnit.value == SpeedUnit.MPH }

        model.updateSearchQuery("Cluj")
        FakeHosts.waitFor("search results") { model.searchResults.value.isNotEmpty() }
        val place = model.searchResults.value.single()
        // town is used as the name since there is no city, state gives admin1 and "ro" is
        // uppercased; the broken "n/a" entry is dropped, so single() passes.
        assertEquals(listOf("Cluj-Napoca", "RO", "Cluj"), listOf(place.name, place.countryCode, place.admin1))

        model.selectLocation(place)
        FakeHosts.waitFor("weather shown") {
            // Waits for the request for the picked place, not just any success, since a default
            // place may load first.
            asked.any { it.contains("latitude=46.77") } && model.uiState.value is WeatherUiState.Success && model.sevenDayForecast.value.isNotEmpty()
        }
        val shown = model.uiState.value as WeatherUiState.Success
        // 28.4 is shown as sent, because the server was already asked for Fahrenheit.
        assertEquals(28.4, shown.weather.temperature, 0.0)
        assertEquals(TemperatureUnit.FAHRENHEIT, shown.temperatureUnit)
        assertEquals(listOf(33.1, 35.0), model.sevenDayForecast.value.map { it.maxTemperature })
        // The model may first load its default place; the picked one is asked in the units from settings.
        val forecast = asked.last { it.startsWith("/v1/forecast") && it.contains("latitude=46.77") }
        assertTrue(forecast, forecast.contains("temperature_unit=fahrenheit") && forecast.contains("wind_speed_unit=mph"))

        // Kept in hegemon_weather.db; the local sunrise is read in the place's own time zone (07:50 EET = 05:50 UTC).
        val stored = runBlocking { WeatherDatabase.getDatabase(app).weatherDao().getByLocationId("4711") }!!
        assertEquals(81, stored.humidity)
        assertEquals(java.time.Instant.parse("2026-12-16T05:50:00Z").epochSecond, stored.sunrise)
        // The first day's precipitation_probability_max, 80, is kept.
        assertEquals(80, stored.precipitationProbability)
    }

    @Test
    fun slowerEarlierSearchDoesNotReplaceTheNewerResults() {
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        redirectWeatherServiceTo(fake.listeningPort)
        val model = WeatherViewModel(RuntimeEnvironment.getApplication().also { ProfileScope.init(it) })

        model.updateSearchQuery("Cl")
        // "Cluj" follows at once, so its answer arrives well before the 2.5 s "Cl" answer.
        model.updateSearchQuery("Cluj")
        FakeHosts.waitFor("the slow search answered") { slowServed }
        // About a second of main-looper idling gives the late answer time to land, if it were
        // going to replace the list.
        repeat(20) { org.robolectric.shadows.ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals(listOf("Cluj-Napoca"), model.searchResults.value.map { it.name })
    }
}
