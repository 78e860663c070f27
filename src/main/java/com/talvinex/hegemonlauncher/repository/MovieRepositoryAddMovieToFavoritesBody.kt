/*
 * Stores true under the movie id in the movie_favorites profile preferences.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.profile.profilePrefs

internal suspend fun MovieRepository.addMovieToFavoritesBody(movieId: String) {
    appContext.profilePrefs("movie_favorites").edit().putBoolean(movieId, true).apply()
}
