package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Guarda en caché la lista de películas "En cartelera"
 */
class NowPlayingMoviesSaver(private val repository: MovieRepository) {

    /**
     * Saves the list exactly as given through the repository's cache manager.
     */
    suspend operator fun invoke(movies: List<Movie>) {
        repository.cacheManager.saveNowPlayingMovies(movies)
    }
}
