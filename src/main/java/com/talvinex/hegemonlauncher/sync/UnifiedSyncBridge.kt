package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class UnifiedSyncBridge {

    suspend fun incrementalCrossSync(): BootstrapResult = coroutineScope {
        // Returns an empty result right away; the cross-sync below is never reached.
        return@coroutineScope BootstrapResult()
        try {
            val hasSimklToken = try { simklProvider().getHistory() } catch (e: Exception) { false }
            if (!hasSimklToken) return@coroutineScope BootstrapResult()

            val traktMoviesD = async(AppDispatchers.IO) { traktMoviesDelta() }
            val traktShowsD = async(AppDispatchers.IO) { traktShowsDelta() }
            val simklMoviesD = async(AppDispatchers.IO) { simklMoviesDelta() }
            val simklShowsD = async(AppDispatchers.IO) { simklShowsDelta() }

            val traktMovies = traktMoviesD.await().dataOrNull ?: emptyList()
            val traktShows = traktShowsD.await().dataOrNull ?: emptyList()
            val simklMovies = simklMoviesD.await().dataOrNull ?: emptyList()
            val simklShows = simklShowsD.await().dataOrNull ?: emptyList()

            val simklMovieKeys = simklMovies.mapNotNull { movieKey(it) }.toSet()
            val simklShowKeys = simklShows.mapNotNull { showKey(it) }.toSet()
            val traktMovieKeys = traktMovies.mapNotNull { movieKey(it) }.toSet()
            val traktShowKeys = traktShows.mapNotNull { showKey(it) }.toSet()

            // Items without a key are never pushed
            val moviesForSimkl = traktMovies.filter { val key = movieKey(it); key != null && key !in simklMovieKeys }
            val showsForSimkl = traktShows.filter { val key = showKey(it); key != null && key !in simklShowKeys }

            val simklSyncedCount = if (moviesForSimkl.isNotEmpty() || showsForSimkl.isNotEmpty())
                simklProvider().bulkMarkAsWatched(moviesForSimkl, showsForSimkl).dataOrNull ?: 0
            else 0

            val moviesForTrakt = simklMovies.filter { val key = movieKey(it); key != null && key !in traktMovieKeys }
            val showsForTrakt = simklShows.filter { val key = showKey(it); key != null && key !in traktShowKeys }

            val traktSyncedCount = if (moviesForTrakt.isNotEmpty() || showsForTrakt.isNotEmpty())
                traktProvider().bulkMarkAsWatched(moviesForTrakt, showsForTrakt).dataOrNull ?: 0
            else 0

            val traktInProgressD = async(AppDispatchers.IO) { traktInProgressDelta() }
            val simklInProgressD = async(AppDispatchers.IO) { simklInProgressDelta() }
            val traktProgress = traktInProgressD.await().dataOrNull ?: emptyList()
            val simklProgress = simklInProgressD.await().dataOrNull ?: emptyList()

            val traktProgKeys = traktProgress.mapNotNull { progressKey(it) }.toSet()
            val simklProgKeys = simklProgress.mapNotNull { progressKey(it) }.toSet()

            val progressForSimkl = traktProgress.filter { val key = progressKey(it); key != null && key !in simklProgKeys }
            val progressForTrakt = simklProgress.filter { val key = progressKey(it); key != null && key !in traktProgKeys }

            for (item in progressForSimkl) {
                launch(AppDispatchers.IO) { syncProgressToSimkl(item) }
            }
            for (item in progressForTrakt) {
                launch(AppDispatchers.IO) { syncProgressToTrakt(item) }
            }

            BootstrapResult(
                // Items Simkl gets from Trakt
                moviesToSimkl = simklSyncedCount.toInt(),
                // Items Trakt gets from Simkl
                moviesToTrakt = traktSyncedCount.toInt(),
                // Source counts
                sourceTraktMovies = traktMovies.size,
                sourceTraktShows = traktShows.size,
                sourceSimklMovies = simklMovies.size,
                sourceSimklShows = simklShows.size,
            )
        } catch (e: Exception) {
            BootstrapResult(error = e.message)
        }
    }

}
