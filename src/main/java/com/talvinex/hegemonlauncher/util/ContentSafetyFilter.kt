package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.model.Movie

/**
 * Content Safety Filter (NSFW blocking).
 *
 * Holds:
 *
 *  - TMDB keyword IDs that flag pornographic content.
 *
 *  - Client-side deny regexes applied to titles, names and overviews.
 *    This is intentionally explicit — it is meant to block adult content,
 *    not to be a general profanity filter.
 */
object ContentSafetyFilter {

    /**
     * TMDB keyword IDs that flag pornographic content, joined into [WITHOUT_KEYWORDS].
     */
    private val BLOCKED_KEYWORD_IDS = listOf(
        155477,
        190370,
        256466,
        155691,
        302868,
        298666,
        352503,
        337325,
        256603,
        226010,
        226161,
        5593,
        272027,
        335853,
        445,
        356759,
        345933,
        345881,
        322288,
        195997,
        375524,
        379687,
        10053,
        335048,
        198385,
        282903,
        347060,
        161919,
    )

    /**
     * The IDs are joined with commas in list order, e.g. "155477,190370,…".
     */
    val WITHOUT_KEYWORDS: String = BLOCKED_KEYWORD_IDS.joinToString(",")

    // -- Client-side deny regexes --

    // Whole-word keyword set applied to titles and names.
    private val TITLE_BLOCKLIST = Regex(
        "\\b(" +
                "porn|porno|pornos|pornographic|pornography|pornstar|pornstars" +
                "|erotic|erotica|erotik|erotique|erotico|erotismo|eroticism" +
                "|softcore|hentai|sexploitation|sexsploitation|milf|milfs" +
                "|gangbang|gangbangs|bukkake|blowjob|blowjobs|handjob|creampie" +
                "|deepthroat|cumshot|cumshots|orgy|orgies|nympho|nymphomaniac" +
                "|camgirl|camgirls" +
                ")\\b",
        RegexOption.IGNORE_CASE,
    )

    // Whole-word "xxx" marker.
    private val XXX_MARKER = Regex("""\bxxx\b""", RegexOption.IGNORE_CASE)

    /**
     * Overview-text blocklist: same whole-word approach applied to plot descriptions.
     * Catches explicit adult content in synopses even when titles are innocuous.
     */
    private val OVERVIEW_BLOCKLIST = Regex(
        "\\b(" +
                "porn|porno|pornographic|pornography" +
                "|hardcore sex|explicit sex|unsimulated sex" +
                "|softcore|hentai" +
                ")\\b",
        RegexOption.IGNORE_CASE,
    )

    /**
     * Returns `true` when [title], [name], or [overview] contains blocked content.
     *
     * Title checks (pornographic keywords + `xxx` marker) apply to every item.
     * Overview check is a secondary backstop for explicit plot summaries.
     *
     * @param isAdult optional `adult` flag; when `true` the item is always blocked.
     *                Pass `null` when the flag is unavailable.
     */
    fun isBlocked(
        title: String?,
        name: String?,
        overview: String?,
        isAdult: Boolean? = null,
    ): Boolean {
        // An adult flag of true blocks before any text check; false and null both fall through to
        // the text checks.
        if (isAdult == true) return true

        fun matchesText(value: String?): Boolean {
            if (value.isNullOrBlank()) return false
            // Title and name get the same check; blank or null values never match.
            return TITLE_BLOCKLIST.containsMatchIn(value) || containsXxxMarker(value)
        }

        if (matchesText(title)) return true
        if (matchesText(name)) return true

        // The overview list is narrower than the title list and skips the xxx check. For example,
        // "milf" alone in an overview does not block.
        if (!overview.isNullOrBlank() && OVERVIEW_BLOCKLIST.containsMatchIn(overview)) {
            return true
        }

        return false
    }

    /** Removes blocked movies from [movies]; [source] does not affect the filtering. */
    fun filterMovies(source: String, movies: List<Movie>): List<Movie> {
        // An empty list is returned as the same instance.
        if (movies.isEmpty()) return movies
        // isAdult is passed as null, so only text matching decides here.
        return movies.filterNot { isBlocked(it.title, it.originalTitle, it.overview, isAdult = null) }
    }

    /**
     * Returns `true` when the whole word "xxx" occurs in the trimmed [value]
     * anywhere but at its very start.
     */
    fun containsXxxMarker(value: String): Boolean {
        val match = XXX_MARKER.find(value.trim()) ?: return false
        // A match at index 0 of the trimmed text is ignored: "XXX Files" is not flagged but "Files
        // XXX" is. Only the first match is checked, so "xxx and xxx" returns false.
        return match.range.first > 0
    }
}
