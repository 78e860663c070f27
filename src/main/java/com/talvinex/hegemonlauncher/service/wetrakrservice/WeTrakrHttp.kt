package com.talvinex.hegemonlauncher.service.wetrakrservice

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Shared request handling for the WeTrakr clients: every request carries the app's User-Agent and
 * the API version; a 429 reply records until when the daily quota blocks further calls.
 */
object WeTrakrHttp {

    /** Epoch millis until which the daily request quota is used up; 0 when not blocked. */
    @Volatile
    var dailyQuotaBlockedUntilMs: Long = 0L
        private set

    fun isDailyQuotaBlocked(): Boolean = System.currentTimeMillis() < dailyQuotaBlockedUntilMs

    fun interceptRequest(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", WeTrakrClientFactory.userAgent)
            .header("wetrakr-api-version", "1")
            .build()
        val response = chain.proceed(request)
        if (response.code == 429) {
            // Retry-After is in seconds; without it the block lasts one hour.
            val retryAfterSec = response.header("Retry-After")?.trim()?.toLongOrNull() ?: 3600L
            dailyQuotaBlockedUntilMs = System.currentTimeMillis() + retryAfterSec * 1000L
        }
        return response
    }
}
