/*
 * Runs the fullscreen player and its Up Next hand-off. PlayerScreen reads the stored runtime and
 * progress for the movie or episode from MovieDatabase, then passes them and its overlay flags to
 * PlayerUI. The next-episode callback runs playNextEpisode in the screen's coroutine scope. That
 * function finds the next episode and its first addon stream, starts a new PlayerActivity, and
 * only then calls onBack to close the current player.
 */
package com.talvinex.hegemonlauncher.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.AddonClient
import com.talvinex.hegemonlauncher.data.addon.AddonRepository
import com.talvinex.hegemonlauncher.data.addon.getStreamsForEpisode
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.repository.getExternalIdsBody
import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper
import kotlinx.coroutines.launch
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.ui.player.PlayerUI
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Fullscreen player: loads the stored runtime and playback progress of the
 * movie or episode, then renders the player UI.
 */
@Composable
fun PlayerScreen(
    streamUrl: String,
    streamTitle: String,
    title: String,
    year: String,
    poster: String,
    movieId: String,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    imdbId: String,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val playerViewModel: PlayerViewModel = viewModel()
    var runtime by remember { mutableStateOf<Int?>(null) }
    var initialProgressPercent by remember { mutableStateOf<Double>(0.0) }
    // The player's overlays are toggled from its controls; this screen only holds their state.
    var showSubtitleOverlay by remember { mutableStateOf(false) }
    var showAudioOverlay by remember { mutableStateOf(false) }
    var showSubtitleSyncOverlay by remember { mutableStateOf(false) }
    var showInfoOverlay by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Keyed on movieId, season and episode, so the lookup runs again when any of them changes; a
    // change in isMovie alone does not restart it.
    LaunchedEffect(movieId, season, episode) {
        try {
            val database = MovieDatabase.getDatabase(context)
            if (isMovie) {
                runtime = database.movieDao().getMovieWithDetails(movieId)?.second?.runtime
                // A movie with no stored row starts at 0.0, so playback begins from the start.
                initialProgressPercent = database.movieDao().getMovieByTmdbId(movieId)?.progress ?: 0.0
            } else {
                // Episodes are stored under the show's bare TMDB id, e.g. "42" (the player and the syncs write it so).
                val entity = database.episodeDao().findEpisode(
                    season = season, episode = episode, showId = movieId.removePrefix("tv_"),
                )
                runtime = entity?.runtime
                initialProgressPercent = entity?.progress ?: 0.0
            }
        } catch (e: Exception) {
            AppLogger.e("PlayerScreen", "Failed to load playback state", e)
            runtime = null
            initialProgressPercent = 0.0
        }
    }

    // Arguments are positional, so their order must match PlayerUI's parameters. An empty imdbId
    // becomes null, but a blank one is passed as is.
    PlayerUI(
        playerViewModel,
        streamUrl, null, null, false, streamTitle, title, year, poster, poster, null, null, null,
        runtime, null, initialProgressPercent, isMovie, imdbId.ifEmpty { null }, null, movieId, season, episode, null,
        onBack, { scope.launch { playNextEpisode(context, movieId, imdbId, season, episode, onBack) } }, {}, {}, {},
        showSubtitleOverlay, { showSubtitleOverlay = it }, showAudioOverlay, { showAudioOverlay = it },
        showSubtitleSyncOverlay, { showSubtitleSyncOverlay = it }, false, showInfoOverlay, { showInfoOverlay = it },
    )
}

/**
 * Up Next / autoplay in this player: the show's next episode (TMDB), its first stream from the enabled addons,
 * played in a new player with the same extras; nothing happens when either is missing.
 */
internal suspend fun playNextEpisode(context: Context, movieId: String, imdbId: String, season: Int, episode: Int, onBack: () -> Unit) {
    // Normalizes the id to the "tv_" form whether or not it already has the prefix, e.g. "42" and
    // "tv_42" both become "tv_42"; with no next episode the function returns.
    val next = EpisodeNavigationHelper(context).getNextEpisode("tv_" + movieId.removePrefix("tv_"), season, episode) ?: return
    // The return inside ifBlank leaves playNextEpisode entirely when no IMDb id can be found for
    // the show.
    val showImdbId = imdbId.ifBlank { MovieRepository(context).getExternalIdsBody(movieId.removePrefix("tv_"), false)?.imdbId ?: return }
    val addons = AddonRepository(AddonDatabase.getDatabase(context).stremioAddonDao(), AddonClient(), SettingsDataStore.getInstance(context))
    // Only the first stream returned by the enabled addons is used, and nothing plays if the list
    // is empty.
    val stream = addons.getStreamsForEpisode(showImdbId, next.season, next.episode, null, null).firstOrNull() ?: return
    AppLogger.d("PlayerScreen", "Up next: S${next.season}E${next.episode} from ${stream.addonName}")
    // The context must be the hosting Activity, since its intent supplies the extras. The putExtra
    // calls come after putExtras, so they overwrite the copied stream_url, season and episode.
    context.startActivity(Intent(context, PlayerActivity::class.java).putExtras((context as Activity).intent)
        .putExtra("stream_url", stream.url).putExtra("season", next.season).putExtra("episode", next.episode))
    // Runs only after the new player has been started, so the current screen closes once its
    // replacement is on the way.
    onBack()
}
