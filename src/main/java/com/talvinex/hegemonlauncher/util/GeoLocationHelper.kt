/*
 * Finds the device's approximate location by querying a fixed list of IP geolocation services in
 * turn, returning the first parsed result or null when every service fails. Each attempt runs on
 * the IO dispatcher under a five-second coroutine timeout, with matching connect and read timeouts
 * on the connection. A non-200 reply, a missing coordinate field or any parse error counts as a
 * failure and moves on to the next service. A separate pure function computes the haversine
 * distance in kilometres between two coordinates.
 */
package com.talvinex.hegemonlauncher.util

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

object GeoLocationHelper {
    /**
     * Services are tried first to last, and the first usable reply wins.
     */
    private val GEOLOCATION_APIS = listOf(
        "https://ipapi.co/json/",
        "https://ip-api.com/json/",
        "https://ipinfo.io/json"
    )

    private const val TAG = "GeoLocationHelper"

    suspend fun detectUserLocation(): UserLocation? = withContext(Dispatchers.IO) {
        for ((index, apiUrl) in GEOLOCATION_APIS.withIndex()) {
            AppLogger.d(TAG, "Trying geolocation API ${index + 1}/${GEOLOCATION_APIS.size}: $apiUrl")
            try {
                // On expiry withTimeoutOrNull yields null, which is handled like any other failed
                // service.
                val result = withTimeoutOrNull(5_000L) {
                    // Declared outside the inner try so that the finally block can disconnect even
                    // when setup fails part way.
                    var connection: HttpURLConnection? = null
                    try {
                        val url = URL(apiUrl)
                        val conn = url.openConnection() as HttpURLConnection
                        connection = conn
                        conn.requestMethod = "GET"
                        conn.connectTimeout = 5_000
                        conn.readTimeout = 5_000
                        conn.setRequestProperty("User-Agent", "Hegemon-Launcher")

                        if (conn.responseCode != 200) {
                            AppLogger.w(TAG, "Geolocation API $apiUrl returned ${conn.responseCode}")
                            // The error stream is closed before the null return, since the body is
                            // never read on this path.
                            conn.errorStream?.close()
                            return@withTimeoutOrNull null
                        }

                        val response = conn.inputStream.bufferedReader().use { it.readText() }
                        val json = JSONObject(response)

                        // Parse different response formats; ipinfo.io uses "loc": "lat,lon"
                        val lat = when {
                            // Latitude field names are tried in turn, and if none is found the
                            // service is skipped even when other fields are present.
                            json.has("latitude") -> json.getDouble("latitude")
                            json.has("lat") -> json.getDouble("lat")
                            // For "loc" = "48.85,2.35", index 0 gives 48.85.
                            json.has("loc") -> json.getString("loc").split(",")[0].toDouble()
                            else -> return@withTimeoutOrNull null
                        }
                        val lon = when {
                            json.has("longitude") -> json.getDouble("longitude")
                            json.has("lon") -> json.getDouble("lon")
                            // A "loc" value without a comma throws here, and the catch below turns
                            // that into a null result.
                            json.has("loc") -> json.getString("loc").split(",")[1].toDouble()
                            else -> return@withTimeoutOrNull null
                        }
                        // City, country and country code are optional and fall back to
                        // placeholders, so only the coordinates decide success.
                        val city = if (json.has("city")) json.getString("city") else "Unknown"
                        val country = when {
                            json.has("country_name") -> json.getString("country_name")
                            json.has("country") -> json.getString("country")
                            else -> "Unknown"
                        }
                        val countryCode = when {
                            json.has("country_code") -> json.getString("country_code")
                            json.has("countryCode") -> json.getString("countryCode")
                            else -> "XX"
                        }

                        UserLocation(lat, lon, city, country, countryCode)
                    } catch (e: Exception) {
                        AppLogger.w(TAG, "Geolocation failed for $apiUrl: ${e.message}")
                        null
                    } finally {
                        connection?.disconnect()
                    }
                }
                if (result != null) {
                    AppLogger.i(TAG, "Geolocation success via $apiUrl")
                    return@withContext result
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that the caller's coroutine is still cancelled
                // instead of the exception being logged as a failed service.
                if (e is CancellationException) throw e
                AppLogger.w(TAG, "Outer geolocation failure for $apiUrl: ${e.message}")
            }
        }
        AppLogger.w(TAG, "All geolocation APIs failed, location detection unavailable")
        null
    }

    /** Great-circle (haversine) distance in km between two points given in degrees. */
    fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        // 6371 is the mean Earth radius in km, so (0,0) to (0,1) gives a ≈ 7.6e-5 and a distance
        // of about 111.2 km.
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }
}
