/*
 * Narrows the discover screen's movie list by each secondary criterion in turn, so every criterion
 * filters what the one before it kept. It then enriches the survivors from TMDB and writes the
 * list and its size back to the UI state in a single update. It works on a snapshot of the list
 * taken at the start, so that final write replaces whatever the movie list holds by the time it
 * finishes. Network lookups run on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun DiscoverViewModel.applySecondaryCriteriaFilters() {
        val state = uiStateMutable.value
        var filteredMovies = state.movies
        val criteria = state.secondaryCriteria
        // With no criteria, the unchanged list is republished and no enrichment is done.
        if (criteria.isEmpty()) {
            uiStateMutable.update { it.copy(movies = filteredMovies, resultCount = filteredMovies.size) }
            return
        }
        for (criterion in criteria) {
            when (criterion.type) {
                SecondaryCriterionType.YEAR_RANGE -> {
                    // Blank or non-numeric bounds open up the range, for example "2015" with an
                    // empty end gives 2015..9999.
                    val yearStart = criterion.valueFrom.toIntOrNull() ?: 0
                    val yearEnd = criterion.valueTo.toIntOrNull() ?: 9999
                    // Swapped bounds still work, for example "2020" to "2010" becomes 2010..2020.
                    val minYear = minOf(yearStart, yearEnd)
                    val maxYear = maxOf(yearStart, yearEnd)
                    filteredMovies = filteredMovies.filter { movie ->
                        val year = getReleaseYear(movie)
                        year in minYear..maxYear
                    }
                }
                SecondaryCriterionType.RATING_RANGE -> {
                    // Missing rating bounds default to the full 0 to 10 scale.
                    val ratingStart = criterion.valueFrom.toFloatOrNull() ?: 0f
                    val ratingEnd = criterion.valueTo.toFloatOrNull() ?: 10f
                    val minRating = minOf(ratingStart, ratingEnd)
                    val maxRating = maxOf(ratingStart, ratingEnd)
                    filteredMovies = filteredMovies.filter { movie ->
                        val rating = getRating(movie)
                        rating in minRating..maxRating
                    }
                }
                SecondaryCriterionType.GENRE -> {
                    val genreName = criterion.value
                    // The content type is read from the current state, not the snapshot taken
                    // above.
                    val allGenresMap = if (uiStateMutable.value.contentType == ContentType.MOVIES) {
                        getMovieGenreIdMap()
                    } else {
                        getTvGenreIdMap()
                    }
                    // An unknown genre name skips only this criterion, and the movies stay as they
                    // are.
                    val genreId = allGenresMap[genreName] ?: continue
                    // Movies that carry no genre ids have to be looked up before they can be matched
                    val moviesWithGenre = filteredMovies.filter { it.genres?.isNotEmpty() == true }
                    val moviesWithoutGenre = filteredMovies.filter { it.genres.isNullOrEmpty() }
                    val filteredFromTrakt = if (moviesWithGenre.isNotEmpty()) {
                        moviesWithGenre.filter { movie -> movie.genres?.contains(genreId) == true }
                    } else {
                        emptyList()
                    }
                    val enrichedFromTrakt = if (moviesWithoutGenre.isNotEmpty()) {
                        withContext(AppDispatchers.IO) {
                            moviesWithoutGenre.map { movie -> enrichMovieWithTMDB(movie) }
                                .filter { movie -> movie.genres?.contains(genreId) == true }
                        }
                    } else {
                        emptyList()
                    }
                    // Movies that already had genres come first, ahead of the enriched ones, so
                    // the original order is not kept across the two groups.
                    filteredMovies = filteredFromTrakt + enrichedFromTrakt
                }
                SecondaryCriterionType.CERTIFICATION -> {}
                SecondaryCriterionType.RUNTIME_RANGE -> {
                    val runtimeStart = criterion.valueFrom.toIntOrNull() ?: 0
                    // Without an upper bound, the range runs to Int.MAX_VALUE.
                    val runtimeEnd = criterion.valueTo.toIntOrNull() ?: Int.MAX_VALUE
                    val minRuntime = minOf(runtimeStart, runtimeEnd)
                    val maxRuntime = maxOf(runtimeStart, runtimeEnd)
                    filteredMovies = withContext(AppDispatchers.IO) {
                        filteredMovies.filter { movie ->
                            (movie.runtime ?: 0) in minRuntime..maxRuntime
                        }
                    }
                }
            }
        }
        // Every remaining movie is enriched, including ones already enriched by a genre criterion.
        filteredMovies = withContext(AppDispatchers.IO) {
            filteredMovies.map { movie -> enrichMovieWithTMDB(movie) }
        }
        uiStateMutable.update { it.copy(movies = filteredMovies, resultCount = filteredMovies.size) }
    }
