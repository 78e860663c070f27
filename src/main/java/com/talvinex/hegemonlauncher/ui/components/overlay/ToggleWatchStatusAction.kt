/*
 * Toggles the watch status of whatever the overlay shows, choosing the episode, season or movie
 * path from the flags. Episodes and seasons go through a new EpisodeWatchStatusViewModel with the
 * sync dispatcher attached as its listener before any change is made. Movies go through the given
 * movieViewModel, and the code waits for the change before refreshing the card on the home screen.
 * Exceptions other than cancellation are logged and not rethrown.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.EpisodeWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

object ToggleWatchStatusAction {

    suspend fun toggleWatchStatusAction(
        mainActivity: MainActivity?,
        isEpisode: Boolean,
        context: Context,
        watchStatusSyncDispatcher: WatchStatusSyncDispatcher,
        movieId: String,
        isSeason: Boolean,
        meta: OverlayMetadataRegistry.Metadata?,
        movieViewModel: MovieWatchStatusViewModel,
        isMovie: Boolean
    ) {
        try {
            // A missing activity or a failed ViewModelProvider lookup yields null instead of
            // aborting the toggle.
            val traktViewModel = try {
                mainActivity?.let { activity ->
                    androidx.lifecycle.ViewModelProvider(activity).get(TraktViewModel::class.java)
                }
            } catch (e: Throwable) {
                null
            }
            // Comparing with true treats a null view model or a null flag value as disabled.
            val traktEnabled = traktViewModel?.isSyncWatchStatusEnabled?.value == true
            val wetrakrViewModel = try {
                mainActivity?.let { activity ->
                    androidx.lifecycle.ViewModelProvider(activity, com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModelFactory(context.applicationContext))
                        .get(WeTrakrViewModel::class.java)
                }
            } catch (e: Throwable) {
                null
            }
            val wetrakrEnabled = wetrakrViewModel?.isSyncWatchStatusEnabled?.value == true

            if (isEpisode) {
                val episodeViewModel = EpisodeWatchStatusViewModel(context)
                episodeViewModel.setWatchStatusChangeListener(watchStatusSyncDispatcher)
                val currentStatus = episodeViewModel.getWatchStatus(movieId)
                episodeViewModel.toggleWatchStatus(movieId)

                delay(100)

                return
            }

            if (isSeason) {
                // "season_3" gives 3, and a suffix that is not a number gives null, which returns
                // with nothing changed.
                val seasonNumber = movieId.removePrefix("season_").toIntOrNull()
                val showTmdbId = meta?.showTmdbId
                if (seasonNumber == null || showTmdbId == null) return

                val episodeDao = com.talvinex.hegemonlauncher.database.MovieDatabase.getDatabase(context).episodeDao()
                // The DAO is queried with the "tv_" prefix removed, while markSeasonWatchStatus
                // below gets the full id; first() takes one snapshot of the season.
                val episodes = episodeDao.observeSeason(seasonNumber, showTmdbId.removePrefix("tv_")).first()
                if (episodes.isEmpty()) return

                // With 10 episodes, 4 watched gives 8 < 10, so the season is marked watched; 5
                // watched gives 10 < 10, false, so it is marked unwatched.
                val watchedCount = episodes.count {
                    com.talvinex.hegemonlauncher.model.WatchStatus.fromString(it.watchStatus) == com.talvinex.hegemonlauncher.model.WatchStatus.WATCHED
                }
                // Mark the season watched unless at least half of it already is
                val mark = watchedCount * 2 < episodes.size

                val episodeViewModel = EpisodeWatchStatusViewModel(context)
                episodeViewModel.setWatchStatusChangeListener(watchStatusSyncDispatcher)
                episodeViewModel.markSeasonWatchStatus(showTmdbId, seasonNumber, mark)

                return
            }

            val currentStatus = movieViewModel.getWatchStatus(movieId)
            movieViewModel.toggleWatchStatus(movieId)
            // Suspends until the observed status differs from the value read before the toggle; if
            // the flow ends first, first() throws NoSuchElementException, which the catch logs.
            val newStatus = movieViewModel.observeWatchStatus(movieId).first { it != currentStatus }

            // The card refresh runs only after the new status has shown up in the flow.
            val leanbackAdapter = LeanbackRowAdapter.getAdapterForScreen("home")
            leanbackAdapter.refreshMovieCard(context.applicationContext, movieId, false)
        } catch (e: Exception) {
            // Rethrowing cancellation lets coroutine cancellation propagate instead of being
            // logged as a failure.
            if (e is CancellationException) throw e
            AppLogger.w("ToggleWatchStatusAction", "Toggling the watch status of $movieId failed", e)
        }
    }
}
