/*
 * Fans one watch-status change out to media servers and to the Trakt, Simkl and WeTrakr providers,
 * running the sends in parallel. Callers reach it through WatchStatusChangeListener. Each method
 * first calls buildTargets to take a fresh snapshot of which providers are enabled and signed in,
 * then launches one coroutine per target inside coroutineScope, so the call suspends until every
 * target finishes. Simkl requests go through the Trakt view model, and create wires both view
 * models from a MainActivity.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerWatchSync
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncAction
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WatchStatusChangeListener
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class WatchStatusSyncDispatcher(
    private val context: Context,
    private val trakt: TraktViewModel?,
    private val weTrakr: WeTrakrViewModel?,
) : WatchStatusChangeListener {

    /**
     * Lazy, so the registry is only obtained when a media-server sync first runs; setSeasonWatched
     * never touches it.
     */
    private val mediaServers: MediaServerRegistry by lazy { MediaServerRegistry.getOrCreate(context) }

    /**
     * Media servers are updated on every call, even when buildTargets enables no provider; each
     * provider branch runs only when its flag is set.
     */
    override suspend fun setEpisodeWatched(
        showTmdbId: Int,
        season: Int,
        episode: Int,
        watched: Boolean,
    ) {
        val targets = buildTargets()
        AppLogger.d(TAG, "onEpisodeMarked s=$season e=$episode watched=$watched targets=$targets")
        // coroutineScope suspends until all children launched below complete; launchSafely catches
        // their exceptions, so one target failing normally leaves the others running.
        coroutineScope {
            launchSafely("Servere media") {
                MediaServerWatchSync.markEpisode(
                    mediaServers,
                    showTmdbId,
                    season,
                    episode,
                    watched,
                )
            }
            if (targets.isTrakt) {
                launchSafely("Trakt") {
                    if (watched) {
                        // Trakt gets separate watched and unwatched calls keyed by the show id as
                        // a string, while Simkl and WeTrakr take the watched flag directly; a null
                        // syncManager makes the call a silent no-op.
                        trakt?.syncManager?.syncEpisodeWatchedToTrakt(
                            showTmdbId.toString(),
                            season,
                            episode,
                        )
                    } else {
                        trakt?.syncManager?.syncEpisodeUnwatchedToTrakt(
                            showTmdbId.toString(),
                            season,
                            episode,
                        )
                    }
                }
            }
            if (targets.isSimkl) launchSafely("Simkl") {
                trakt?.pushEpisodesToSimkl(showTmdbId, season, episode, watched)
            }
            if (targets.isWeTrakr) {
                launchSafely("WeTrakr") {
                    weTrakr?.syncItems(showTmdbId, season, episode, watched)
                }
            }
        }
    }

    /**
     * Unlike the episode variant, no media-server update is sent, and the early return skips
     * opening a scope entirely. Simkl and WeTrakr receive null in the episode position where
     * setEpisodeWatched passes a number.
     */
    override suspend fun setSeasonWatched(
        showTmdbId: Int,
        season: Int,
        watched: Boolean,
    ) {
        val targets = buildTargets()
        AppLogger.d(TAG, "onSeasonMarked s=$season watched=$watched targets=$targets")
        // Nothing to sync when no provider is enabled.
        if (targets.isNone()) return
        coroutineScope {
            if (targets.isTrakt) {
                launchSafely("Trakt") {
                    trakt?.syncManager?.syncSeasonWatchStatus(showTmdbId.toString(), season, watched)
                }
            }
            if (targets.isSimkl) launchSafely("Simkl") {
                trakt?.pushEpisodesToSimkl(showTmdbId, season, null, watched)
            }
            if (targets.isWeTrakr) {
                launchSafely("WeTrakr") {
                    weTrakr?.syncItems(showTmdbId, season, null, watched)
                }
            }
        }
    }

    /**
     * Sets the watched state: media servers are updated only when isMovie is true, with watched =
     * true, and WeTrakr uses the forced push variant.
     */
    override suspend fun setShowWatched(tmdbId: Int, isMovie: Boolean) {
        val targets = buildTargets()
        AppLogger.d(TAG, "setShowWatched tmdbId=$tmdbId targets=$targets")
        coroutineScope {
            if (isMovie) {
                launchSafely("Servere media") {
                    MediaServerWatchSync.markMovie(mediaServers, tmdbId, watched = true)
                }
            }
            if (targets.isTrakt) launchSafely("Trakt") {
                trakt?.pushWatchedToTrakt(tmdbId, isMovie)
            }
            // Simkl receives a MarkWatched action stamped with the current wall-clock time in
            // milliseconds, typed MOVIE or TV_SHOW from isMovie.
            if (targets.isSimkl) launchSafely("Simkl") {
                trakt?.pushToSimkl(
                    tmdbId,
                    SyncAction.MarkWatched(
                        tmdbId,
                        if (isMovie) MediaType.MOVIE else MediaType.TV_SHOW,
                        System.currentTimeMillis(),
                    ),
                )
            }
            if (targets.isWeTrakr) {
                launchSafely("WeTrakr") {
                    weTrakr?.pushWatchStatusForced(tmdbId, isMovie)
                }
            }
        }
    }

    /**
     * Clears the watched state on every target: media servers get watched = false, again only for
     * movies.
     */
    override suspend fun setMovieWatched(tmdbId: Int, isMovie: Boolean) {
        val targets = buildTargets()
        AppLogger.d(TAG, "setMovieWatched tmdbId=$tmdbId targets=$targets")
        coroutineScope {
            if (isMovie) {
                launchSafely("Servere media") {
                    MediaServerWatchSync.markMovie(mediaServers, tmdbId, watched = false)
                }
            }
            if (targets.isTrakt) launchSafely("Trakt") {
                trakt?.pushUnwatchedToTrakt(tmdbId, isMovie)
            }
            if (targets.isSimkl) launchSafely("Simkl") {
                // MarkUnwatched carries no timestamp, unlike MarkWatched in setShowWatched, and
                // WeTrakr below uses the non-forced push.
                trakt?.pushToSimkl(
                    tmdbId,
                    SyncAction.MarkUnwatched(
                        tmdbId,
                        if (isMovie) MediaType.MOVIE else MediaType.TV_SHOW,
                    ),
                )
            }
            if (targets.isWeTrakr) {
                launchSafely("WeTrakr") {
                    weTrakr?.pushWatchStatus(tmdbId, isMovie)
                }
            }
        }
    }

    /**
     * Reads settings and sign-in state at call time, so toggling a provider affects the next
     * dispatch. A null view model or null state value counts as false; for example, Trakt sync
     * enabled but isAuthenticated false yields isTrakt false.
     */
    fun buildTargets(): WatchStatusSyncTargets {
        val traktEnabled = trakt?.isSyncWatchStatusEnabled?.value == true
        val traktAuth = trakt?.isAuthenticated?.value == true
        // An unset key defaults to false, so Simkl stays off until the profile-scoped preference
        // is written.
        val simklProviderEnabled = context.profilePrefs("hegemon_sync_prefs")
            .getBoolean("simkl_provider_enabled", false)
        val simklSyncEnabled = SimklViewModel.isSyncWatchStatusEnabled(context)
        // Simkl pushes go through the Trakt view model, so it must be present.
        val simklReady = simklProviderEnabled && simklSyncEnabled && trakt != null
        val weTrakrEnabled = weTrakr?.isSyncWatchStatusEnabled?.value == true
        val weTrakrAuth = weTrakr?.isAuthenticated?.value == true
        // Positional order is Trakt, Simkl, WeTrakr, and must stay aligned with the
        // WatchStatusSyncTargets constructor.
        return WatchStatusSyncTargets(
            traktEnabled && traktAuth,
            simklReady,
            weTrakrEnabled && weTrakrAuth,
        )
    }

    // Runs one target's sync in its own coroutine and swallows its
    // exceptions, so a failing target cannot abort the others.
    private fun CoroutineScope.launchSafely(name: String, block: suspend () -> Unit) {
        // Launched in the scope of the caller's coroutineScope, so the outer method waits for it.
        launch {
            try {
                block()
            } catch (e: Exception) {
                // Only the exception message is logged, without the stack trace.
                AppLogger.w(TAG, "$name sync failed: ${e.message}")
            }
        }
    }

    companion object {
        private const val TAG = "WatchStatusSync"

        /**
         * Both view models come from the activity's ViewModelStore, so the dispatcher gets the
         * instances already held for that activity rather than new ones. With a null activity both
         * stay null, buildTargets then reports every provider off (Simkl too, since it requires
         * trakt), and only media-server sync remains.
         */
        fun create(context: Context, activity: MainActivity?): WatchStatusSyncDispatcher {
            // Any failure to obtain a view model disables that target
            // instead of failing.
            val trakt = run {
                if (activity == null) return@run null
                runCatching {
                    ViewModelProvider(
                        activity.viewModelStore,
                        activity.defaultViewModelProviderFactory,
                        activity.defaultViewModelCreationExtras,
                    )[TraktViewModel::class.java]
                }.getOrNull()
            }
            // WeTrakr needs its own factory built on the application context.
            val weTrakr = run {
                if (activity == null) return@run null
                runCatching {
                    // The factory is given the application context, not the activity.
                    val factory = WeTrakrViewModelFactory(context.applicationContext)
                    ViewModelProvider(
                        activity.viewModelStore,
                        factory,
                        activity.defaultViewModelCreationExtras,
                    )[WeTrakrViewModel::class.java]
                }.getOrNull()
            }
            // The application context is kept so the dispatcher does not hold the activity's
            // context, although the view models still live in the activity's store.
            return WatchStatusSyncDispatcher(context.applicationContext, trakt, weTrakr)
        }
    }
}
