/*
 * Clears the repository's movie cache and passes back its Boolean result.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun SpotlightViewModel.clearMovieCacheResult(): Boolean = movieRepository.clearMovieCache()
