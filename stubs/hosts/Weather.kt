// Stand-in for the weather hosts: api.open-meteo.com (/v1/forecast: the current and daily variables asked, in the
// temperature and wind units asked, in the place's time zone), nominatim.openstreetmap.org (/search: places of
// places.json whose name or address matches the query) and the IP-location hosts ipapi.co, ip-api.com and ipinfo.io
// (each in its own shape: the place places.json names as this machine's). A plain weather model: a smooth seasonal
// and daily temperature curve from the latitude, elevation, day of the year and hour; humidity, wind and the sky
// (weather code, rain) follow from the place and the date; sunrise and sunset from the sun's declination.
package hosts

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

class Weather : NanoHTTPD("127.0.0.1", 0) {
    companion object {
        val HOSTS = arrayOf("api.open-meteo.com", "nominatim.openstreetmap.org", "ipapi.co", "ip-api.com", "ipinfo.io")
    }

    private data class Place(val name: String, val kind: String, val state: String, val country: String, val cc: String,
                             val lat: Double, val lon: Double, val elevation: Double, val tz: String, val population: Long)

    private val gson = Gson()
    private val data by lazy { JsonParser.parseString(File("stubs/hosts/places.json").readText()).asJsonObject }
    private val places by lazy {
        data["places"].asJsonArray.map { it.asJsonObject }.map {
            Place(it["name"].asString, it["kind"].asString, it["state"].asString, it["country"].asString, it["cc"].asString,
                it["lat"].asDouble, it["lon"].asDouble, it["elevation"].asDouble, it["tz"].asString, it["population"].asLong)
        }
    }
    private val minute = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")

    override fun serve(session: IHTTPSession): Response {
        val q = session.parms.orEmpty()
        val host = session.headers["host"].orEmpty().substringBefore(':')
        val here by lazy { places.first { it.name == data["here"].asString } }
        val body: Any = when {
            session.uri == "/v1/forecast" -> forecast(q) ?: return reply(Response.Status.BAD_REQUEST,
                mapOf("error" to true, "reason" to "Latitude and longitude must be given"))
            session.uri == "/search" -> search(q["q"].orEmpty(), q["limit"]?.toIntOrNull() ?: 10)
            // Each of the three IP-location answers gives the place that places.json names under
            // "here", whatever the caller's address, where the real ipapi.co, ip-api.com and
            // ipinfo.io look that address up.
            host == "ipapi.co" -> mapOf("ip" to session.remoteIpAddress, "city" to here.name, "region" to here.state, "country_name" to here.country,
                "country_code" to here.cc.uppercase(), "latitude" to here.lat, "longitude" to here.lon, "timezone" to here.tz)
            host == "ip-api.com" -> mapOf("status" to "success", "country" to here.country, "countryCode" to here.cc.uppercase(), "regionName" to here.state,
                "city" to here.name, "lat" to here.lat, "lon" to here.lon, "timezone" to here.tz, "query" to session.remoteIpAddress)
            host == "ipinfo.io" -> mapOf("ip" to session.remoteIpAddress, "city" to here.name, "region" to here.state, "country" to here.cc.uppercase(),
                "loc" to "%.4f,%.4f".format(Locale.US, here.lat, here.lon), "timezone" to here.tz)
            else -> return reply(Response.Status.NOT_FOUND, mapOf("error" to true, "reason" to "Not found"))
        }
        return reply(Response.Status.OK, body)
    }

    private fun reply(status: Response.Status, body: Any) = newFixedLengthResponse(status, "application/json", gson.toJson(body))

    private fun search(query: String, limit: Int): List<Map<String, Any?>> {
        val words = query.lowercase().split(Regex("[\\s,]+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        // Only the places in places.json are searched, by word prefixes of name, state and
        // country, where Nominatim searches all of OpenStreetMap's data.
        return places.filter { p -> words.all { w -> listOf(p.name, p.state, p.country).any { it.lowercase().startsWith(w) || it.lowercase().contains(" $w") } } }
            .sortedByDescending { it.population }.take(limit).map { p ->
                val id = abs((p.name + p.state).hashCode().toLong())
                // place_id and osm_id are made from a hash of name and state, not taken from
                // OpenStreetMap, and address is always sent, while Nominatim adds it only when
                // addressdetails=1 is asked.
                mapOf("place_id" to id, "osm_type" to "relation", "osm_id" to id / 7, "lat" to p.lat.toString(), "lon" to p.lon.toString(),
                    "display_name" to listOf(p.name, p.state, p.country).distinct().joinToString(", "), "name" to p.name, "type" to p.kind,
                    "class" to "place", "importance" to (0.4 + p.population / 2.0e7).coerceAtMost(0.99),
                    "address" to mapOf(p.kind to p.name, "state" to p.state, "country" to p.country, "country_code" to p.cc))
            }
    }

    /** The place nearest the coordinates (the model needs its elevation and zone; elsewhere sea level and UTC). */
    private fun near(lat: Double, lon: Double) = places.minByOrNull { abs(it.lat - lat) + abs(it.lon - lon) }?.takeIf { abs(it.lat - lat) + abs(it.lon - lon) < 0.5 }

    /**
     * Values come from the fixed formulas below for the place and clock time, not from forecast
     * models as at Open-Meteo, so the same place and hour always give the same weather;
     * generationtime_ms is always 0.1.
     */
    private fun forecast(q: Map<String, String>): Map<String, Any?>? {
        val lat = q["latitude"]?.toDoubleOrNull() ?: return null
        val lon = q["longitude"]?.toDoubleOrNull() ?: return null
        val place = near(lat, lon)
        val elevation = place?.elevation ?: 0.0
        // With no timezone parameter the stub still answers in the nearest place's zone (or UTC),
        // where Open-Meteo gives its times in GMT unless a zone or auto is asked for.
        val zone = q["timezone"].takeIf { !it.isNullOrEmpty() && it != "auto" }?.let { runCatching { ZoneId.of(it) }.getOrNull() }
            ?: place?.let { ZoneId.of(it.tz) } ?: ZoneId.of("UTC")
        val now = ZonedDateTime.now(zone)
        val fahrenheit = q["temperature_unit"] == "fahrenheit"
        val wind = q["wind_speed_unit"] ?: "kmh"
        fun temp(c: Double) = round1(if (fahrenheit) c * 9 / 5 + 32 else c)
        fun speed(kmh: Double) = round1(when (wind) { "ms" -> kmh / 3.6; "mph" -> kmh / 1.609344; "kn" -> kmh / 1.852; else -> kmh })
        val tUnit = if (fahrenheit) "°F" else "°C"
        val wUnit = mapOf("ms" to "m/s", "mph" to "mp/h", "kn" to "kn").getOrDefault(wind, "km/h")

        val t = now.toLocalDateTime()
        val current = q["current"].orEmpty().split(',').filter { it.isNotEmpty() }
        // A current or daily variable the stub does not model gives null and is dropped from the
        // answer, where Open-Meteo rejects an unknown variable with an error.
        val currentValues = current.associateWith { v ->
            when (v) {
                "temperature_2m" -> temp(celsius(lat, elevation, t))
                "apparent_temperature" -> temp(celsius(lat, elevation, t) - windKmh(lat, lon, t.toLocalDate(), t.hour) / 10)
                "dew_point_2m" -> temp(celsius(lat, elevation, t) - (100 - humidity(lat, lon, t)) / 5.0)
                "relative_humidity_2m" -> humidity(lat, lon, t)
                "weather_code" -> sky(lat, lon, t.toLocalDate())
                "wind_speed_10m" -> speed(windKmh(lat, lon, t.toLocalDate(), t.hour))
                "wind_direction_10m" -> ((abs((lat * 1000).toInt() + t.toLocalDate().dayOfYear * 37) + t.hour * 3) % 360)
                "pressure_msl" -> round1(1013 + 8 * sin(2 * PI * (t.toLocalDate().toEpochDay() + lon) / 9))
                "uv_index" -> round1(uv(lat, lon, t.toLocalDate()) * daylight(t))
                else -> null
            }
        }.filterValues { it != null }
        val days = (0 until (q["forecast_days"]?.toIntOrNull() ?: 7).coerceIn(1, 16)).map { now.toLocalDate().plusDays(it.toLong()) }
        val daily = q["daily"].orEmpty().split(',').filter { it.isNotEmpty() }
        val dailyValues = daily.associateWith { v ->
            days.map { d ->
                val hours = (0..23).map { celsius(lat, elevation, d.atTime(it, 0)) }
                when (v) {
                    "temperature_2m_max" -> temp(hours.max())
                    "temperature_2m_min" -> temp(hours.min())
                    "weather_code" -> sky(lat, lon, d)
                    "wind_speed_10m_max" -> speed((0..23).maxOf { windKmh(lat, lon, d, it) })
                    "precipitation_sum" -> rain(lat, lon, d)
                    "precipitation_probability_max" -> if (rain(lat, lon, d) > 0) 60 + (rain(lat, lon, d) * 4).toInt().coerceAtMost(39) else 5
                    "uv_index_max" -> round1(uv(lat, lon, d))
                    "sunrise" -> sun(lat, lon, d, zone, true)
                    "sunset" -> sun(lat, lon, d, zone, false)
                    else -> null
                }
            }
        }.filterValues { list -> list.all { it != null } }
        val units = mapOf("temperature_2m" to tUnit, "temperature_2m_max" to tUnit, "temperature_2m_min" to tUnit, "apparent_temperature" to tUnit,
            "dew_point_2m" to tUnit, "wind_speed_10m" to wUnit, "wind_speed_10m_max" to wUnit, "relative_humidity_2m" to "%",
            "wind_direction_10m" to "°", "pressure_msl" to "hPa", "weather_code" to "wmo code", "uv_index" to "", "uv_index_max" to "",
            "precipitation_sum" to "mm", "precipitation_probability_max" to "%", "sunrise" to "iso8601", "sunset" to "iso8601")
        val start = t.withMinute(t.minute / 15 * 15).withSecond(0).withNano(0)
        return mapOf("latitude" to lat, "longitude" to lon, "generationtime_ms" to 0.1, "utc_offset_seconds" to now.offset.totalSeconds,
            "timezone" to zone.id, "timezone_abbreviation" to zone.getDisplayName(TextStyle.SHORT, Locale.US), "elevation" to elevation,
            "current_units" to mapOf("time" to "iso8601", "interval" to "seconds") + currentValues.keys.associateWith { units[it] },
            "current" to mapOf("time" to start.format(minute), "interval" to 900) + currentValues,
            "daily_units" to mapOf("time" to "iso8601") + dailyValues.keys.associateWith { units[it] },
            "daily" to mapOf("time" to days.map { it.toString() }) + dailyValues)
    }

    private fun round1(x: Double) = (x * 10).roundToInt() / 10.0

    /** Seasonal mean (warmest about 20 July in the north, 20 January in the south) plus a daily swing peaking at 15:00. */
    private fun celsius(lat: Double, elevation: Double, t: LocalDateTime): Double {
        val annualMean = 28 - 0.45 * abs(lat) - 6.5 * elevation / 1000
        val seasonSwing = 0.28 * abs(lat) * cos(2 * PI * (t.dayOfYear - if (lat >= 0) 201 else 19) / 365.25)
        val daySwing = 4.5 * cos(2 * PI * (t.hour + t.minute / 60.0 - 15) / 24)
        return annualMean + seasonSwing + daySwing
    }

    private fun humidity(lat: Double, lon: Double, t: LocalDateTime) =
        (65 + 15 * cos(2 * PI * (t.hour - 5) / 24) + 5 * sin(2 * PI * (t.toLocalDate().toEpochDay() + lon) / 11)).roundToInt().coerceIn(10, 100)

    private fun windKmh(lat: Double, lon: Double, d: LocalDate, hour: Int) =
        8 + abs(lat) / 8 + 6 * sin(2 * PI * (d.toEpochDay() + lat) / 6) + 3 * cos(2 * PI * (hour - 14) / 24)

    /** WMO code of the day: clear, cloudy, fog, rain or snow, from a slow wave over the days and the place. */
    private fun sky(lat: Double, lon: Double, d: LocalDate): Int {
        val wave = sin(2 * PI * (d.toEpochDay() + lon * 3) / 7.3) + 0.5 * sin(2 * PI * (d.toEpochDay() + lat) / 3.1)
        val cold = celsius(lat, near(lat, lon)?.elevation ?: 0.0, d.atTime(12, 0)) < 1
        return when {
            wave > 1.1 -> if (cold) 73 else 63
            wave > 0.7 -> if (cold) 71 else 61
            wave > 0.3 -> 3
            wave > -0.1 -> 2
            wave > -0.6 -> 1
            wave > -0.7 -> 45
            else -> 0
        }
    }

    private fun rain(lat: Double, lon: Double, d: LocalDate) = when (sky(lat, lon, d)) { 63, 73 -> 8.4; 61, 71 -> 2.1; else -> 0.0 }

    /** The midday UV index from the sun's height, less under rain or snow. */
    private fun uv(lat: Double, lon: Double, d: LocalDate) =
        (12 * cos(Math.toRadians(abs(lat - declination(d))))).coerceAtLeast(0.0) * if (sky(lat, lon, d) >= 61) 0.4 else 1.0

    private fun declination(d: LocalDate) = 23.44 * sin(2 * PI * (284 + d.dayOfYear) / 365.0)

    private fun daylight(t: LocalDateTime) = cos(2 * PI * (t.hour - 13) / 24).coerceAtLeast(0.0)

    /** Sunrise or sunset, local time, from the hour angle of the sun at the horizon (polar days clamp to noon +- 12 h). */
    private fun sun(lat: Double, lon: Double, d: LocalDate, zone: ZoneId, rise: Boolean): String {
        val h = Math.toDegrees(acos((-tan(Math.toRadians(lat)) * tan(Math.toRadians(declination(d)))).coerceIn(-1.0, 1.0)))
        val noonUtcMinutes = 720 - 4 * lon
        val minutes = noonUtcMinutes + (if (rise) -4 * h else 4 * h)
        val utc = d.atStartOfDay(ZoneId.of("UTC")).plusSeconds((minutes * 60).toLong())
        return utc.withZoneSameInstant(zone).toLocalDateTime().format(minute)
    }
}
