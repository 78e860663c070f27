/*
 * Reads a movie's favorite flag from the "movie_favorites" preferences, false when absent.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.profile.profilePrefs

fun MovieRepository.isMovieFavoriteInPrefs(movieId: String): Boolean =
    appContext.profilePrefs("movie_favorites").getBoolean(movieId, false)
