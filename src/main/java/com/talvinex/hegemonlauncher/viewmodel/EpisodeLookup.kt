package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.database.MovieDatabase

/**
 * Retrieve a local episode entity for the given TV coordinates.
 */
internal suspend fun findEpisodeEntity(
    db: MovieDatabase,
    showTmdbId: String,
    seasonNumber: Int,
    episodeNumber: Int,
) = db.episodeDao().findEpisode(seasonNumber, episodeNumber, showTmdbId)
