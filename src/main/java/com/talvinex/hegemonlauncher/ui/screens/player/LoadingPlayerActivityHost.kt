package com.talvinex.hegemonlauncher.ui.screens.player

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.theme.HegemonLauncherTheme

/**
 * Shows a loading screen with movie backdrop/logo, then launches PlayerActivity.
 */
class LoadingPlayerActivity : ComponentActivity() {

    /**
     * Reads the playback extras, shows the loading screen, and passes its launch action everything
     * PlayerActivity needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val backdropUrl = intent.getStringExtra(EXTRA_BACKDROP_URL)
        val logoUrl = intent.getStringExtra(EXTRA_LOGO_URL)
        val streamUrl = intent.getStringExtra(EXTRA_STREAM_URL)
        val title = intent.getStringExtra(EXTRA_TITLE)
        // Missing movie, IMDb, year and poster extras become empty strings. Backdrop, logo and
        // title stay nullable.
        val movieId = intent.getStringExtra(EXTRA_MOVIE_ID) ?: ""
        // Without these extras, the content counts as a movie at season 1, episode 1.
        val isMovie = intent.getBooleanExtra(EXTRA_IS_MOVIE, true)
        val season = intent.getIntExtra(EXTRA_SEASON, 1)
        val episode = intent.getIntExtra(EXTRA_EPISODE, 1)
        val imdbId = intent.getStringExtra(EXTRA_IMDB_ID) ?: ""
        val year = intent.getStringExtra(EXTRA_YEAR) ?: ""
        val poster = intent.getStringExtra(EXTRA_POSTER) ?: ""

        // Without a stream URL nothing can play, so the activity closes before any content is set.
        if (streamUrl == null) {
            finish()
            return
        }

        setContent {
            HegemonLauncherTheme(false) {
                // A change in any extra, or in the activity, rebuilds the launch action.
                val onReady = remember(streamUrl, this, title, movieId, isMovie, season, episode, imdbId, year, poster) {
                    LoadingPlayerLaunchAction(streamUrl, this, title, movieId, isMovie, season, episode, imdbId, year, poster)
                }
                LoadingPlayerScreen(backdropUrl, logoUrl) { onReady.invoke() }
            }
        }
    }

    companion object {
        private const val TAG = "LoadingPlayer"
        const val EXTRA_BACKDROP_URL = "backdrop_url"
        const val EXTRA_LOGO_URL = "logo_url"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_MOVIE_ID = "movie_id"
        const val EXTRA_IS_MOVIE = "is_movie"
        const val EXTRA_SEASON = "season"
        const val EXTRA_EPISODE = "episode"
        const val EXTRA_IMDB_ID = "imdb_id"
        const val EXTRA_YEAR = "year"
        const val EXTRA_POSTER = "poster"
    }
}
