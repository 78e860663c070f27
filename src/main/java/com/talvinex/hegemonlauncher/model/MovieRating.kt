package com.talvinex.hegemonlauncher.model

/**
 * Represents an external rating for a piece of content
 */
data class MovieRating(
    val source: String,
    val value: String,
    val maxValue: Double,
    val votes: String? = null
) {
    // TMDB rating on a 10-point scale
    constructor(value: String) : this(
        source = "TMDB",
        value = value,
        maxValue = 10.0,
        votes = null
    )
}
