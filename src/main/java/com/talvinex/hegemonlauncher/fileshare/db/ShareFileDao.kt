package com.talvinex.hegemonlauncher.fileshare.db

import kotlinx.coroutines.flow.Flow

/**
 * share_files rows are keyed by connection id plus path; findByTmdbId (movies) and findEpisode
 * filter by tmdbId.
 */
interface ShareFileDao {
    suspend fun deleteByConnection(connectionId: String)

    suspend fun findFile(connectionId: String, path: String): ShareFileEntity?

    fun observeFiles(connectionId: String): Flow<List<ShareFileEntity>>

    suspend fun findByConnection(connectionId: String): List<ShareFileEntity>

    suspend fun findByTmdbId(tmdbId: Int): List<ShareFileEntity>

    suspend fun findEpisode(tmdbId: Int, season: Int, episode: Int): List<ShareFileEntity>

    suspend fun upsertFiles(files: List<ShareFileEntity>)

    suspend fun deleteByPaths(connectionId: String, paths: List<String>)
}
