/*
 * Fetches today's airing TV ids from tvShowListsService, prefixes each with "tv_" (42 becomes
 * "tv_42") and keeps at most 1000.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun MovieService.loadAiringTodayTvIds(limit: Int): List<String> = try {
    val ids = tvShowListsService.getContentIds("tv/airing_today", limit)
    ids.map { "tv_$it" }.take(1000)
} catch (e: CancellationException) {
    // Rethrown so that cancellation is not logged and turned into an empty list.
    throw e
} catch (e: Exception) {
    AppLogger.w(MovieService.logTag(this), "loadAiringTodayTvIds failed: ${e.message}")
    emptyList()
}
