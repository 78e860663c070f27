/*
 * Pairs a movie id with its last fanart attempt time, which may be null.
 */
package com.talvinex.hegemonlauncher.database

data class FanartAttemptRow(
    val movieId: String,
    val lastFanartAttemptAt: Long?
)
