package com.talvinex.hegemonlauncher.ui.fragments

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopupController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import java.util.Locale

// Shared by two callbacks: id 0 refreshes the HomeFragment spotlight state; any other id fills
// the StreamingProvidersViewModel and opens its dialog. Each state holds a different value per id.
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class HomeMovieStateUpdater(private val _owner: Any, private val _s_titleOrSpotlightExpanded: MutableState<Any?>, private val _s_yearOrStreamingId: MutableState<Any?>, private val _s_languageOrIsMovie: MutableState<Any?>, private val _s_isTvShowOrTitle: MutableState<Any?>, private val _s_movieIdOrYear: MutableState<Any?>, private val _s_trailerKeyOrOverview: MutableState<Any?>, private val _s_trailerOpenOrFocusId: MutableState<Any?>, private val _id: Int) : Function2<Movie, MovieDetail?, Unit> {
    override fun invoke(p1: Movie, p2: MovieDetail?) {
        when (_id) { 0 -> {
        val fragment = _owner as HomeFragment
        AppLogger.i(fragment.logTag(), "Movie state updated: ${p1.title}")

        // Save the trailer popup's focus before the spotlight state changes.
        TrailerPopupController.saveFocus()

        // Actualizează state-ul local
        _s_titleOrSpotlightExpanded.value = p1.title
        // Anul: din releaseDate, apoi din detalii, altfel 0.
        _s_yearOrStreamingId.value = p1.releaseDate.take(4).toIntOrNull()
            ?: p2?.releaseYear
            ?: p2?.movie?.releaseDate?.take(4)?.toIntOrNull()
            ?: 0

        _s_languageOrIsMovie.value = Locale.getDefault().language
        // Titles not flagged as movies are TV shows; their ids may lack the "tv_" prefix.
        _s_isTvShowOrTitle.value = !p1.isMovie
        _s_movieIdOrYear.value = p1.id
        _s_trailerKeyOrOverview.value = p1.trailerKey ?: p2?.movie?.trailerKey
        _s_trailerOpenOrFocusId.value = true

        // Both casts read values set above in this branch: a String and an Int year.
        AppLogger.d(fragment.logTag(), "Spotlight refresh triggered for: ${_s_titleOrSpotlightExpanded.value as String}, year: ${(_s_yearOrStreamingId.value as Number).toInt()}")
        }
        else -> {
        val viewModel = _owner as StreamingProvidersViewModel
        // The view model is reset before updateWithDefaults fills it for this title.
        viewModel.reset()
        // TV ids get exactly one "tv_" prefix: "123" becomes "tv_123" and "tv_123" stays as it is.
        // Movie ids are left unchanged.
        val streamingId = if (!p1.isMovie) {
            if (p1.id.startsWith("tv_")) p1.id else "tv_${p1.id}"
        } else {
            p1.id
        }
        _s_yearOrStreamingId.value = streamingId
        _s_languageOrIsMovie.value = p1.isMovie
        _s_isTvShowOrTitle.value = p1.title
        _s_movieIdOrYear.value = p1.releaseDate.take(4)
        _s_trailerKeyOrOverview.value = p1.overview

        // Keep the spotlight play action when it holds focus; otherwise use the header play button.
        _s_trailerOpenOrFocusId.value = if (!(_s_titleOrSpotlightExpanded.value as Boolean) &&
            HomeLayoutMode.current().showsSpotlight() &&
            TVFocusManager.getInstance().currentFocusId() == "spotlight_action_play"
        ) "spotlight_action_play" else "header_play_button"

        // Each cast reads back a value written just above.
        viewModel.updateWithDefaults(
            tmdbId = _s_yearOrStreamingId.value as String,
            isMovie = _s_languageOrIsMovie.value as Boolean,
            title = _s_isTvShowOrTitle.value as String,
            year = _s_movieIdOrYear.value as String,
            description = _s_trailerKeyOrOverview.value as String?
        )
        viewModel.showDialog()
        }
        }
    }
}
