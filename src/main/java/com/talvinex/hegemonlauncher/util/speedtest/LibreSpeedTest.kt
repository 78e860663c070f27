/*
 * Measures download speed by running several DownloadStream instances in parallel against one URL
 * and sampling their combined byte counts. runDownloadTest starts the streams one at a time, waits
 * a grace period, resets their counters, then polls every 100 ms, reporting progress until the
 * time limit is reached or the total stops growing. It then stops the streams and turns the bytes
 * counted since the reset into megabits per second. The streams list is shared with stop() and is
 * only touched under the mutex.
 */
package com.talvinex.hegemonlauncher.util.speedtest

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

/**
 * Internet speed test based on LibreSpeed methodology.
 * Downloads data from multiple parallel streams and measures throughput.
 */
class LibreSpeedTest(
    private val config: LibreSpeedConfig = LibreSpeedConfig()
) {
    companion object {
        private const val TAG = "LibreSpeedTest"
        /**
         * Used both as the polling delay and as the minimum elapsed time before the first progress
         * report, so no rate is divided by a near-zero time.
         */
        private const val SAMPLE_INTERVAL_MS = 100L
    }

    /**
     * progress is the fraction of the maximum duration that has elapsed, clamped to 0..1, and
     * megabitsPerSecond already includes overheadCompensation.
     */
    data class Progress(val bytesPerSecond: Double, val megabitsPerSecond: Double, val progress: Double)
    /**
     * actualStreams is the configured stream count, not the number of streams that delivered data.
     */
    data class Result(
        val megabitsPerSecond: Double,
        val totalBytesDownloaded: Long,
        val durationMs: Long,
        val actualStreams: Int
    )

    private val mutex = Mutex()
    /**
     * Holds only the current run's streams; the finally block of runDownloadTest empties it, so
     * stop() after a run finds nothing.
     */
    private val streams = mutableListOf<DownloadStream>()

    /**
     * Returns null when no bytes were counted after the reset or when any exception is caught;
     * otherwise it returns the averaged rate over the measurement window.
     */
    suspend fun runDownloadTest(serverUrl: String, onProgress: ((Progress) -> Unit)? = null): Result? = withContext(Dispatchers.IO) {
        // Use SupervisorJob so a single stream failure doesn't cancel the entire scope
        val scope = CoroutineScope(coroutineContext + SupervisorJob())

        // Hoisted to outer scope so nested lambdas can access it
        val errors = mutableListOf<String>()

        try {
            AppLogger.i(TAG, "Starting LibreSpeed download test:")
            AppLogger.i(TAG, "  - URL: $serverUrl")
            AppLogger.i(TAG, "  - Parallel streams: ${config.parallelStreams}")
            AppLogger.i(TAG, "  - Chunk size: ${config.chunkSizeMB}MB")
            AppLogger.i(TAG, "  - Max duration: ${config.maxDurationSeconds}s")
            AppLogger.i(TAG, "  - Stream delay: ${config.streamDelayMs}ms")

            // Create streams staggered to avoid saturation
            repeat(config.parallelStreams) { index ->
                val stream = DownloadStream(
                    serverUrl = serverUrl,
                    chunkSizeMB = config.chunkSizeMB,
                    connectTimeoutMs = config.connectTimeoutMs,
                    readTimeoutMs = config.readTimeoutMs,
                    onError = { error ->
                        errors.add("Stream $index: $error")
                    }
                )
                // Synchronized list modification
                mutex.withLock { streams.add(stream) }
                // The stream gets the supervisor scope, and the finally block cancels that scope
                // however the run ends.
                stream.start(scope)
                AppLogger.d(TAG, "Stream ${index + 1} started")

                // Stagger start to avoid thundering herd
                if (index < config.parallelStreams - 1) {
                    delay(config.streamDelayMs)
                }
            }

            AppLogger.i(TAG, "All streams started, grace period: ${config.graceTimeSeconds}s")

            // Grace period - streams ramp up
            delay((config.graceTimeSeconds * 1000).toLong())

            // Capture baseline from all streams
            var initialTotal = 0L
            // This baseline is only logged; the reset that follows makes the measurement start
            // from zero so slow start-up traffic is not averaged in.
            mutex.withLock { streams.forEach { initialTotal += it.getBytesDownloaded() } }
            AppLogger.i(TAG, "Grace period complete. Baseline: ${initialTotal / 1024}KB")

            // Reset every stream counter so the measurement excludes the grace period
            mutex.withLock { streams.forEach { it.resetCounter() } }

            val startTime = System.currentTimeMillis()
            val maxDurationMs = config.maxDurationSeconds * 1000L

            AppLogger.i(TAG, "Measurement started (max ${config.maxDurationSeconds}s)")

            var lastBytes = 0L

            // Monitor progress
            while (isActive) {
                val elapsed = System.currentTimeMillis() - startTime

                // Sum current bytes from all streams
                var totalBytes = 0L
                mutex.withLock { streams.forEach { totalBytes += it.getBytesDownloaded() } }

                // Report progress with minimum sample interval
                if (elapsed >= SAMPLE_INTERVAL_MS) {
                    // Example: 2,500,000 bytes after 2000 ms gives 1,250,000 B/s; times 8 is
                    // 10,000,000 bit/s, or 10 Mbps before overheadCompensation (10.6 with a factor
                    // of 1.06).
                    val bytesPerSecond = totalBytes / (elapsed / 1000.0)
                    val megabitsPerSecond = (bytesPerSecond * 8 * config.overheadCompensation) / 1_000_000.0
                    val progress = (elapsed.toDouble() / maxDurationMs).coerceIn(0.0, 1.0)
                    onProgress?.invoke(Progress(bytesPerSecond, megabitsPerSecond, progress))
                }

                // Check if max duration reached
                if (elapsed >= maxDurationMs) {
                    AppLogger.v(TAG, "Max duration reached, stopping test")
                    break
                }

                // Check if all streams completed early
                if (elapsed >= 3000 && totalBytes == lastBytes) {
                    // After 3 s, a total unchanged since the sample 100 ms earlier is treated as a
                    // stall. Because lastBytes starts at 0, a run that never receives data ends at
                    // the first sample past 3 s.
                    AppLogger.v(TAG, "No progress detected, stopping test")
                    AppLogger.v(TAG, "Final: ${totalBytes / 1024}KB in ${elapsed}ms")
                    if (errors.isNotEmpty()) {
                        AppLogger.v(TAG, "Errors: ${errors.joinToString("; ")}")
                    }
                    break
                }

                lastBytes = totalBytes
                delay(SAMPLE_INTERVAL_MS)
            }

            // Measure elapsed time before stopping the streams
            val endTime = System.currentTimeMillis()
            // Taken before the streams are stopped so teardown time is not counted; it can exceed
            // the maximum by up to one sample interval.
            val durationMs = endTime - startTime

            AppLogger.v(TAG, "Test elapsed time ($durationMs ms), forcing stop... Elapsed time($durationMs ms)")

            // Forcefully stop all streams
            mutex.withLock { streams.forEach { it.stop() } }

            // Sum final bytes from all streams
            var totalBytes = 0L
            // This total can be slightly larger than the last sampled one, since bytes arriving
            // between that sample and stop() are included.
            mutex.withLock { streams.forEach { totalBytes += it.getBytesDownloaded() } }

            val durationSeconds = durationMs / 1000.0

            // The zero-duration check also keeps the division below from producing infinity.
            if (totalBytes == 0L || durationSeconds <= 0) {
                AppLogger.e(TAG, "No data downloaded: $totalBytes bytes in ${durationMs}ms")
                if (errors.isNotEmpty()) {
                    AppLogger.e(TAG, "Errors: ${errors.joinToString(", ")}")
                }
                return@withContext null
            }

            // Apply overhead compensation
            val megabitsPerSecond = (totalBytes / durationSeconds) * 8 * config.overheadCompensation / 1_000_000.0

            val result = Result(megabitsPerSecond, totalBytes, durationMs, config.parallelStreams)
            AppLogger.i(TAG, "Test complete: ${"%.1f".format(result.megabitsPerSecond)} Mbps " +
                    "(${result.totalBytesDownloaded} bytes in ${result.durationMs} ms)")
            return@withContext result

        } catch (e: Exception) {
            AppLogger.e(TAG, "Test error: ${e.message}", e)
            return@withContext null
        } finally {
            // Ensure all streams are stopped
            scope.cancel()
            // The scope is cancelled first, and the list is cleared even when an exception was
            // caught.
            mutex.withLock {
                streams.clear()
            }
        }
    }

    /**
     * Force stop all active streams immediately.
     */
    suspend fun stop() {
        // If this runs during a measurement, the run's sums read 0 afterwards, so once 3 s have
        // passed the unchanged zero total ends the loop and the run returns null.
        mutex.withLock {
            streams.forEach { it.stop() }
            streams.clear()
        }
    }
}
