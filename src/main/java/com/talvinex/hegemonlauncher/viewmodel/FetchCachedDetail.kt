/*
 * Reads a movie's cached entry by ID through the view model's movie repository.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun fetchCachedDetail(
    model: SpotlightViewModel,
    movieId: String,
) = model.movieRepository.getCachedList(movieId)
