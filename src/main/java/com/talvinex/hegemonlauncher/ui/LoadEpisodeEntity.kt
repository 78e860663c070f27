package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.database.MovieDatabase

/** Loads the stored episode entity for the given season and episode number. */
internal suspend fun loadEpisodeEntity(
    db: MovieDatabase,
    cleanMovieId: String,
    season: Int,
    episode: Int,
) = db.episodeDao().findEpisode(season, episode, cleanMovieId)
