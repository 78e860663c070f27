package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail

/** The short TMDB lists the bento home tiles show (trending, upcoming), read through [MovieRepository]. */
class TmdbRepository private constructor(context: Context) {
    private val movieRepository = MovieRepository(context.applicationContext ?: context)

    suspend fun trending(): List<Movie> = movieRepository.getTrendingMovies(LIST_SIZE)

    suspend fun upcoming(): List<Movie> = movieRepository.upcomingMoviesPage(1, LIST_SIZE)

    /** Title-level detail (backdrop, overview) for the stream picker; an episode shows its series' detail. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getDetail(movieId: String, isMovie: Boolean, season: Int, episode: Int): MovieDetail? =
        movieRepository.getMovieDetails(movieId, isMovie)

    companion object {
        private const val LIST_SIZE = 20

        @Volatile
        private var instance: TmdbRepository? = null

        fun getInstance(context: Context): TmdbRepository =
            instance ?: synchronized(this) { instance ?: TmdbRepository(context).also { instance = it } }
    }
}
