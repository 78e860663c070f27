/*
 * Forwards limit, genre ids and page to the discover service and returns its result untyped.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.getMoviesForMoodGenres(limit: Int, moodGenres: List<Int>, page: Int): Any {
        return movieService.discoverService.discoverByGenres(limit, moodGenres, page)
    }
