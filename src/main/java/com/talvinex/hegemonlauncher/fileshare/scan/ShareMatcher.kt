package com.talvinex.hegemonlauncher.fileshare.scan

import kotlin.math.abs

/**
 * TMDB matching for shares/episodes.
 * Tries the year, then no year; keeps normalized-title matches within +/-1 year
 * of the target, preferring the exact year, else the first result.
 */
class ShareMatcher(searcher: MovieServiceSearcher) {
    private val searcher: TmdbSearcher = searcher

    /** Match for a movie share. */
    suspend fun movie(title: String, year: Int?): ShareMatch? =
        pick(title, year) { query, tryYear -> searcher.searchMovies(query, tryYear) }

    /** Match for a show share. */
    suspend fun show(title: String, year: Int?): ShareMatch? =
        pick(title, year) { query, tryYear -> searcher.searchShows(query, tryYear) }

    /** Match by IMDb id, only when the found entry is of the asked kind (show or not). */
    suspend fun byImdb(imdbId: String, isShow: Boolean): ShareMatch? =
        searcher.findByImdb(imdbId)
            ?.takeIf { it.isShow == isShow }
            ?.let { ShareMatch(it.tmdbId, it.title, it.year) }

    suspend fun pick(
        title: String,
        year: Int?,
        search: suspend (String, Int?) -> List<TmdbCandidate>,
    ): ShareMatch? {
        val cleanQuery = title.trim()
        // A blank title returns null without calling the search.
        if (cleanQuery.isEmpty()) return null
        // Build year-variant list: exact year (if any), then without a year.
        val yearVariants: List<Int?> = if (year != null) listOf(year, null) else listOf(null)
        for (tryYear in yearVariants) {
            val results = search(cleanQuery, tryYear)
            // Filters against the original year, not tryYear, so the yearless retry still keeps
            // only candidates within one year of it.
            val chosen = pickBest(cleanQuery, year, results)
            if (chosen != null) return ShareMatch(chosen.tmdbId, chosen.title, chosen.year)
        }
        return null
    }

    private fun pickBest(
        title: String,
        targetYear: Int?,
        results: List<TmdbCandidate>,
    ): TmdbCandidate? {
        val norm = normalizeTitle(title)
        // A title that normalizes to nothing matches no candidate.
        if (norm.isEmpty()) return null
        var pool = results.filter { r ->
            normalizeTitle(r.title) == norm ||
                (r.originalTitle?.let { normalizeTitle(it) == norm } ?: false)
        }
        if (targetYear != null) {
            // Undated candidates are kept; with target 2010, years 2009 to 2011 pass.
            pool = pool.filter { r -> r.year == null || abs(r.year - targetYear) <= 1 }
        }
        // Exact year wins; with no target year this condition is never true, so the first
        // surviving candidate is returned.
        return pool.firstOrNull { it.year == targetYear && targetYear != null }
            ?: pool.firstOrNull()
    }

    private fun normalizeTitle(t: String): String =
        com.talvinex.hegemonlauncher.mediaserver.common.TitleNorm.normalize(t)
}
