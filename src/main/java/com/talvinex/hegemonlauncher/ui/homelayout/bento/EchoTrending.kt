package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService

/** Trending movies interleaved one by one with TV shows, a page of 8 each. */
internal suspend fun echoTrending(service: MovieService): List<Movie> {
    val movies = service.movieListsService.getTrendingMoviesDay(1, 8)
    val tv = service.getTvShowList(1, 8)
    val longest = maxOf(movies.size, tv.size)
    return buildList {
        // Alternates movie then show. After the shorter list ends, the longer one continues alone:
        // 8 movies and 5 shows give 13 items.
        for (i in 0 until longest) {
            movies.getOrNull(i)?.let { add(it) }
            tv.getOrNull(i)?.let { add(it) }
        }
    }
}
