/*
 * Waits delayMs, then asks the image preloader to fetch url at the given priority. The finally
 * block removes url from pendingPrefetchJobs on every exit, including cancellation, so the same
 * URL can be scheduled again.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Helper pentru preîncărcare amânată cu delay.
 */
suspend fun ContentRowViewModel.requestPrefetchDeferredJob(url: String, delayMs: Long, priority: PreloadPriority) {
    try {
        // Cancellation during this wait skips the preload without logging.
        delay(delayMs)
        try {
            ImagePreloader.requireInstance().preloadImage(url, priority, true)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Eroare la preîncărcare amânată: ${e.message}")
        }
    } catch (_: CancellationException) {
        // ignorat
    } catch (e: Exception) {
        AppLogger.e(TAG, "Eroare la preîncărcare amânată: ${e.message}")
    } finally {
        pendingPrefetchJobs.remove(url)
    }
}
