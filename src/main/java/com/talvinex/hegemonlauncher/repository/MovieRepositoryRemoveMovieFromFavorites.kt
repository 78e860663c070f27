/*
 * Marks a movie as not a favorite by writing false for its id in the profile's movie_favorites
 * preferences. It does not remove the key, and apply() saves asynchronously.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun MovieRepository.removeMovieFromFavorites(movieId: String) {
    appContext.profilePrefs("movie_favorites").edit().putBoolean(movieId, false).apply()
    AppLogger.d("Removed from favorites: $movieId")
}
