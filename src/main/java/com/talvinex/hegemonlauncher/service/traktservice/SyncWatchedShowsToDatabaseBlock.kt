/*
 * Launches one IO-dispatched coroutine per TMDB id to run syncWatchedShowsToDatabaseStep, then
 * suspends until all finish, returning results in input order.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.syncWatchedShowsToDatabaseBlock(
    manager: TraktSyncManager,
    uniqueTmdbIds: List<String>
) = uniqueTmdbIds.map { tmdbId ->
    async(Dispatchers.IO) { syncWatchedShowsToDatabaseStep(manager, tmdbId) }
}.awaitAll()
