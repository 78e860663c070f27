/*
 * Repeatedly downloads chunks of a requested size over HTTP on an IO coroutine, adding every
 * received byte to an atomic total that callers can read or zero. start launches downloadLoop,
 * which keeps requesting chunks until stop sets the stopped flag or the job is cancelled. A
 * cleartext-policy failure on an http URL switches the URL to https once. Error statuses and other
 * failures that happen while still running go to onError and end the loop.
 */
package com.talvinex.hegemonlauncher.util.speedtest

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class DownloadStream(
    private val serverUrl: String,
    private val chunkSizeMB: Int,
    private val connectTimeoutMs: Int,
    private val readTimeoutMs: Int,
    private val onError: (String) -> Unit
) {
    /**
     * Shared total across all chunks since start or the last resetCounter; it is atomic because
     * the IO coroutine adds to it while other threads read it.
     */
    private val bytesDownloaded = AtomicLong(0)
    private var downloadJob: Job? = null
    private val stopped = AtomicBoolean(false)
    private val mutex = Mutex()
    
    /**
     * Rewritten to https at most once by the cleartext fallback, and hasTriedHttps records that
     * the switch happened.
     */
    private var currentUrl = serverUrl
    private var hasTriedHttps = false
    
    private val client = OkHttpClient.Builder()
        .connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
        .build()
    
    fun getBytesDownloaded(): Long = bytesDownloaded.get()
    
    /**
     * Each call replaces downloadJob, so stop reaches only the most recent job.
     */
    fun start(scope: CoroutineScope) {
        downloadJob = scope.launch(Dispatchers.IO) {
            downloadLoop()
        }
    }
    
    private suspend fun downloadLoop() {
        try {
            while (!stopped.get() && coroutineContext.isActive) {
                // With chunkSizeMB 25, a base ending in /dl becomes /dl?ckSize=25, and one ending
                // in /dl?a=1 becomes /dl?a=1&ckSize=25.
                val url = if (currentUrl.contains("?")) {
                    "$currentUrl&ckSize=$chunkSizeMB"
                } else {
                    "$currentUrl?ckSize=$chunkSizeMB"
                }
                
                try {
                    val request = Request.Builder()
                        .url(url)
                        .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                        .header("Accept", "*/*")
                        .header("Accept-Encoding", "gzip, deflate, br")
                        .header("Connection", "keep-alive")
                        .header("Cache-Control", "no-cache")
                        .get()
                        .build()
                    
                    AppLogger.d("Speedtest", "Downloading from URL: $url")
                    
                    client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) {
                            val errorMsg = "HTTP ${response.code}: ${response.message}"
                            onError(errorMsg)
                            // Returns from downloadLoop itself, so an error status ends the whole
                            // download with no retry; use still closes the response.
                            return
                        }
                        
                        response.body?.let { body ->
                            body.source().inputStream().use { input ->
                                val buffer = ByteArray(16384)
                                var bytesRead: Int
                                var totalRead = 0L
                                
                                // Checked between 16 KB reads, so stop can end a chunk part-way
                                // through.
                                while (stopped.get().not() && coroutineContext.isActive) {
                                    bytesRead = input.read(buffer)
                                    if (bytesRead == -1) break
                                    
                                    // Counted per read rather than per chunk, so the total grows
                                    // while a chunk is still arriving.
                                    bytesDownloaded.addAndGet(bytesRead.toLong())
                                    totalRead += bytesRead
                                }
                                
                                AppLogger.d("Speedtest", "Download completed: ${totalRead / 1024} KB")
                            }
                        }
                    }
                    
                    // delay is also a suspension point, so a cancellation between chunks surfaces
                    // here as an exception.
                    if (stopped.get().not() && coroutineContext.isActive) {
                        delay(10)
                    }
                    
                } catch (e: Exception) {
                    // Cleartext HTTP blocked by the network security policy: fall back to HTTPS once
                    val isCleartextError = e.message?.contains("CLEARTEXT communication", ignoreCase = true) == true ||
                                          e.message?.contains("not permitted by network security policy", ignoreCase = true) == true
                    
                    // The first cleartext failure on an http URL rewrites it to https and retries
                    // at once. A cleartext failure after that switch is reported and ends the
                    // loop. Any other exception goes to the outer handler.
                    if (isCleartextError && !hasTriedHttps && currentUrl.startsWith("http://", ignoreCase = true)) {
                        currentUrl = currentUrl.replace("http://", "https://", ignoreCase = true)
                        hasTriedHttps = true
                        AppLogger.d("Speedtest", "HTTP not allowed, retrying with HTTPS: $currentUrl")
                        delay(100)
                        continue
                    } else if (isCleartextError && hasTriedHttps) {
                        val errorMsg = "Server does not support secure connections"
                        AppLogger.e("Speedtest", errorMsg)
                        onError(errorMsg)
                        return
                    } else {
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            // After stop or cancellation, exceptions, including the one that cancellation itself
            // raises, are only logged and not sent to onError.
            if (!stopped.get() && coroutineContext.isActive) {
                AppLogger.e("Speedtest", "Download error: ${e.message}")
                onError(e.message ?: "Unknown error")
            } else {
                AppLogger.d("Speedtest", "Download cancelled")
            }
        }
        AppLogger.d("Speedtest", "Download stopped. Total downloaded: ${bytesDownloaded.get() / 1024} KB")
    }
    
    /**
     * The flag is set before cancelling so the read loops and the outer handler see the stop; join
     * waits until downloadLoop has finished.
     */
    suspend fun stop() {
        stopped.set(true)
        downloadJob?.cancel()
        downloadJob?.join()
    }
    
    /**
     * Zeroes the total without pausing the download.
     */
    suspend fun resetCounter() {
        mutex.withLock {
            bytesDownloaded.set(0)
        }
    }
}
