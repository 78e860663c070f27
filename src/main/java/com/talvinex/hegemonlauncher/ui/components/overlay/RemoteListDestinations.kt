/*
 * Turns the user's Trakt, WeTrakr and SIMKL accounts into add-to-list rows, and checks or changes
 * one title on such a row. load hands off to loadAllSources, which runs loadTrakt and loadWeTrakr
 * in parallel through the top-level source helpers. contains and set parse the TMDB id once, then
 * pick a path from the row's service and remoteListId inside guarded, so a failing service call
 * becomes a logged fallback value instead of an exception. The WeTrakr engine, its auth manager
 * and the SIMKL client are built lazily and shared by every call on one instance.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklAddToListRequest
import com.talvinex.hegemonlauncher.api.simkl.SimklIds
import com.talvinex.hegemonlauncher.api.simkl.SimklRemoveFromHistoryRequest
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrListManager
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory
import com.talvinex.hegemonlauncher.sync.WeTrakrSyncEngine
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope

/**
 * The user's own lists on Trakt, WeTrakr and SIMKL as add-to-list destinations: discovers them,
 * checks whether a title (TMDB id, shows as "tv_<id>") is on one, and adds or removes it.
 */
class RemoteListDestinations(context: Context, private val traktService: TraktService) {
    /**
     * Keeps the application context, falling back to the given one when it is null, so the lazily
     * built clients do not hold on to an Activity.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * Created on first use; reading isWeTrakrEnabled is enough to create it, and both weTrakr and
     * loadWeTrakr reuse it.
     */
    private val weTrakrAuth by lazy { WeTrakrAuthManager.getInstance(appContext) }
    private val weTrakr by lazy { WeTrakrSyncEngine(appContext, WeTrakrApi.getInstance(), weTrakrAuth, WETRAKR_CLIENT_ID) }
    private val simkl by lazy { UnifiedSyncBridgeFactory.createClient(appContext) }

    /**
     * Re-read on every access, so a login or logout shows up in the next load without rebuilding
     * this object.
     */
    val isTraktEnabled: Boolean get() = traktService.isAuthorized()
    val isWeTrakrEnabled: Boolean get() = weTrakrAuth.isLoggedIn()
    val isSimklConnected: Boolean get() = simkl.authManager.isAuthenticated()

    /** Every destination: Trakt lists, then WeTrakr (watchlist and lists), then the SIMKL watchlist. */
    suspend fun load(watchlistLabel: String): List<RemoteListDestination> =
        coroutineScope { loadAllSources(this@RemoteListDestinations, watchlistLabel) }

    /**
     * Prefers the numeric Trakt id, then the slug; a list with neither is dropped, and one without
     * a name is labelled with its id, e.g. id 42 gives row "trakt_list_42" labelled "42".
     */
    suspend fun loadTrakt(): List<RemoteListDestination> = traktService.listManager.getUserLists().mapNotNull { list ->
        val id = list.ids.trakt?.toString() ?: list.ids.slug ?: return@mapNotNull null
        RemoteListDestination("trakt_list_$id", list.name ?: id, ListService.TRAKT, id)
    }

    /**
     * The watchlist row always comes first and is marked by a null remoteListId, which contains
     * and set read as the watchlist; user lists with an id of zero or below are skipped.
     */
    suspend fun loadWeTrakr(watchlistLabel: String): List<RemoteListDestination> =
        listOf(RemoteListDestination("wetrakr_watchlist", watchlistLabel, ListService.WETRAKR, null)) +
            WeTrakrListManager(WeTrakrApi.getInstance(), weTrakrAuth, WETRAKR_CLIENT_ID).getUserLists()
                .filter { it.id > 0 }
                .map { RemoteListDestination("wetrakr_list_${it.id}", it.name ?: it.id.toString(), ListService.WETRAKR, it.id.toString()) }

    /** Whether the title is on [dest]; null when that could not be checked. */
    suspend fun contains(dest: RemoteListDestination, movieId: String, isMovie: Boolean): Boolean? {
        // "tv_123" and "123" both give 123; an id that is not a number returns null before any
        // network call.
        val tmdbId = movieId.removePrefix("tv_").toIntOrNull() ?: return null
        return guarded("contains", null) {
            when (dest.service) {
                ListService.TRAKT -> traktService.listManager.listContains(tmdbId, dest.remoteListId ?: return@guarded null, isMovie)
                // A missing or non-numeric remoteListId means the watchlist; for a list, a null
                // pull result stays null, meaning unknown.
                ListService.WETRAKR -> dest.remoteListId?.toLongOrNull()
                    .let { if (it == null) weTrakr.isInWatchlist(tmdbId, isMovie) else weTrakr.pullListTmdbIds(it)?.contains(tmdbId.toLong()) }
                // Every SIMKL row is checked against plan-to-watch, whatever its id.
                ListService.SIMKL -> simklPlanToWatchContains(tmdbId, isMovie)
                ListService.HEGEMON -> null
            }
        }
    }

    /** Adds ([add]) or removes the title on [dest]; true when the service accepted it. */
    suspend fun set(dest: RemoteListDestination, movieId: String, isMovie: Boolean, add: Boolean): Boolean {
        val tmdbId = movieId.removePrefix("tv_").toIntOrNull() ?: return false
        AppLogger.d(TAG, "set ${dest.id} $tmdbId add=$add")
        return guarded("set", false) {
            when (dest.service) {
                ListService.TRAKT -> traktService.listManager.setListItem(dest.remoteListId ?: return@guarded false, tmdbId, isMovie, add)
                ListService.WETRAKR -> dest.remoteListId?.toLongOrNull()
                    .let { if (it == null) weTrakr.pushWatchStatus(tmdbId, isMovie, "planning", add) else weTrakr.pushListItems(it, listOf(tmdbId to isMovie), add) }
                ListService.SIMKL -> simklSetPlanToWatch(tmdbId, isMovie, add)
                ListService.HEGEMON -> false
            }
        }
    }

    /**
     * Fetches the whole plan-to-watch set of one type as ids only and searches it locally; for
     * shows, anime entries are included too.
     */
    private suspend fun simklPlanToWatchContains(tmdbId: Int, isMovie: Boolean): Boolean {
        val items = simkl.api.getAllItemsByStatus(if (isMovie) "movies" else "shows", "plantowatch", "ids_only",
            simkl.authManager.getAuthorizationHeader(), simkl.authManager.clientId)
        val ids = if (isMovie) items.movies.orEmpty().map { it.movie.ids.tmdb }
        else items.shows.orEmpty().map { it.show.ids.tmdb } + items.anime.orEmpty().map { it.show.ids.tmdb }
        return tmdbId in ids
    }

    /** SIMKL adds to plan-to-watch through add-to-list; removal takes the title off the user's lists. */
    private suspend fun simklSetPlanToWatch(tmdbId: Int, isMovie: Boolean, add: Boolean): Boolean {
        // Without an authorization header nothing is sent and the result is false.
        val auth = simkl.authManager.getAuthorizationHeader() ?: return false
        val ids = SimklIds(tmdb = tmdbId)
        if (add) {
            val item = listOf(SimklAddToListRequest.Item(ids))
            simkl.api.addToList(if (isMovie) SimklAddToListRequest(movies = item) else SimklAddToListRequest(shows = item), auth, simkl.authManager.clientId)
        } else {
            val request = if (isMovie) SimklRemoveFromHistoryRequest(movies = listOf(SimklRemoveFromHistoryRequest.SimklHistoryMovie(ids)))
            else SimklRemoveFromHistoryRequest(shows = listOf(SimklRemoveFromHistoryRequest.SimklHistoryShow(ids)))
            simkl.api.removeFromHistory(request, auth, simkl.authManager.clientId)
        }
        // Reaching this line means the call did not throw; the response itself is not inspected.
        return true
    }

    /**
     * Turns any ordinary exception into a warning and [fallback]; CancellationException is
     * rethrown so a cancelled coroutine still stops instead of returning a fallback.
     */
    private suspend fun <T> guarded(what: String, fallback: T, block: suspend () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.w(TAG, "$what failed: ${e.message}")
        fallback
    }

    companion object {
        private const val TAG = "RemoteListDestinations"
        private const val WETRAKR_CLIENT_ID = "YOUR_WETRAKR_CLIENT_ID"

        /**
         * Both accessors hand out this instance's own lazy clients, creating them on first call.
         */
        @JvmStatic fun createPrimaryDestination(destinations: RemoteListDestinations): WeTrakrSyncEngine = destinations.weTrakr

        @JvmStatic fun createSecondaryDestination(destinations: RemoteListDestinations): UnifiedSyncBridgeFactory.SimklClient = destinations.simkl
    }
}
