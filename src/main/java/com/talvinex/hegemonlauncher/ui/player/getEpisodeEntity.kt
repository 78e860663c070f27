/*
 * Looks up one episode by season, episode number and cleaned movie id through the episode DAO.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.database.MovieDatabase

suspend fun getEpisodeEntity(
    db: MovieDatabase,
    cleanMovieId: String,
    season: Int,
    episode: Int
) = db.episodeDao().findEpisode(season, episode, cleanMovieId)
