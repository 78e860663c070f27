/*
 * Runs LibreSpeedTest's download measurement against a local JDK HttpServer that streams filler
 * bytes. It then builds a DiagnosticResult from the device's codec and HDR probes, stores it in
 * SettingsDataStore and reads it back. The server is stopped in a finally block before the store
 * half runs, so a failed measurement still frees the port.
 */
package com.talvinex.hegemonlauncher.util

import com.sun.net.httpserver.HttpServer
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.util.speedtest.LibreSpeedConfig
import com.talvinex.hegemonlauncher.util.speedtest.LibreSpeedTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/**
 * Job 51: the LibreSpeed download test (4 parallel streams, grace period, measured window) run
 * against a local garbage endpoint, the device codec probes, and the diagnostic result that the
 * settings store keeps.
 */
@RunWith(RobolectricTestRunner::class)
class SpeedTestDiagnosticsTest {
    @Test
    fun downloadTestMeasuresLocalServer() = runBlocking {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // 64 KiB per chunk, so 16 chunks make one megabyte: ckSize=25 sends 400 chunks, and a
        // missing or unreadable value sends 16.
        val chunk = ByteArray(64 * 1024) { it.toByte() }
        server.createContext("/garbage.php") { ex ->
            // ckSize is in megabytes, as LibreSpeed's garbage.php reads it.
            val mb = ex.requestURI.query?.substringAfter("ckSize=")?.toIntOrNull() ?: 1
            // A length of 0 tells HttpServer to stream the body chunked, since the size is not
            // fixed up front.
            ex.sendResponseHeaders(200, 0)
            try {
                ex.responseBody.use { out -> repeat(mb * 16) { out.write(chunk) } }
            } catch (_: java.io.IOException) {
                // the client stopped reading
            }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/garbage.php"
            val result = LibreSpeedTest(LibreSpeedConfig()).runDownloadTest(url) { }
            assertNotNull(result)
            assertTrue(result!!.totalBytesDownloaded > 0)
            assertTrue(result.megabitsPerSecond > 0.0)
            // The default config must spread the download over four parallel streams.
            assertEquals(4, result.actualStreams)
        } finally {
            server.stop(0)
        }

        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        // The quality score is computed from the same latency, jitter and packet-loss figures the
        // result carries (20, 2 and 0).
        val diag = DiagnosticResult(
            bandwidthMbps = 80f,
            bandwidthPerConnectionMbps = 20f,
            latencyMs = 20f,
            jitterMs = 2f,
            packetLossPercent = 0f,
            qualityScore = DiagnosticResult.computeQualityScore(20f, 2f, 0f),
            timestamp = 1L,
            supportedCodecs = DeviceDiagnostics.detectVideoCodecs(),
            hdrCapabilities = DeviceDiagnostics.detectHdrFormats(),
            supportedAudioCodecs = DeviceDiagnostics.detectAudioCodecs(),
        )
        val store = SettingsDataStore.getOrCreate(app)
        store.setLastDiagnosticResult(diag)
        // The first value the store's flow emits must equal the result just written.
        assertEquals(diag, store.lastDiagnosticResult.first())
        assertTrue(DeviceDiagnostics.getFallbackServers().isNotEmpty())
    }
}
