/*
 * Turns a selected title into a subtitle for a person's credits. It asks the view model for the
 * acting role, director or writer credit on that title, pairs it with a localized section label
 * and writes formatMovieLabel's result into the shared subtitle state, which Compose readers
 * observe.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

/**
 * kind is read on every invoke, and any value other than 0, 1 or 2 falls to the writing branch, so
 * 3 and -1 both look up the writer.
 */
internal class MovieSubtitleUpdater(
    private val viewModel: PersonDetailViewModel,
    private val context: Context,
    private val subtitleState: MutableState<String>,
    private val kind: Int
) : (Movie) -> Unit {

    override fun invoke(movie: Movie) {
        // For 0 and 1 the kind alone picks the movie or TV lookup; for the rest movie.isMovie
        // decides. TV entries carry a "tv_" id, and the TV lookups take the bare id.
        when (kind) {
            0 -> {
                val role = viewModel.getActingRoleForMovie(movie.id)
                val label = context.getString(R.string.movies)
                subtitleState.value = formatMovieLabel(movie, label, role)
            }
            1 -> {
                // removePrefix leaves an id without the prefix unchanged, so an id lacking tv_
                // still reaches the TV lookup as it is.
                val role = viewModel.getActingRoleForTvShow(movie.id.removePrefix("tv_"))
                val label = context.getString(R.string.tv_shows)
                subtitleState.value = formatMovieLabel(movie, label, role)
            }
            // Here the looked-up director value goes third and the localized directing text
            // second, the same role and label order the other branches pass to formatMovieLabel.
            2 -> {
                val label = if (movie.isMovie) {
                    viewModel.getDirectorForMovie(movie.id)
                } else {
                    viewModel.getDirectorForTvShow(movie.id.removePrefix("tv_"))
                }
                val defaultLabel = context.getString(R.string.directing)
                subtitleState.value = formatMovieLabel(movie, defaultLabel, label)
            }
            else -> {
                val role = if (movie.isMovie) {
                    viewModel.getWriterForMovie(movie.id)
                } else {
                    viewModel.getWriterForTvShow(movie.id.removePrefix("tv_"))
                }
                val label = context.getString(R.string.writing)
                subtitleState.value = formatMovieLabel(movie, label, role)
            }
        }
    }
}
