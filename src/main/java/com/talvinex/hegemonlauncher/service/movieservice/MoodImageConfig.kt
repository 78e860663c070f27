/*
 * Holds one mood's backdrop image, chosen for the current week of the year.
 */
package com.talvinex.hegemonlauncher.service.movieservice

/**
 * backdropIndex is the index actually used, capped at the last available backdrop.
 */
data class MoodImageConfig(
    val mood: String,
    val movieId: Int,
    val backdropUrl: String,
    val backdropIndex: Int,
    val weekNumber: Int
)
