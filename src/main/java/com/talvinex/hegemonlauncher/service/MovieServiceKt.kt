package com.talvinex.hegemonlauncher.service

/**
 * Runs a movie-DB API request after waiting on [TmdbRateLimiter], so requests stay within TMDB's rate limits.
 */
suspend fun <T> withRateLimit(block: suspend () -> T): T {
    // Acquire runs first; if it throws, the request block never runs.
    TmdbRateLimiter.acquire()
    return block()
}
