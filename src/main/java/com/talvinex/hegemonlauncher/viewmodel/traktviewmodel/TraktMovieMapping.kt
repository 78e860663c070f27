package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.service.traktservice.TraktMovie

/** Maps a Trakt movie to a Movie, or null when it has no TMDB id. */
internal fun TraktMovie.toMovie(): Movie? {
    val tmdbId = ids.tmdb ?: return null
    return Movie(
        id = tmdbId.toString(),
        title = title,
        overview = overview ?: "",
        releaseDate = year?.toString() ?: "",
        rating = rating?.toDouble() ?: 0.0,
        source = MovieSource.TRAKT
    )
}
