package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.MainActivity

class PlaybackLauncher(
    seriesId: String,
    val context: Context,
    val movie: Movie,
    val movieDetailState: State<MovieDetail?>
) : (String, Int, Int, String, String, String?) -> Unit {
    override fun invoke(seriesId: String, seasonNumber: Int, episodeNumber: Int, episodeName: String, premiered: String, audioLang: String?) {
        (context as? MainActivity)?.let { mainActivity ->
            val detail = movieDetailState.value
            // The id from the loaded detail wins. If the detail is still null or has no id, the id
            // on movie is used.
            val imdbId = detail?.movie?.externalIds?.imdbId ?: movie.externalIds?.imdbId ?: ""

            // Title, year and original title always come from movie. Only the season, episode and
            // audio language come from the arguments.
            mainActivity.showStreamWithDefaults(
                imdbId = imdbId,
                title = movie.title,
                year = movie.year,
                isMovie = false,
                season = seasonNumber,
                episode = episodeNumber,
                originalTitle = movie.originalTitle,
                audioLanguage = audioLang
            )
        }
    }
}
