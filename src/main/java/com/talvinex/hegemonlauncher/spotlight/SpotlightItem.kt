package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Single hero card in the Spotlight carousel.
 *
 * [source] is the source the card came from. [priorityScore] is its rank
 * score. [sourceLabel] is an optional human-readable reason this card was
 * picked. [daysUntilEpisode] is an optional day count until an episode airs;
 * null when not applicable.
 */
data class SpotlightItem(
    val movie: Movie,
    val source: SpotlightSourceType,
    val priorityScore: Int,
    val sourceLabel: String? = null,
    val daysUntilEpisode: Int? = null,
) {
    /**
     * Prefers the TMDB id and falls back to movie.id when externalIds or tmdbId is null.
     */
    val externalId: String get() = movie.externalIds?.tmdbId ?: movie.id

    fun withPriorityScore(score: Int): SpotlightItem = copy(priorityScore = score)
}
