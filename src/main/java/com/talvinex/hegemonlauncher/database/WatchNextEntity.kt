/*
 * Holds a watch-next record: movie id, optional season and episode, progress, owner and
 * timestamps.
 */
package com.talvinex.hegemonlauncher.database

data class WatchNextEntity(
    val movieId: String,

    val season: Int?,

    val episode: Int?,

    val progress: Double,

    val sortedAt: Long,

    val owner: String,

    val remoteUpdatedAt: Long,
)
