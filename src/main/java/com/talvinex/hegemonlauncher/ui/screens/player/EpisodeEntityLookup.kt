/*
 * Fetches one episode through the episode DAO, passing season and episode before the movie id.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.database.MovieDatabase

private suspend fun episodeEntityLookup(db: MovieDatabase, cleanMovieId: String, season: Int, episode: Int) =
    db.episodeDao().findEpisode(season, episode, cleanMovieId)
