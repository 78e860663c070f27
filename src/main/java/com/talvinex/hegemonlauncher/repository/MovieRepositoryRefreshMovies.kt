/*
 * Refreshing is handed off to fetchAndCacheMovies, and its list is returned unchanged.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

internal suspend fun MovieRepository.refreshMovies(): List<Movie> = fetchAndCacheMovies()
