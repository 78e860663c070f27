/*
 * Fills detailsById for the movie in the viewport so the hero has a backdrop. It returns early
 * when there is no movie, when the hero is NONE, or when a non-blank backdrop is already stored.
 * runCatching turns repository exceptions into null.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import kotlinx.coroutines.delay

// Looks up cached details first; if they lack a backdrop, waits briefly
// and then fetches the full details from the repository.
internal suspend fun prefetchHeroDetails(
    hero: DiscoverHero,
    detailsById: MutableMap<String, MovieDetail>,
    movieRepository: MovieRepository,
    movieInViewport: MutableState<Movie?>
) {
    val movie = movieInViewport.value ?: return
    if (hero == DiscoverHero.NONE) return
    if (!detailsById[movie.id]?.backdropUrl.isNullOrBlank()) return

    val cached = runCatching { movieRepository.getCachedList(movie.id) }.getOrNull()
    if (cached != null && !cached.backdropUrl.isNullOrBlank()) {
        detailsById[movie.id] = cached
        return
    }

    delay(300)

    // If the full fetch fails or returns null, this falls back to the cached entry, which may lack
    // a backdrop; if both are null, nothing is stored.
    val detail = runCatching {
        movieRepository.getMovieDetailsForTitle(movie.id, movie.isSeries)
    }.getOrNull() ?: cached
    if (detail != null) {
        detailsById[movie.id] = detail
    }
}
