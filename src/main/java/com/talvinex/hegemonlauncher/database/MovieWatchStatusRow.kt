/*
 * Pairs a movieId with a watch status that may be null.
 */
package com.talvinex.hegemonlauncher.database

data class MovieWatchStatusRow(
    val movieId: String,
    val watchStatus: String?
)
