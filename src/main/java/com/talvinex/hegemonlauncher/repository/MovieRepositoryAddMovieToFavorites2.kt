package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.profile.profilePrefs

private suspend fun MovieRepository.`addMovieToFavorites$body`(movieId: String) {
    // Each favorite is a boolean keyed by movie id; apply() writes asynchronously.
    profilePrefs(context, "movie_favorites").edit().putBoolean(movieId, true).apply()
}
