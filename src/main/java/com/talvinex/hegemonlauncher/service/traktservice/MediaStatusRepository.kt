package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity

/**
 * Writes watch status read from Trakt into the movie table.
 */
class MediaStatusRepository(private val context: Context) {

    /**
     * An existing row keeps its metadata and only takes the Trakt progress and status; an unknown
     * id is inserted as the given (skeleton) entity.
     */
    suspend fun replaceMediaWithTraktId(entity: MovieEntity) {
        val dao = MovieDatabase.getDatabase(context).movieDao()
        if (dao.findMovieById(entity.movieId) != null) {
            dao.updateProgress(entity.movieId, entity.progress, entity.watchStatus, entity.progressUpdatedAt)
        } else {
            dao.upsertMovies(arrayListOf(entity))
        }
    }
}
