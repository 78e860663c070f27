package com.talvinex.hegemonlauncher.ui.optimization

/**
 * Precomputed metadata for one movie, with resized image URLs
 */
data class MovieMetadata(
    val id: String,
    val title: String,
    val posterUrl: String,
    val backdropUrl: String,
    val optimizedPosterUrl: String,
    val optimizedBackdropUrl: String,
    val processedAt: Long
)
