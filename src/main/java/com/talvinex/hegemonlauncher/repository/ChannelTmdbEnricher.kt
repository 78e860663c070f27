/*
 * Matches a raw channel or media title to TMDB metadata and packages the match as EnrichedContent,
 * which converts into a Movie row item. enrich is the main path: it checks an in-memory cache
 * keyed by all its arguments, normalizes the title, and searches movies, TV or both through
 * MovieRepository. It scores every result by title match, year and vote count, keeps the highest
 * confidence, adds a fanart landscape image through enrichWithFanartThumb, then caches the result.
 * enrichByImdbId and enrichByTmdbId skip scoring and resolve a known ID directly at confidence
 * 1.0. Repository failures are caught and become null or an empty list instead of propagating.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.withContext

/** Enriches channel/media titles with TMDB metadata. */
class ChannelTmdbEnricher(internal val movieRepository: MovieRepository, internal val fanartService: FanartService?) {
    private val TAG = "ChannelTmdbEnricher"
    internal val logTag: String get() = TAG

    /**
     * One matched title with its images, score and optional episode and YouTube fields;
     * matchConfidence ranks candidates in enrich and also fills Movie.progress in toMovie when
     * progress is null and the confidence is above zero.
     */
    data class EnrichedContent(
        val tmdbId: String, val title: String, val overview: String,
        val posterUrl: String, val backdropUrl: String, val landscapePoster: String,
        val releaseDate: String, val isMovie: Boolean, val matchConfidence: Float,
        val matchStrategy: String, val season: Int? = null, val episode: Int? = null,
        val progress: Float? = null, val hasRealLandscapePoster: Boolean = false,


        val rating: Double = 0.0,
        val voteCount: Int = 0,
        val additionalRatings: List<MovieRating> = emptyList(),

        val youtubeChannel: String? = null,
        val youtubeChannelAvatar: String? = null,
        val youtubeViews: Long? = null,
        val youtubeDuration: Long? = null,
        val youtubePublishDate: String? = null,
        val youtubeChannelSubscribers: Long? = null,

        val youtubeIsLive: Boolean = false
    ) {
        /** The row item for this match; a YouTube video when it carries a YouTube channel. */
        fun toMovie(): Movie = Movie(
            id = tmdbId,
            title = title,
            overview = overview,
            posterPath = posterUrl,
            backdropPath = backdropUrl,
            landscapePoster = landscapePoster,
            releaseDate = releaseDate,
            rating = rating,
            source = if (youtubeChannel != null) com.talvinex.hegemonlauncher.model.MovieSource.YOUTUBE
                else com.talvinex.hegemonlauncher.model.MovieSource.ANDROID_CHANNEL,
            isMovie = isMovie,
            progress = progress ?: matchConfidence.takeIf { it > 0f },
            seasonNumber = season,
            episodeNumber = episode,
            additionalRatings = additionalRatings.takeIf { it.isNotEmpty() }?.let { kotlinx.collections.immutable.persistentListOf<MovieRating>().addAll(it) },
            voteCount = voteCount,
            hasRealLandscapePoster = hasRealLandscapePoster
        )
    }

    data class NuvioInfo(
        val contentId: String,
        val isMovie: Boolean,
        val season: Int?,
        val episode: Int?
    )

    data class ArvioInfo(
        val tmdbId: String,
        val isMovie: Boolean,
        val season: Int?,
        val episode: Int?
    )

    /**
     * ts is the store time in epoch milliseconds, compared against the TTL in enrich.
     */
    data class CacheEntry(val value: EnrichedContent, val ts: Long)

    /**
     * Keyed by the joined enrich arguments; an expired entry stays in the map until a later miss
     * for the same key overwrites it or clearCache runs.
     */
    private val cache = ConcurrentHashMap<String, CacheEntry>()
    /**
     * Returns the same map instance, so writes through it affect the live cache.
     */
    internal val cacheEntries: ConcurrentHashMap<String, CacheEntry> get() = cache
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private val defaultTtlMs: Long = 7 * 24 * 60 * 60 * 1000L

    /**
     * Selects which repository search tryKindAllResults runs.
     */
    enum class ContentKind { MOVIE, TV }

    /**
     * Resolves a known IMDb ID with no scoring and always reports IMDB_EXACT at confidence 1.0. A
     * blank poster or backdrop path yields an empty URL, and any exception along the way returns
     * null.
     */
    internal suspend fun enrichByImdbId(imdbId: String, title: String): EnrichedContent? {
        return try {
            val resolved = movieRepository.findByImdbId(imdbId)
            if (resolved == null) {
                return null
            }
            val movie = resolved
            val tmdbId = movie.id
            val tmdbTitle = movie.title
            val overview = movie.overview ?: ""
            val posterPath = movie.posterPath
            val posterUrl = if (!posterPath.isNullOrBlank()) MovieService.resolveImageUrl(posterPath, "w500") else ""
            val backdropPath = movie.backdropPath
            val backdropUrl = if (!backdropPath.isNullOrBlank()) MovieService.resolveImageUrl(backdropPath, "w1280") else ""
            val isMovie = movie.isMovie
            val rating = movie.rating
            val voteCount = movie.voteCount ?: 0
            val releaseDate = movie.releaseDate ?: ""

            val result = EnrichedContent(
                tmdbId = tmdbId,
                title = tmdbTitle,
                overview = overview,
                posterUrl = posterUrl,
                backdropUrl = backdropUrl,
                landscapePoster = "",
                releaseDate = releaseDate,
                isMovie = isMovie,
                matchConfidence = 1.0f,
                matchStrategy = "IMDB_EXACT",
                rating = rating,
                voteCount = voteCount,
                additionalRatings = emptyList()
            )

            // Falls back to "en" if building MovieService or reading its cached language throws,
            // so a language failure never blocks the fanart lookup.
            var lang = "en"
            try {
                lang = MovieService(movieRepository.applicationContext).cachedSystemLanguage
            } catch (e: Exception) {
                // Keep the default language when it cannot be resolved
            }

            // The landscape image is the fanart thumb when one is found, otherwise the TMDB
            // backdrop URL with the flag set to false.
            val (landscapeUrl, hasReal) = enrichWithFanartThumb(result.backdropUrl, result.tmdbId, result.isMovie, lang)
            result.copy(
                landscapePoster = landscapeUrl,
                hasRealLandscapePoster = hasReal
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike the IMDb path, this copies the Movie's poster and backdrop fields without passing
     * them through resolveImageUrl and does no fanart lookup, so landscapePoster stays empty. A
     * detail whose movie is null gives null.
     */
    internal suspend fun enrichByTmdbId(tmdbId: String, isMovie: Boolean, title: String): EnrichedContent? {
        return try {
            val resolved = movieRepository.getMovieDetails(tmdbId, isMovie)
            if (resolved == null) {
                return null
            }
            val detail: MovieDetail = resolved
            val m = detail.movie
            if (m == null) {
                null
            } else {
                val movie: Movie = m
                EnrichedContent(
                    tmdbId = movie.id,
                    title = movie.title,
                    overview = movie.overview,
                    posterUrl = movie.posterPath,
                    backdropUrl = movie.backdropPath,
                    landscapePoster = "",
                    releaseDate = movie.releaseDate,
                    isMovie = movie.isMovie,
                    matchConfidence = 1.0f,
                    matchStrategy = "TMDB_EXACT",
                    rating = movie.rating,
                    voteCount = movie.voteCount ?: 0
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Returns the landscape image URL and whether it is a real landscape poster rather than the backdrop. */
    internal suspend fun enrichWithFanartThumb(
        backdropUrl: String,
        tmdbId: String,
        isMovie: Boolean,
        language: String
    ): Pair<String, Boolean> = withContext(AppDispatchers.IO) {
        // No lookup is attempted without a FanartService, and a throwing lookup counts as no
        // thumb.
        val thumb = try {
            if (fanartService != null) movieRepository.resolveFanartThumb(tmdbId, isMovie, language) else null
        } catch (e: Exception) {
            null
        }
        // A null or blank thumb, such as "", yields (backdropUrl, false).
        if (!thumb.isNullOrBlank()) thumb to true else backdropUrl to false
    }

    /**
     * Runs one localized search for the given kind and scores every result instead of stopping at
     * the first match; any exception returns an empty list.
     */
    internal suspend fun tryKindAllResults(
        kind: ContentKind,
        q: String,
        normalizedTitle: String,
        yearInt: Int?,
        seasonInt: Int?,
        episodeInt: Int?,
        lang: String
    ): List<EnrichedContent> {
        try {
            val searchResults: List<Movie> = when (kind) {
                // Movie search asks for page 1 and passes the year filter when one is known.
                ContentKind.MOVIE -> movieRepository.searchMoviesLocalized(q, 1, yearInt)
                ContentKind.TV -> movieRepository.searchTvShowsLocalized(q, yearInt)
            }
            if (searchResults.isEmpty()) {
                return emptyList()
            }
            val results = ArrayList<EnrichedContent>()
            searchResults.forEach { movie ->
                val tmdbTitle = (movie.title ?: "").trim()
                val tmdbOriginalTitle = (movie.originalTitle ?: "").trim()
                val tmdbTitleNorm = normalizeTitle(tmdbTitle)
                val tmdbOrigNorm = normalizeTitle(tmdbOriginalTitle)
                // Reads the year from the first four characters of releaseDate; a date shorter
                // than four characters or a non-numeric prefix throws and is caught as null.
                val tmdbYear = try {
                    val d = movie.releaseDate
                    if (!d.isNullOrBlank()) d.substring(0, 4).toInt() else null
                } catch (e: Exception) { null }
                // Exact means the normalized localized or original title equals the normalized
                // query.
                val isExact = tmdbTitleNorm == normalizedTitle ||
                    tmdbOrigNorm == normalizedTitle
                // Branches are checked in order: a localized-title match with the same year scores
                // 0.95. A non-exact title is scored by similarity. Any other exact match, such as
                // an original-title match or a year mismatch, scores 0.85.
                val (baseConf, strat) = when {
                    tmdbTitleNorm == normalizedTitle && yearInt != null && (tmdbYear == yearInt) -> 0.95f to "EXACT_YEAR"
                    !isExact -> {
                        // Within one year of the hint the score is the same similarity; only the
                        // strategy label gains the _YEAR suffix.
                        val fuzzy = if (yearInt != null && tmdbYear != null && abs(tmdbYear - yearInt) <= 1) {
                            val sim = titleSimilarity(normalizedTitle, tmdbTitleNorm, tmdbOrigNorm)
                            if (sim >= 0.65f) sim to "FUZZY_YEAR" else sim to "WEAK_YEAR"
                        } else {
                            val sim = titleSimilarity(normalizedTitle, tmdbTitleNorm, tmdbOrigNorm)
                            sim to if (sim >= 0.65f) "FUZZY" else "WEAK"
                        }
                        fuzzy
                    }
                    else -> 0.85f to "EXACT"
                }
                val votes = movie.voteCount ?: 0
                // Thresholds are strict: exactly 5000 votes gets 0.1, not 0.15.
                val popularityBoost = when {
                    votes > 5000 -> 0.15f
                    votes > 2000 -> 0.1f
                    votes > 500 -> 0.05f
                    votes > 100 -> 0.02f
                    else -> 0f
                }
                // Example: EXACT 0.85 with 6000 votes gives 0.85 + 0.15 = 1.0, while EXACT_YEAR
                // 0.95 + 0.15 = 1.10 is capped to 1.0, so both tie.
                val confidence = (baseConf + popularityBoost).coerceAtMost(1.0f)
                val posterPath = movie.posterPath
                val posterUrl = if (!posterPath.isNullOrBlank()) MovieService.resolveImageUrl(posterPath, "w500") else ""
                val backdropPath = movie.backdropPath
                val backdropUrl = if (!backdropPath.isNullOrBlank()) MovieService.resolveImageUrl(backdropPath, "w1280") else ""
                // The strategy string records whether the vote boost applied, as in EXACT+POP.
                val popSuffix = if (popularityBoost > 0f) "+POP" else ""
                results.add(
                    EnrichedContent(
                        tmdbId = movie.id,
                        title = movie.title,
                        overview = movie.overview ?: "",
                        posterUrl = posterUrl,
                        backdropUrl = backdropUrl,
                        landscapePoster = "",
                        releaseDate = movie.releaseDate ?: "",
                        isMovie = movie.isMovie,
                        matchConfidence = confidence,
                        matchStrategy = strat + popSuffix,
                        season = if (kind == ContentKind.TV) seasonInt else null,
                        episode = if (kind == ContentKind.TV) episodeInt else null,
                        rating = movie.rating,
                        voteCount = movie.voteCount ?: 0
                    )
                )
            }
            return results
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Removes four-digit years in parentheses, lowercases, and turns every character except a–z,
     * digits, whitespace, apostrophe, asterisk and ampersand into spaces before collapsing them.
     * For example, "The Matrix (1999)!" becomes "the matrix". Accented letters also become spaces,
     * so "Amélie" becomes "am lie".
     */
    internal fun normalizeTitle(title: String?): String {
        if (title.isNullOrBlank()) return ""
        var normalized = title.replace(Regex("\\(\\d{4}\\)"), "")
        normalized = normalized.lowercase(Locale.ROOT)
        normalized = normalized.replace(Regex("[^a-z0-9\\s'*&]"), " ")
        normalized = normalized.replace(Regex("\\s+"), " ").trim()
        return normalized
    }

    /**
     * Takes the better Jaccard overlap of word tokens against the localized or original title and
     * adds 0.1 when either string contains the other. It caps the result at 0.85, so a fuzzy match
     * never outranks an exact one before the vote boost. Example: "matrix reloaded" against "the
     * matrix reloaded" (same original) shares 2 of 3 tokens, 0.667, plus 0.1 containment, giving
     * 0.767.
     */
    private fun titleSimilarity(query: String, tmdbTitle: String, tmdbOriginal: String): Float {
        if (query.isBlank() || (tmdbTitle.isBlank() && tmdbOriginal.isBlank())) return 0.0f
        if (query == tmdbTitle || query == tmdbOriginal) return 1.0f
        val qTokens = tokens(query)
        val tTokens = tokens(tmdbTitle)
        val oTokens = tokens(tmdbOriginal)
        // A query made only of words of two characters or fewer has no tokens and scores 0.
        if (qTokens.isEmpty()) return 0.0f
        val sharedTitle = qTokens.intersect(tTokens).size
        val unionTitle = qTokens.union(tTokens).size
        val simTitle = if (unionTitle > 0) sharedTitle.toFloat() / unionTitle else 0.0f
        val sharedOrig = qTokens.intersect(oTokens).size
        val unionOrig = qTokens.union(oTokens).size
        val simOrig = if (unionOrig > 0) sharedOrig.toFloat() / unionOrig else 0.0f
        val containBonus = if (tmdbTitle.contains(query) || query.contains(tmdbTitle) ||
                               tmdbOriginal.contains(query) || query.contains(tmdbOriginal)) 0.1f else 0.0f
        return (max(simTitle, simOrig) + containBonus).coerceAtMost(0.85f)
    }

    /**
     * Words of two characters or fewer, such as "of" or "a", are dropped, so they never count
     * toward overlap.
     */
    private fun tokens(str: String): Set<String> =
        str.split(Regex("\\s+")).filter { it.length > 2 }.toSet()

    /**
     * Returns the best TMDB match for a title, or null when nothing matches; only successful
     * matches are cached, so unmatched titles are searched again on every call.
     */
    suspend fun enrich(
        rawTitle: String,
        itemYear: Int?,
        isMovieHint: Boolean? = null,
        season: Int? = null,
        episode: Int? = null,
        preferredLanguage: String
    ): EnrichedContent? {
        val ttlMs = defaultTtlMs
        return withContext(AppDispatchers.IO) {
            // Null arguments are joined as the text "null", as in "Dune|2021|null|null|null|en".
            val cacheKey = listOf(rawTitle, itemYear, isMovieHint, season, episode, preferredLanguage).joinToString("|")
            val cached = cache[cacheKey]
            // A hit counts only while younger than the seven-day TTL; older entries fall through
            // to a fresh search.
            if (cached != null && System.currentTimeMillis() - cached.ts < ttlMs) {
                return@withContext cached.value
            }
            val normalizedTitle = normalizeTitle(rawTitle)
            // A title that normalizes to nothing, such as "(2020)" or "!!!", returns null without
            // searching.
            if (normalizedTitle.isBlank()) return@withContext null
            // A null hint searches both kinds, movies first.
            val kinds = when (isMovieHint) {
                true -> listOf(ContentKind.MOVIE)
                false -> listOf(ContentKind.TV)
                null -> listOf(ContentKind.MOVIE, ContentKind.TV)
            }
            // Pick the best-scoring candidate across the searched kinds
            val best = kinds
                .flatMap { tryKindAllResults(it, normalizedTitle, normalizedTitle, itemYear, season, episode, preferredLanguage) }
                .maxByOrNull { it.matchConfidence }
                ?: return@withContext null
            // Fanart is fetched only for the winning candidate, not for every search result.
            val (landscapeUrl, hasReal) = enrichWithFanartThumb(best.backdropUrl, best.tmdbId, best.isMovie, preferredLanguage)
            val enriched = best.copy(landscapePoster = landscapeUrl, hasRealLandscapePoster = hasReal)
            // Overwrites any expired entry for the same key with a fresh timestamp.
            cache[cacheKey] = CacheEntry(enriched, System.currentTimeMillis())
            enriched
        }
    }

    /**
     * Drops every entry, so the next enrich call for any title searches again.
     */
    fun clearCache() = cache.clear()
}
