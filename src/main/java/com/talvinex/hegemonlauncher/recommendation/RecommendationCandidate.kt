package com.talvinex.hegemonlauncher.recommendation

/**
 * One catalog item, flattened to exactly the fields the recommendation pipeline scores on.
 * [LocalCandidateSource] projects these from cached [com.talvinex.hegemonlauncher.database.CandidateSourceRow] rows.
 *
 * [movieId] is the qualified `{kind}_{tmdbId}` id (bare tmdbId for movies, `tv_`-prefixed for shows).
 *
 * [castIds] is order-preserving (top-billed first). [castPopularity] is the highest normalized
 * popularity among the top-billed actors.
 *
 * [availableOnServer] is NOT "guaranteed watchable": it means the title appears in the local media-server
 * catalog (an instant-play shortcut), not that the file is currently trustworthy.
 */
data class RecommendationCandidate(
    val movieId: String,
    val genreIds: List<Int>,
    val castIds: List<Int>,
    val director: String?,
    val originalLanguage: String?,
    val releaseYear: Int?,
    val rating: Double,
    val voteCount: Int,
    val popularity: Double,
    val availableOnServer: Boolean,
    val castPopularity: Double
) {
    /**
     * Returns a copy of this candidate whose [genreIds] have been replaced.
     */
    fun withGenreIds(genreIds: List<Int>): RecommendationCandidate = copy(genreIds = genreIds)

    /** True unless the qualified id carries the `tv_` show prefix. */
    val isMovie: Boolean get() = !movieId.startsWith("tv_")
}
