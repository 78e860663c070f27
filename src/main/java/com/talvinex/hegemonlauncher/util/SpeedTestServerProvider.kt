/*
 * Builds the list of download endpoints used for speed tests, preferring servers parsed from
 * public JSON lists and otherwise returning a fixed set of mirrors. getServers checks a 24-hour
 * in-memory cache, then tries each list URL in order through fetchServersFromUrl, which downloads
 * and parses one list into SpeedTestServer entries. Only a non-empty online result is cached,
 * together with its fetch time. When every list fails or yields nothing, the fixed list is
 * returned and not cached, so the next call tries the network again.
 */
package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.data.models.SpeedTestServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONArray

/**
 * A singleton, so the cache fields below are shared by every caller in the process.
 */
object SpeedTestServerProvider {
    private const val TAG = "SpeedTestServerProvider"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private const val SERVER_CACHE_DURATION_MS = 24 * 60 * 60 * 1000L // 24 hours

    /**
     * Tried in this order; the first URL that yields at least one parsed server wins and the rest
     * are skipped.
     */
    val PUBLIC_SERVER_LISTS = listOf(
        "https://gist.githubusercontent.com/librespeed/servers-json/main/servers.json",
        "https://raw.githubusercontent.com/sivel/speedtest-cli/master/speedtest-cli",
        "https://c.speedtest.net/speedtest-servers-static.php"
    )

    /**
     * Null until the first successful online fetch; it holds only online results, never the
     * fallback list.
     */
    private var cachedOnlineServers: List<SpeedTestServer>? = null
    /**
     * Stays 0 until a fetch succeeds, and the null cache already forces that first fetch.
     */
    private var lastServerFetch = 0L

    suspend fun getServers(): List<SpeedTestServer> {
        val now = System.currentTimeMillis()
        val cached = cachedOnlineServers
        // Example: with servers cached at time T, a call at T + 86,399,999 returns the cache,
        // while a call at T + 86,400,000 fetches again.
        if (cached != null && (now - lastServerFetch) < SERVER_CACHE_DURATION_MS) {
            AppLogger.d(TAG, "Returning cached servers: ${cached.size}")
            return cached
        }

        // This list is returned when the cache misses and the fetch below finds no servers.
        val fallback = listOf(
            // Global CDN mirrors
            SpeedTestServer(40.7128, -74.0060, "http://cachefly.cachefly.net/100mb.test", "Global CDN (Cachefly)", "US"),
            SpeedTestServer(37.7749, -122.4194, "http://speed.cloudflare.com/__down?bytes=52428800", "Global CDN (Cloudflare)", "US"),
            SpeedTestServer(59.3293, 18.0686, "http://speedtest.tele2.net/50MB.zip", "Stockholm, Sweden (Tele2)", "SE"),
            SpeedTestServer(48.8566, 2.3522, "http://proof.ovh.net/files/50Mb.dat", "Paris, France (OVH)", "FR"),
            SpeedTestServer(51.5074, -0.1278, "http://ipv4.download.thinkbroadband.com/50MB.zip", "London, UK (ThinkBroadband)", "GB"),
            SpeedTestServer(45.4642, 9.1900, "http://212.183.159.230/50MB.zip", "Milan, Italy", "IT"),
            // Vultr AMS/PAR/FRA/LON/MAD/WAW/NYC/LAX/SEA/CHI/ATL/MIA/SGP/HND/SEL/BOM/BLR/DEL/SYD/MEL/SAO/MEX/SCL
            SpeedTestServer(52.3676, 4.9041, "http://ams-nl-ping.vultr.com/vultr.com.100MB.bin", "Amsterdam, Netherlands (Vultr)", "NL"),
            SpeedTestServer(48.8566, 2.3522, "http://par-fr-ping.vultr.com/vultr.com.100MB.bin", "Paris, France (Vultr)", "FR"),
            SpeedTestServer(50.1109, 8.6821, "http://fra-de-ping.vultr.com/vultr.com.100MB.bin", "Frankfurt, Germany (Vultr)", "DE"),
            SpeedTestServer(51.5074, -0.1278, "http://lon-gb-ping.vultr.com/vultr.com.100MB.bin", "London, UK (Vultr)", "GB"),
            SpeedTestServer(40.4168, -3.7038, "http://mad-es-ping.vultr.com/vultr.com.100MB.bin", "Madrid, Spain (Vultr)", "ES"),
            SpeedTestServer(52.2297, 21.0122, "http://waw-pl-ping.vultr.com/vultr.com.100MB.bin", "Warsaw, Poland (Vultr)", "PL"),
            SpeedTestServer(40.7128, -74.0060, "http://speedtest.nyc1.us/50MB.test", "New York, USA", "US"),
            SpeedTestServer(40.7128, -74.0060, "http://nj-us-ping.vultr.com/vultr.com.100MB.bin", "New York, USA (Vultr)", "US"),
            SpeedTestServer(34.0522, -118.2437, "http://lax-ca-us-ping.vultr.com/vultr.com.100MB.bin", "Los Angeles, USA (Vultr)", "US"),
            SpeedTestServer(47.6062, -122.3321, "http://wa-us-ping.vultr.com/vultr.com.100MB.bin", "Seattle, USA (Vultr)", "US"),
            SpeedTestServer(41.8781, -87.6298, "http://il-us-ping.vultr.com/vultr.com.100MB.bin", "Chicago, USA (Vultr)", "US"),
            SpeedTestServer(33.7490, -84.3880, "http://ga-us-ping.vultr.com/vultr.com.100MB.bin", "Atlanta, USA (Vultr)", "US"),
            SpeedTestServer(25.7617, -80.1918, "http://fl-us-ping.vultr.com/vultr.com.100MB.bin", "Miami, USA (Vultr)", "US"),
            SpeedTestServer(1.3521, 103.8198, "http://sgp-ping.vultr.com/vultr.com.100MB.bin", "Singapore (Vultr)", "SG"),
            SpeedTestServer(35.6762, 139.6503, "http://hnd-jp-ping.vultr.com/vultr.com.100MB.bin", "Tokyo, Japan (Vultr)", "JP"),
            SpeedTestServer(37.5665, 126.9780, "http://sel-kor-ping.vultr.com/vultr.com.100MB.bin", "Seoul, South Korea (Vultr)", "KR"),
            SpeedTestServer(19.0760, 72.8777, "http://bom-in-ping.vultr.com/vultr.com.100MB.bin", "Mumbai, India (Vultr)", "IN"),
            SpeedTestServer(12.9716, 77.5946, "http://blr-in-ping.vultr.com/vultr.com.100MB.bin", "Bangalore, India (Vultr)", "IN"),
            SpeedTestServer(28.6139, 77.2090, "http://del-in-ping.vultr.com/vultr.com.100MB.bin", "Delhi, India (Vultr)", "IN"),
            SpeedTestServer(-34.9285, 138.6007, "http://mirror.internode.on.net/pub/speed/SpeedTest_16MB", "Adelaide, Australia (Internode)", "AU"),
            SpeedTestServer(-33.8688, 151.2093, "http://syd-au-ping.vultr.com/vultr.com.100MB.bin", "Sydney, Australia (Vultr)", "AU"),
            SpeedTestServer(-37.8136, 144.9631, "http://mel-au-ping.vultr.com/vultr.com.100MB.bin", "Melbourne, Australia (Vultr)", "AU"),
            SpeedTestServer(-23.5505, -46.6333, "http://sao-br-ping.vultr.com/vultr.com.100MB.bin", "São Paulo, Brazil (Vultr)", "BR"),
            SpeedTestServer(19.4326, -99.1332, "http://mex-mx-ping.vultr.com/vultr.com.100MB.bin", "Mexico City, Mexico (Vultr)", "MX"),
            SpeedTestServer(-33.4489, -70.6693, "http://scl-cl-ping.vultr.com/vultr.com.100MB.bin", "Santiago, Chile (Vultr)", "CL")
        )
        
        // This is logged on every cache miss, before any network attempt.
        AppLogger.i(TAG, "Loaded ${fallback.size} global geographic fallback CDN mirrors")

        try {
            // The list URLs are fetched one after another on the IO dispatcher, not in parallel.
            val onlineServers = withContext(Dispatchers.IO) {
                var discoveredServers = emptyList<SpeedTestServer>()
                for (serverUrl in PUBLIC_SERVER_LISTS) {
                    try {
                        AppLogger.i(TAG, "Trying to fetch online servers from: $serverUrl")
                        val servers = fetchServersFromUrl(serverUrl)
                        if (servers.isNotEmpty()) {
                            AppLogger.i(TAG, "Successfully fetched ${servers.size} servers from $serverUrl")
                            discoveredServers = servers
                            break
                        }
                    } catch (e: Exception) {
                        // Coroutine cancellation is rethrown so it reaches the caller instead of
                        // being logged as a failed list.
                        if (e is CancellationException) throw e
                        AppLogger.e(TAG, "Error fetching servers from $serverUrl: ${e.message}")
                    }
                }
                // Empty when every list URL failed, answered without HTTP 200, or parsed to no
                // usable entries.
                discoveredServers
            }
            // Online servers are cached and returned; the fallback list is used only when none were found
            if (onlineServers.isNotEmpty()) {
                cachedOnlineServers = onlineServers
                lastServerFetch = now
                AppLogger.i(TAG, "Populated ${onlineServers.size} live public servers")
                return onlineServers
            }
        } catch (e: Exception) {
            // The same rule applies to the outer catch; any other exception falls through to the
            // fixed list.
            if (e is CancellationException) throw e
            AppLogger.e(TAG, "Failed to fetch public servers: ${e.message}")
        }

        // Not stored in the cache, so a later call retries the online lists instead of waiting 24
        // hours.
        return fallback
    }

    /**
     * Sends a GET with 5-second connect and read timeouts inside a 10-second coroutine timeout.
     * Any response other than HTTP 200 yields an empty list. Any exception that escapes the inner
     * parsing catch, including the timeout, is logged and turned into an empty list, so getServers
     * just moves on to the next URL.
     */
    private suspend fun fetchServersFromUrl(urlStr: String): List<SpeedTestServer> = withContext(Dispatchers.IO) {
        try {
            val servers = mutableListOf<SpeedTestServer>()
            withTimeout(10000L) {
                val conn = URL(urlStr).openConnection() as HttpURLConnection
                try {
                conn.requestMethod = "GET"
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36")
                conn.setRequestProperty("Accept", "application/json")
                // Reading responseCode sends the request; redirects and error statuses skip
                // parsing, and the method returns an empty list.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val responseBody = conn.inputStream.bufferedReader().use { it.readText() }
                    try {
                        // The body must be a top-level JSON array; anything else throws here and
                        // is handled by the parse catch below.
                        val arr = JSONArray(responseBody)
                        for (i in 0 until arr.length()) {
                            // getJSONObject throws when an element is not an object, which ends
                            // parsing for the rest of the array.
                            val obj = arr.getJSONObject(i)
                            
                            val url = obj.optString("url", "")
                            // This falls back to url unless url ends in a slash, so the host and
                            // garbage.php branches below apply only when url is empty or a
                            // directory, or when downloadUrl is present but empty.
                            val downloadUrl = obj.optString("downloadUrl", if (url.endsWith("/")) "" else url)
                            val host = obj.optString("host", "")
                            val name = obj.optString("name", "Unknown")
                            // Defaults to name, so the name branch of the label below is reached
                            // only when a sponsor key is present but empty.
                            val sponsor = obj.optString("sponsor", name)
                            val loc = obj.optString("location", "")
                            val city = obj.optString("city", "")
                            val country = obj.optString("country", "")
                            // "latitude" overrides "lat" when present; for example
                            // {"lat":1,"latitude":2} gives 2. A missing or non-numeric value falls
                            // back to 0.0.
                            var lat = obj.optDouble("lat", 0.0)
                            // Longitude is looked up as "longitude", then "lng", then "lon", then
                            // 0.0.
                            val lon = obj.optDouble("longitude", obj.optDouble("lng", obj.optDouble("lon", 0.0)))
                            lat = obj.optDouble("latitude", lat)
                            // "cc" takes priority over "countryCode"; "XX" when neither is
                            // present.
                            val countryCode = obj.optString("cc", obj.optString("countryCode", "XX"))
                            
                            // The order of precedence is explicit downloadUrl, then host, then a
                            // garbage.php endpoint, then the raw url.
                            val finalUrl = if (downloadUrl.isNotEmpty()) {
                                downloadUrl
                            } else if (host.isNotEmpty()) {
                                "http://$host/download"
                            } else if (url.contains("/garbage.php") || url.endsWith("/")) {
                                url.substringBefore("garbage.php").trimEnd('/') + "/garbage.php?ckSize=10"
                            } else if (url.isNotEmpty()) {
                                url
                            } else ""
                            
                            // Entries without an http or https address, such as relative paths,
                            // are dropped.
                            if (finalUrl.isNotEmpty() && finalUrl.startsWith("http")) {
                                // City and country are combined only when both are non-empty;
                                // otherwise location, sponsor and then name are tried.
                                val locLabel = when {
                                    city.isNotEmpty() && country.isNotEmpty() -> "$city, $country"
                                    loc.isNotEmpty() -> loc
                                    sponsor.isNotEmpty() -> sponsor
                                    name.isNotEmpty() -> name
                                    else -> "Unknown"
                                }
                                servers.add(SpeedTestServer(lat, lon, finalUrl, locLabel, countryCode))
                            }
                        }
                    } catch (je: Exception) {
                        // Entries added before the failing element stay in servers and are still
                        // returned.
                        AppLogger.e(TAG, "Error parsing JSON from $urlStr: ${je.message}")
                    }
                }
                } finally {
                    // Runs whether the response was 200, parsing failed or the timeout fired, so
                    // the connection is released on every path.
                    conn.disconnect()
                }
            }
            servers
        } catch (e: Exception) {
            // This also catches the 10-second timeout, which discards any entries parsed before it
            // fired.
            AppLogger.e(TAG, "fetchServersFromUrl failed: ${e.message}")
            emptyList()
        }
    }
}
