package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * A movie with no stored entry counts as not a favourite.
 */
fun MovieRepository.isMovieFavoriteInPrefs(movieId: String): Boolean =
    profilePrefs(context, "movie_favorites").getBoolean(movieId, false)
