package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.RecentKind
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrResult
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRowContent
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModelFactory
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Fans out to the three trackers' watchlists (Trakt, Simkl, WeTrakr) and merges unique results
 * into a single [WatchlistRef] list.
 *
 * Every fetch is guarded so one tracker failing doesn't sink the list. The Simkl view model and
 * the WeTrakr auth manager / row content are created lazily and cached here.
 */
object TrackerWatchlist {

    private const val TAG = "TrackerWatchlist"

    @Volatile
    private var simklViewModel: SimklViewModel? = null

    private var weTrakr: Pair<WeTrakrAuthManager, WeTrakrRowContent>? = null

    private suspend fun guarded(name: String, block: suspend () -> List<WatchlistRef>): List<WatchlistRef> = try {
        block()
    } catch (e: Exception) {
        AppLogger.w(TAG, "$name watchlist failed: ${e.message}")
        emptyList()
    }

    private suspend fun simkl(context: Context, limit: Int): List<WatchlistRef> {
        val vm = simklViewModel ?: SimklViewModelFactory(context).create(SimklViewModel::class.java)
            .also { simklViewModel = it }
        val movies = vm.getMoviesForSimklList("movies", limit, "plantowatch", null)
        val shows = vm.getMoviesForSimklList("shows", limit, "plantowatch", null)
        return toWatchlistRefs(movies) + toWatchlistRefs(shows)
    }

    private suspend fun trakt(context: Context, limit: Int): List<WatchlistRef> {
        val manager = TraktService(context).listManager
        val page = manager.getWatchlistItemsPaged(1, limit)
        return page?.items.orEmpty().mapNotNull { item ->
            when {
                // When an item carries both a movie and a show id, the movie wins.
                item.movie?.ids?.tmdb != null -> WatchlistRef(RecentKind.MOVIE, item.movie.ids.tmdb)
                item.show?.ids?.tmdb != null -> WatchlistRef(RecentKind.SHOW, item.show.ids.tmdb)
                else -> null
            }
        }
    }

    private suspend fun weTrakr(context: Context, limit: Int): List<WatchlistRef> {
        val pair = weTrakr ?: WeTrakrApi.getInstance().let { api ->
            WeTrakrAuthManager.getInstance(context).let { auth -> auth to WeTrakrRowContent(api, auth) }
        }.also { weTrakr = it }
        val (authManager, rowContent) = pair
        // Logged-out users get an empty list without a request being made.
        if (!authManager.isLoggedIn()) return emptyList()
        // Any result other than Ok becomes an empty list instead of an exception.
        val items = (rowContent.watchlist(WeTrakrRowContent.Kind.ALL, limit) as? WeTrakrResult.Ok)?.value
            .orEmpty()
        return toWatchlistRefs(items)
    }

    /**
     * Ids prefixed with `tv_` are stripped and flagged [RecentKind.SHOW]; all others are treated as
     * [RecentKind.MOVIE]. Ids that don't parse as an integer are skipped.
     */
    private fun toWatchlistRefs(movies: List<Movie>): List<WatchlistRef> =
        movies.mapNotNull { movie ->
            val tmdbId = movie.id.removePrefix("tv_").toIntOrNull() ?: return@mapNotNull null
            // Tested on the original id, because tmdbId already had the prefix removed.
            val kind = if (movie.id.startsWith("tv_")) RecentKind.SHOW else RecentKind.MOVIE
            WatchlistRef(kind, tmdbId)
        }

    /**
     * Fans out in parallel, awaits all, then interleaves the lists round-robin, dropping duplicates,
     * and keeps the first [limit] entries.
     */
    suspend fun load(context: Context, limit: Int): List<WatchlistRef> {
        // The cached Simkl and WeTrakr objects are built from this context, so the application
        // context keeps them from holding a shorter-lived one.
        val appContext = context.applicationContext
        val lists = coroutineScope {
            listOf(
                async { guarded("Trakt") { trakt(appContext, limit) } },
                async { guarded("Simkl") { simkl(appContext, limit) } },
                async { guarded("WeTrakr") { weTrakr(appContext, limit) } },
            ).map { it.await() }
        }
        // Insertion order is kept, so a ref already added from an earlier tracker or index keeps
        // its first position and later copies are dropped.
        val seen = LinkedHashSet<WatchlistRef>()
        val longestList = lists.maxOfOrNull { it.size } ?: 0
        // Round-robin by index: Trakt [a, b], Simkl [c] and WeTrakr [d, e, f] give a, c, d, b, e,
        // f.
        for (index in 0 until longestList) {
            lists.forEach { list -> list.getOrNull(index)?.let { seen.add(it) } }
        }
        // Each tracker is asked for up to limit items (Simkl twice that, movies plus shows), so
        // trimming happens only after merging.
        return seen.take(limit)
    }
}
