/*
 * Measures a device's network and playback capability and packs the results into a
 * DiagnosticResult. runDiagnostic first gets a server list from selectOptimalServers, which sorts
 * servers nearest-first when the location is known and caches the list for an hour in
 * cachedServers and lastLocationCheck; those two fields persist between runs. It then runs a
 * LibreSpeedTest download against each server until one reports positive throughput, and tries the
 * fixed fallback list only after every primary server fails. Next it times TCP connects to the
 * first primary server's host to get latency, jitter and loss, and queries MediaCodecList for
 * hardware video decoders, HDR support and audio decoders.
 */
package com.talvinex.hegemonlauncher.util

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.talvinex.hegemonlauncher.data.models.SpeedTestServer
import com.talvinex.hegemonlauncher.util.speedtest.LibreSpeedConfig
import com.talvinex.hegemonlauncher.util.speedtest.LibreSpeedTest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Device diagnostics for network speed testing
 *
 * Features:
 * - Bandwidth measurement
 * - Quality metric calculation: latency, jitter, packet loss
 * - Quality score computation
 * - Supported codec detection
 */
object DeviceDiagnostics {

    /**
     * Tag passed to every AppLogger call in this object.
     */
    private const val TAG = "DeviceDiagnostics"
    
    /**
     * Divides the measured total into a per-connection figure and appears in the startup log; for
     * example, a 100 Mbps total gives 25 Mbps per connection.
     */
    private const val PARALLEL_CONNECTIONS = 4
    private const val TEST_DURATION_MS = 15000L
    /**
     * Caps the primary list built by selectOptimalServers; the fallback servers are tried on top
     * of this limit.
     */
    private const val MAX_SERVERS_TO_TRY = 10
    /**
     * 3,600,000 ms is 60 × 60 × 1000. Within this window selectOptimalServers returns
     * cachedServers without reloading the list or detecting the location again.
     */
    private const val LOCATION_CACHE_DURATION_MS = 3600000L // 1 hour

    /**
     * Null until the first selection, and written together with lastLocationCheck. An empty
     * selection is cached as well, so until the window expires runDiagnostic keeps reporting that
     * no servers are available.
     */
    private var cachedServers: List<SpeedTestServer>? = null
    /**
     * Time of the last selection in currentTimeMillis; compared against LOCATION_CACHE_DURATION_MS
     * only when cachedServers is non-null.
     */
    private var lastLocationCheck = 0L

    /**
     * Tried in declared order, only after every primary server has failed or returned zero.
     */
    private val GUARANTEED_FALLBACK_SERVERS = listOf(
        SpeedTestServer(40.7128, -74.0060, "http://cachefly.cachefly.net/100mb.test", "Global CDN (Cachefly Fallback)", "US"),
        SpeedTestServer(37.7749, -122.4194, "http://speed.cloudflare.com/__down?bytes=52428800", "Global CDN (Cloudflare Fallback)", "US"),
        SpeedTestServer(59.3293, 18.0686, "http://speedtest.tele2.net/50MB.zip", "Stockholm, Sweden (Fallback)", "SE"),
        SpeedTestServer(48.8566, 2.3522, "http://proof.ovh.net/files/50Mb.dat", "Paris, France (Fallback)", "FR"),
        SpeedTestServer(34.0522, -118.2437, "http://lax-ca-us-ping.vultr.com/vultr.com.100MB.bin", "Los Angeles, USA (Vultr Fallback)", "US"),
        SpeedTestServer(1.3521, 103.8198, "http://sgp-ping.vultr.com/vultr.com.100MB.bin", "Singapore (Vultr Fallback)", "SG"),
        SpeedTestServer(-33.8688, 151.2093, "http://syd-au-ping.vultr.com/vultr.com.100MB.bin", "Sydney, Australia (Vultr Fallback)", "AU"),
        SpeedTestServer(-23.5505, -46.6333, "http://sao-br-ping.vultr.com/vultr.com.100MB.bin", "São Paulo, Brazil (Vultr Fallback)", "BR")
    )

    /**
     * Get the guaranteed fallback servers list
     */
    fun getFallbackServers(): List<SpeedTestServer> = GUARANTEED_FALLBACK_SERVERS

    /**
     * Detect audio codecs supported by the device
     */
    fun detectAudioCodecs(): List<String> {
        // A set so that several decoders for the same format add one label, not duplicates.
        val codecs = mutableSetOf<String>()
        // ALL_CODECS enumerates every codec on the device, not only those meant for regular
        // playback.
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        
        // Only decoders count, and unlike video and HDR detection, software decoders are included
        // here.
        codecList.codecInfos
            .filter { !it.isEncoder }
            .forEach { codecInfo ->
                codecInfo.supportedTypes.forEach { type ->
                    when {
                        // Branches are tested top-down and the first match wins. "audio/eac3" also
                        // contains "ac3", so the exclusions here send it to the E-AC-3 branch,
                        // while "audio/ac3" lands here.
                        type.contains("ac3", ignoreCase = true) && !type.contains("eac3", ignoreCase = true) && !type.contains("e-ac3", ignoreCase = true) -> codecs.add("AC3")
                        type.contains("eac3", ignoreCase = true) || type.contains("e-ac3", ignoreCase = true) -> codecs.add("E-AC-3")
                        type.contains("ac4", ignoreCase = true) -> codecs.add("AC4")
                        // Any type containing "dts" is caught here, and "hd" picks the variant.
                        // For example "audio/vnd.dts.hd" gives DTS-HD and "audio/vnd.dts" gives
                        // DTS.
                        type.contains("dts", ignoreCase = true) -> {
                            if (type.contains("hd", ignoreCase = true)) {
                                codecs.add("DTS-HD")
                            } else {
                                codecs.add("DTS")
                            }
                        }
                        type.contains("truehd", ignoreCase = true) -> codecs.add("TrueHD")
                        // Types that match no branch add nothing.
                        type.contains("aac", ignoreCase = true) -> codecs.add("AAC")
                        type.contains("opus", ignoreCase = true) -> codecs.add("Opus")
                        type.contains("vorbis", ignoreCase = true) -> codecs.add("Vorbis")
                        type.contains("flac", ignoreCase = true) -> codecs.add("FLAC")
                    }
                }
            }
            
        // Assume Atmos if E-AC-3 is available on modern devices (heuristic)
        if (codecs.contains("E-AC-3")) codecs.add("Atmos")
        
        // Sorted alphabetically so the list order does not depend on the order in which
        // MediaCodecList enumerates codecs.
        return codecs.toList().sorted()
    }

    /**
     * Detect HDR formats supported by the device
     */
    fun detectHdrFormats(): List<String> {
        // Insertion-ordered set, so each HDR label appears once even when several decoders or both
        // checks below report it.
        val hdr = mutableSetOf<String>()
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        
        // Only hardware-accelerated decoders are inspected.
        codecList.codecInfos
            .filter { !it.isEncoder && it.isHardwareAccelerated }
            .forEach { info ->
                info.supportedTypes.forEach { type ->
                    if (type.startsWith("video/")) {
                        // Only a non-video type is skipped before this point; if reading
                        // capabilities throws, only that type is dropped and the loops continue
                        // with the rest.
                        try {
                            val caps = info.getCapabilitiesForType(type)
                            
                            // Check color formats for HDR
                            for (colorFormat in caps.colorFormats) {
                                when (colorFormat) {
                                    // HDR-capable color format
                                    54 -> hdr.add("HDR10")
                                }
                            }
                            
                            // Check profiles for HDR support
                            for (profile in caps.profileLevels) {
                                // Profile matches add to the same set as the color-format check,
                                // so "HDR10" found by either check still appears only once.
                                when (profile.profile) {
                                    // Dolby Vision profiles
                                    MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheDtr,
                                    MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvheSt,
                                    MediaCodecInfo.CodecProfileLevel.DolbyVisionProfileDvavSe -> hdr.add("DV")
                                    
                                    MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus -> hdr.add("HDR10+")
                                    
                                    // A bare literal profile value compared alongside the named
                                    // constants; a match records "HDR10".
                                    4096 -> hdr.add("HDR10")
                                }
                            }
                        } catch (e: Exception) {
                            // Skip codecs whose capabilities cannot be read
                        }
                    }
                }
            }
            
        // Not sorted: the order is the order in which the labels were first found.
        return hdr.toList()
    }

    /**
     * Detect video codecs supported by the device
     */
    fun detectVideoCodecs(): List<String> {
        // Only hardware-accelerated decoders are counted; the result keeps discovery order, unlike
        // the sorted audio list.
        val codecs = mutableSetOf<String>()
        val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        
        codecList.codecInfos
            .filter { !it.isEncoder && it.isHardwareAccelerated }
            .forEach { codecInfo ->
                codecInfo.supportedTypes.forEach { type ->
                    when {
                        // The tests are substring matches on MIME types, so "video/hevc" gives
                        // HEVC and "video/avc" gives H264.
                        type.contains("hevc", ignoreCase = true) -> codecs.add("HEVC")
                        type.contains("avc", ignoreCase = true) -> codecs.add("H264")
                        type.contains("vp9", ignoreCase = true) -> codecs.add("VP9")
                        type.contains("av01", ignoreCase = true) -> codecs.add("AV1")
                    }
                }
            }
            
        return codecs.toList()
    }

    /**
     * Run full diagnostic
     *
     * @return Pair of (DiagnosticResult, error message)
     *         - If successful: (result, null)
     *         - If failed: (null, error description)
     */
    suspend fun runDiagnostic(): Pair<DiagnosticResult?, String?> {
        // Every non-cancellation exception in the body becomes (null, message).
        // CancellationException is rethrown so that coroutine cancellation is not turned into an
        // error result.
        return try {
            AppLogger.i(TAG, "========================================")
            AppLogger.i(TAG, "STARTING PARALLEL CONNECTION SPEED TEST")
            AppLogger.i(TAG, "========================================")
            AppLogger.i(TAG, "Configuration: $PARALLEL_CONNECTIONS parallel connections, ${TEST_DURATION_MS}ms duration each")
        
        
        // May return the cached list without detecting the location again; see
        // selectOptimalServers.
        val servers = selectOptimalServers()
        
        // Only an empty primary list is checked here, and in that case the fallback servers are
        // not tried.
        if (servers.isEmpty()) {
            AppLogger.e(TAG, "CRITICAL: No speedtest servers available in list!")
            return Pair(null, "No speedtest servers available. Check your internet connection.")
        }
        
        AppLogger.i(TAG, "Optimal servers selected: ${servers.size}")
        
        // Yields Pair(total Mbps, per-connection Mbps) from the first server with a positive
        // total, or null. return@withContext leaves both loops at once on that first success.
        val bandwidthResult = withContext(Dispatchers.IO) {
            AppLogger.i(TAG, "Measuring bandwidth, ${servers.size} servers to try")
            for ((index, server) in servers.withIndex()) {
                AppLogger.i(TAG, "--- Trying server ${index + 1}/${servers.size}: ${server.location} ---")
                try {
                    // Each attempt is wrapped separately so that a failure becomes null and the
                    // loop moves on to the next server.
                    val result = withContext(Dispatchers.IO) {
                        try {
                            AppLogger.d(TAG, "Creating LibreSpeedTest for: ${server.url}")
                            AppLogger.d(TAG, "Location info: ${server.location}")
                            
                            val config = LibreSpeedConfig()
                            val testInstance = LibreSpeedTest(config)
                            // The progress callback is left empty, so only the final result is
                            // used.
                            val result = testInstance.runDownloadTest(server.url) { }
                            
                            // A null result from runDownloadTest counts as a failed attempt.
                            if (result != null) {
                                val totalBandwidthMbps = result.megabitsPerSecond.toFloat()
                                val bandwidthPerConnection = totalBandwidthMbps / PARALLEL_CONNECTIONS
                                
                                AppLogger.i(TAG, "*** SUCCESS: Speed test completed ***")
                                AppLogger.i(TAG, "  Total bandwidth: ${String.format("%.1f", totalBandwidthMbps)} Mbps")
                                AppLogger.i(TAG, "  Per connection: ${String.format("%.1f", bandwidthPerConnection)} Mbps")
                                AppLogger.i(TAG, "  Total downloaded: ${result.totalBytesDownloaded / 1024 / 1024} MB")
                                
                                Pair(totalBandwidthMbps, bandwidthPerConnection)
                            } else {
                                AppLogger.e(TAG, "FAILURE: LibreSpeedTest returned null")
                                null
                            }
                        } catch (e: Exception) {
                            // Rethrown here so that the catch blocks further out do not treat
                            // cancellation as a server failure.
                            if (e is CancellationException) throw e
                            AppLogger.e(TAG, "EXCEPTION in speed test: ${e.message}")
                            null
                        }
                    }
                    // A total of 0 Mbps counts as a failure just like null, and the next server is
                    // tried.
                    if (result != null && result.first > 0) {
                        AppLogger.i(TAG, "Using results from server: ${server.location} (${result.first} Mbps total, ${result.second} Mbps per connection)")
                        return@withContext result
                    }
                    AppLogger.w(TAG, "Server ${server.location} failed or returned zero, trying next...")
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    AppLogger.e(TAG, "FAILED (exception): ${server.location} - ${e.message}")
                }
            }
            // Reached only when no primary server produced a positive total.
            AppLogger.e(TAG, "ALL ${servers.size} primary speedtest servers exhausted or failed. Trying ${getFallbackServers().size} guaranteed fallbacks...")
            // Same per-server steps as the primary loop, applied to GUARANTEED_FALLBACK_SERVERS.
            for ((index, server) in getFallbackServers().withIndex()) {
                AppLogger.i(TAG, "--- Trying fallback server ${index + 1}/${getFallbackServers().size}: ${server.location} ---")
                try {
                    val result = withContext(Dispatchers.IO) {
                        try {
                            AppLogger.d(TAG, "Creating LibreSpeedTest for fallback: ${server.url}")
                            AppLogger.d(TAG, "Location info: ${server.location}")
                            
                            val config = LibreSpeedConfig()
                            val testInstance = LibreSpeedTest(config)
                            val result = testInstance.runDownloadTest(server.url) { }
                            
                            if (result != null) {
                                val totalBandwidthMbps = result.megabitsPerSecond.toFloat()
                                val bandwidthPerConnection = totalBandwidthMbps / PARALLEL_CONNECTIONS
                                
                                AppLogger.i(TAG, "*** SUCCESS: Speed test completed ***")
                                AppLogger.i(TAG, "  Total bandwidth: ${String.format("%.1f", totalBandwidthMbps)} Mbps")
                                AppLogger.i(TAG, "  Per connection: ${String.format("%.1f", bandwidthPerConnection)} Mbps")
                                AppLogger.i(TAG, "  Total downloaded: ${result.totalBytesDownloaded / 1024 / 1024} MB")
                                
                                Pair(totalBandwidthMbps, bandwidthPerConnection)
                            } else {
                                AppLogger.e(TAG, "FAILURE: LibreSpeedTest returned null")
                                null
                            }
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            AppLogger.e(TAG, "EXCEPTION in speed test: ${e.message}")
                            null
                        }
                    }
                    if (result != null && result.first > 0) {
                        AppLogger.i(TAG, "Using results from fallback server: ${server.location} (${result.first} Mbps total, ${result.second} Mbps per connection)")
                        return@withContext result
                    }
                    AppLogger.w(TAG, "Fallback server ${server.location} failed or returned zero, trying next...")
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    AppLogger.e(TAG, "FAILED (exception): ${server.location} - ${e.message}")
                }
            }
            AppLogger.e(TAG, "ALL guaranteed fallback servers also failed! Tried ${servers.size} primary and ${getFallbackServers().size} fallback servers " +
                "(${servers.size + getFallbackServers().size} total)")
            // Null here tells the caller that every primary and fallback server failed.
            null
        }
        
        if (bandwidthResult == null) {
            // The message counts only the primary servers, not the fallbacks that were also tried.
            val errorMsg = "All ${servers.size} speedtest servers failed. Check your internet connection or firewall settings."
            AppLogger.e(TAG, "CRITICAL: $errorMsg")
            return Pair(null, errorMsg)
        }
        
        // first is the total throughput, second is that total divided by PARALLEL_CONNECTIONS.
        val bandwidth = bandwidthResult.first
        val averageBandwidth = bandwidthResult.second
        AppLogger.i(TAG, "Bandwidth measurement complete: $bandwidth Mbps")
        
        AppLogger.d(TAG, "Measuring quality metrics...")
        // Quality is always probed against the first primary server, whichever server produced the
        // bandwidth figure.
        val qualityResult = measureConnectionQuality(servers.first())
        
        // If the probe returned null, latency, jitter and packet loss are all null.
        val latency = qualityResult?.first
        val jitter = qualityResult?.second
        val packetLoss = qualityResult?.third
        
        AppLogger.i(TAG, "Quality metrics: Latency=${latency}ms, Jitter=${jitter}ms, PacketLoss=${packetLoss}%")
        
        // The possibly-null quality values are passed straight to computeQualityScore.
        val qualityScore = DiagnosticResult.computeQualityScore(latency, jitter, packetLoss)
        val videoCodecs = detectVideoCodecs()
        AppLogger.d(TAG, "Detected video codecs: $videoCodecs")
        val hdrFormats = detectHdrFormats()
        AppLogger.d(TAG, "Detected HDR formats: $hdrFormats")
        val audioCodecs = detectAudioCodecs()
        AppLogger.d(TAG, "Detected audio codecs: $audioCodecs")
        
        // The timestamp records wall-clock time at the end of the run, not when it started.
        val result = DiagnosticResult(
            bandwidthMbps = bandwidth,
            bandwidthPerConnectionMbps = averageBandwidth,
            latencyMs = latency,
            jitterMs = jitter,
            packetLossPercent = packetLoss,
            qualityScore = qualityScore,
            timestamp = System.currentTimeMillis(),
            supportedCodecs = videoCodecs,
            hdrCapabilities = hdrFormats,
            supportedAudioCodecs = audioCodecs
        )
        
        AppLogger.i(TAG, "========================================")
        AppLogger.i(TAG, "DIAGNOSTIC COMPLETE")
        AppLogger.i(TAG, result.formatSummary())
        AppLogger.i(TAG, "========================================")
        
        return Pair(result, null)
        
    } catch (e: Exception) {
        // Same cancellation rule as above; everything else turns into (null, "Diagnostic error:
        // …").
        if (e is CancellationException) throw e
        val errorMsg = "Diagnostic error: ${e.message ?: "Unknown error"}"
        AppLogger.e(TAG, "FATAL ERROR in runDiagnostic: ${e.message}", e)
        return Pair(null, errorMsg)
    }
}

    /**
     * Select optimal servers based on user location
     * Returns nearest servers sorted by distance
     * 
     * NOTE: Location detection is optional - if it fails, the first servers of the list are used
     */
    private suspend fun selectOptimalServers(): List<SpeedTestServer> {
        // A cache hit needs a non-null list younger than one hour. Selected at time t, a call at
        // t+59 min reuses the list, and a call at t+61 min reloads it.
        val now = System.currentTimeMillis()
        if (cachedServers != null && now - lastLocationCheck < LOCATION_CACHE_DURATION_MS) {
            AppLogger.d(TAG, "Using cached server list (${cachedServers!!.size} servers)")
            return cachedServers!!
        }
        
        AppLogger.d(TAG, "Loading speedtest server list...")
        // Loads the full candidate list before any distance filtering.
        val allServers = SpeedTestServerProvider.getServers()
        AppLogger.d(TAG, "Loaded ${allServers.size} servers from list")
        
        AppLogger.d(TAG, "Attempting to detect user location for server optimization...")
        // Null means no location, and the list's own order is used instead.
        val userLocation = GeoLocationHelper.detectUserLocation()
        
        val result = if (userLocation != null) {
            AppLogger.d(TAG, "Location detected: lat=${userLocation.latitude}, lon=${userLocation.longitude}")
            AppLogger.d(TAG, "Calculating distances to all servers...")
            
            // Pairs each server with its distance (logged as km) and sorts nearest-first; sortedBy
            // is stable, so ties keep list order.
            val serversWithDistance = allServers.map { server ->
                val distance = GeoLocationHelper.calculateDistance(
                    userLocation.latitude,
                    userLocation.longitude,
                    server.latitude,
                    server.longitude
                )
                server to distance
            }.sortedBy { it.second }
            
            AppLogger.d(TAG, "Nearest servers:")
            // Logs only the five nearest servers; the returned list can hold up to
            // MAX_SERVERS_TO_TRY.
            serversWithDistance.take(5).forEach { (server, distance) ->
                AppLogger.d(TAG, "  - ${server.location}: ${String.format("%.0f", distance)} km")
            }
            
            serversWithDistance.map { it.first }.take(MAX_SERVERS_TO_TRY)
        } else {
            AppLogger.w(TAG, "Location detection failed - using all servers without location optimization")
            // Without a location the first ten servers of the list are used as given.
            allServers.take(MAX_SERVERS_TO_TRY)
        }
        
        // Cached even when location detection failed, so the location is not detected again for an
        // hour.
        cachedServers = result
        lastLocationCheck = now
        
        return result
    }

    /*
     * Measure quality metrics: latency, jitter, packet loss
     * Pings multiple times to get average latency and calculate jitter
     * 
     * @param server speedtest server whose host is probed
     * @return Triple of (latency ms, jitter ms, packet loss %) or null if measurement failed
     */
    private suspend fun measureConnectionQuality(server: SpeedTestServer): Triple<Float, Float, Float>? {
        // Runs on the IO dispatcher because socket connects block the thread.
        return withContext(Dispatchers.IO) {
            try {
                // A URL that cannot be parsed throws and is caught below, and the method returns
                // null.
                val url = java.net.URL(server.url)
                val host = url.host
                
                // Always ten attempts, and packet loss is measured against this fixed count.
                val pingCount = 10
                val latencies = mutableListOf<Long>()
                var lostPackets = 0
                AppLogger.d(TAG, "Starting quality metrics measurement...")
                
                for (i in 0 until pingCount) {
                    try {
                        val startTime = System.nanoTime()
                        // Latency is the time taken to open a TCP connection to port 80 on the
                        // server's host, with a 5000 ms connect timeout.
                        val socket = java.net.Socket()
                        socket.connect(java.net.InetSocketAddress(host, 80), 5000)
                        val endTime = System.nanoTime()
                        
                        // Integer division truncates to whole milliseconds; for example, 23.9 ms
                        // is recorded as 23.
                        val latencyMs = (endTime - startTime) / 1_000_000
                        socket.close()
                        latencies.add(latencyMs)
                        AppLogger.d(TAG, "Ping $i: ${latencyMs}ms")
                    } catch (e: Exception) {
                        // Any exception, timeout included, counts as a lost packet and adds no
                        // latency sample.
                        lostPackets++
                        AppLogger.d(TAG, "Ping $i failed: ${e.message}")
                    }
                    
                    // A 200 ms pause between attempts but none after the last, so ten attempts add
                    // nine pauses.
                    if (i < pingCount - 1) {
                        delay(200)
                    }
                }
                
                // With no successful sample there is nothing to average, so no metrics are
                // returned.
                if (latencies.isEmpty()) {
                    AppLogger.e(TAG, "All pings failed - cannot measure quality")
                    return@withContext null
                }
                
                // The mean is taken over successful attempts only.
                val latency = latencies.average().toFloat()
                // Jitter is the mean absolute deviation from the mean latency. Samples 20 and 30
                // give a mean of 25 and deviations of 5 and 5, so jitter is 5. A single sample
                // gives 0.
                val latencyJitter = if (latencies.size > 1) {
                    val diff = latencies.map { Math.abs(it - latency) }
                    diff.average().toFloat()
                } else {
                    0f
                }
                // Loss is failures over all ten attempts; three failures give 3 / 10 × 100 = 30%.
                val packetLoss = (lostPackets.toFloat() / pingCount) * 100f
                
                AppLogger.i(TAG, "Quality metrics: Latency=${String.format("%.1f", latency)}ms, " +
                    "Jitter=${String.format("%.1f", latencyJitter)}ms, " +
                    "Loss=${String.format("%.1f", packetLoss)}%")
                
                Triple(latency, latencyJitter, packetLoss)
                
            } catch (e: Exception) {
                // Parsing or other failures outside the per-ping catch end here and make the
                // method return null.
                AppLogger.e(TAG, "Quality metrics measurement failed: ${e.message}", e)
                null
            }
        }
    }
}
