/*
 * Preloads logos for the four slides from the debounced index onward, wrapping past the end. It
 * uses only details the repository has cached. Any throwable ends the loop and is swallowed, so
 * the later slides are skipped.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme

internal suspend fun prefetchLogos(context: Context, movies: List<Movie>, debouncedSlideIndexState: MutableState<Int>) = try {
    val repository: MovieRepository = (MovieRepository(context.applicationContext))
    (0 until 4).forEach { i ->
        val id: String = (movies.get((debouncedSlideIndexState.value + i) % movies.size).id)
        // With 3 movies and index 2, this visits 2, 0, 1, 2, so short lists repeat slides; a null
        // detail skips that slide.
        val detail: MovieDetail? = (repository.getCachedList(id))
        val logoPath: String? = detail?.logoPath
        if (!((logoPath == null) || (logoPath.isBlank()))) {
            CinematicSpotlightTheme.preloadLogo(context, logoPath)
        }
    }
} catch (e: Throwable) {
}
