package com.talvinex.hegemonlauncher.sync.models

/** A rating (1..10) a provider holds for a title; [ratedAt] is epoch millis. */
data class RatingItem(
    val tmdbId: Int,
    val mediaType: MediaType,
    val rating: Int,
    val ratedAt: Long,
    val providerName: String? = null,
)
