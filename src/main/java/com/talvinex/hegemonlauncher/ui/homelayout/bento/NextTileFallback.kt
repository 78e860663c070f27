package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Fallback: TV airing today, then upcoming movies releasing from today on, sorted by release date. */
internal suspend fun nextTileFallback(service: MovieService): List<Movie> {
    // ISO dates compare correctly as strings, so >= today keeps today's releases and later ones.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val tv = service.tvShowListsService.getAiringTodayTvSeries(1, 6)
    val movies = service.movieListsService.getUpcomingMovies(1, 12)
        .filter { it.releaseDate >= today }
        .sortedBy { it.releaseDate }
    // Shows come first and unsorted; only the movies are filtered and sorted.
    return tv + movies
}
