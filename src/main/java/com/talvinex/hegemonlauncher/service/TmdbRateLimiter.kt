package com.talvinex.hegemonlauncher.service

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Spaces TMDB requests so the app stays under TMDB's limit of about 40 requests per second.
 */
object TmdbRateLimiter {
    private const val MIN_INTERVAL_MS = 25L
    private val mutex = Mutex()
    private var lastRequestAt = 0L

    /** Suspends until the next request may be sent. */
    suspend fun acquire() {
        mutex.withLock {
            val wait = lastRequestAt + MIN_INTERVAL_MS - System.currentTimeMillis()
            if (wait > 0) delay(wait)
            lastRequestAt = System.currentTimeMillis()
        }
    }
}
