package com.talvinex.hegemonlauncher.recommendation

/**
 * Local taste model: genre/actor/director/language/decade weights.
 */
data class TasteProfile(
    /** genreId -> weight. */
    val genres: Map<Int, Float>,
    /** TMDB person id -> affinity. */
    val actors: Map<Int, PersonAffinity>,
    /** Director name -> weight. */
    val directors: Map<String, Float>,
    /** Original language -> weight. */
    val languages: Map<String, Float>,
    /** Decade (e.g. 1990) -> weight. */
    val decades: Map<Int, Float>,
    /** Number of signals behind the profile. */
    val sampleSize: Int,
    /** Profile fingerprint. */
    val signature: String,
) {
    /** Cold start: not enough history to personalize (< COLD_START_THRESHOLD events). */
    val isColdStart: Boolean get() = sampleSize < COLD_START_THRESHOLD

    /**
     * Top [n] actors to search filmography for: predominant (appearances >= 2) and liked
     * (weight > 0), sorted by weight.
     */
    fun predominantActors(n: Int): List<PersonAffinity> =
        actors.values
            .filter { it.appearances >= PREDOMINANT_MIN_APPEARANCES && it.weight > 0f }
            .sortedByDescending { it.weight }
            .take(n)

    /** Top 3 genres with a strictly positive weight. */
    fun topGenres(): List<Int> =
        genres.entries
            .filter { it.value > 0f }
            .sortedByDescending { it.value }
            .take(3)
            .map { it.key }

    /**
     * A sampleSize of 0 to 4 is a cold start, so EMPTY is always one. The disliked check is
     * inclusive, so a weight of exactly -0.3 counts as disliked. predominantActors returns nothing
     * for n <= 0. topGenres returns fewer than 3 ids when fewer genres have a positive weight.
     */
    companion object {
        /** Below this sample size the profile is a cold start. */
        const val COLD_START_THRESHOLD: Int = 5

        /** Minimum appearances for an actor to be a "predominant taste". */
        const val PREDOMINANT_MIN_APPEARANCES: Int = 2

        /** Genre ids at or below this weight are treated as disliked. */
        private const val DISLIKED_GENRE_WEIGHT = -0.3f

        /** Empty taste profile (before any signal). */
        val EMPTY = TasteProfile(
            genres = emptyMap(),
            actors = emptyMap(),
            directors = emptyMap(),
            languages = emptyMap(),
            decades = emptyMap(),
            sampleSize = 0,
            signature = "empty",
        )

        /** Genres at or below the disliked threshold. */
        fun dislikedGenreIds(profile: TasteProfile): List<Int> =
            profile.genres.filterValues { it <= DISLIKED_GENRE_WEIGHT }.keys.toList()
    }
}
