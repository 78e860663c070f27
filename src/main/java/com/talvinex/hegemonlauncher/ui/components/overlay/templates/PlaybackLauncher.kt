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

            // Title and year always come from movie; the season and episode come from the arguments
            // (the stream picker has no slot for the original title or audio language).
            mainActivity.showStreamWithDefaults(
                imdbId = imdbId,
                movieId = seriesId,
                title = movie.title,
                year = movie.year,
                isMovie = false,
                seriesSeason = seasonNumber,
                seriesEpisode = episodeNumber
            )
        }
    }
}
