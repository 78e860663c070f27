/*
 * Resolves a channel title, with optional year, kind, episode hints and an intent URI, to TMDB
 * content, using the cache map, title normalizer, lookup helpers and fanart helper of the owning
 * ChannelTmdbEnricher. invoke builds a cache key and returns a fresh cached entry. Otherwise it
 * tries URI-based id paths in order: a stremio IMDB id, Nuvio intent extras, an Arvio deep link
 * and a comsynclertv TMDB id, and it falls back to a scored name search. A successful path adds a
 * landscape poster from the fanart helper and stores the result with a timestamp. When every path
 * misses, the result is null and nothing is cached.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the `enrich` coroutine of [ChannelTmdbEnricher]: resolves a channel title to TMDB
 * content, trying ids from the intent URI first and a name search last, behind a TTL cache.
 */
internal class ChannelTmdbEnricherEnrich(
    private val enricher: ChannelTmdbEnricher,
    private val titleRaw: String,
    private val year: Int?,
    private val preferMovie: Boolean?,
    private val season: Int?,
    private val episode: Int?,
    private val intentUri: String?,
    private val ttlMs: Long,
) {
    /**
     * Returns the first non-null result in path order. URI parsing errors become null through
     * runCatching, so that path is skipped. Exceptions thrown by the id lookups themselves are not
     * caught here and reach the caller. Only the name search catches failures.
     */
    suspend operator fun invoke(scope: CoroutineScope): ChannelTmdbEnricher.EnrichedContent? {
        // Per-enrichment request id, passed into every sub-call as an explicit param,
                // so one title's enrichment can be filtered as a unit in the logs.
                val reqId = java.util.UUID.randomUUID().toString().take(8)
                // Include the current language so a language change gives a different cache key
                val language = runCatching {
                    // If the language lookup throws, a default is used so enrichment still
                    // proceeds, and all such calls share one language slot in the key.
                    com.talvinex.hegemonlauncher.service.MovieService(enricher.movieRepository.appContext).cachedSystemLanguage
                }.getOrDefault("")
                val normalizedBase = enricher.normalizeTitle(titleRaw)
                // Example: if normalizeTitle gives "dune", with year 2021, no kind preference, no
                // season or episode, language "en" and no URI, the key is "dune|2021|-|s-e-|en|-".
                // Each distinct intent URI gets its own entry.
                val cacheKey = "$normalizedBase|${year ?: "-"}|${preferMovie ?: "-"}|s${season ?: "-"}e${episode ?: "-"}|$language|${intentUri ?: "-"}"
                enricher.cacheEntries[cacheKey]?.let { entry ->
                    if (System.currentTimeMillis() - entry.ts <= ttlMs) {
                        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                        return entry.value
                    }
                    // The stale entry is dropped before recomputing, so a lookup that then finds
                    // nothing leaves no entry behind.
                    enricher.cacheEntries.remove(cacheKey)
                }
                AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")

                // Log only: season/episode hints are present; the search itself is unaffected.
                if (season != null || episode != null) {
                    AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                }

                // Path 0 - Stremio addon (stremio:// link): IMDB id -> TMDB
                if (intentUri != null && intentUri.contains("stremio://")) {
                    val imdbId = runCatching {
                        // Only the first match is used. For example, ".../detail/series/tt1234567"
                        // yields "tt1234567". A link without this shape skips the path.
                        java.util.regex.Pattern.compile("/detail/(movie|series)/(tt\\d+)").matcher(intentUri)?.let { if (it.find()) it.group(2) else null }
                    }.getOrNull()
                    if (imdbId != null) {
                        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                        // A null lookup falls through to the later paths, including the name
                        // search.
                        val r = enricher.enrichByImdbId(imdbId, reqId)
                        if (r != null) return cacheAndReturn(cacheKey, r, enricher, language)
                    }
                }

                // Path 1 - Nuvio intent: content id + kind/season/episode extras
                run {
                    // Runs only when the URI names that component. A parseUri failure or a missing
                    // or blank contentId yields null info.
                    val info = if (intentUri != null && intentUri.contains("component=com.nuvio.tv")) runCatching {
                        val it = android.content.Intent.parseUri(intentUri, android.content.Intent.URI_INTENT_SCHEME)
                        val cidRaw = it.getStringExtra("contentId")?.takeIf { s -> s.isNotBlank() }
                        // "tmdb:603" becomes "603". Any other id, such as one starting with "tt",
                        // is kept unchanged and routed at the lookup below.
                        val cid = if (cidRaw != null && cidRaw.startsWith("tmdb:")) cidRaw.removePrefix("tmdb:") else cidRaw
                        // isMovie is true unless contentType is exactly "series", so a missing
                        // type counts as a movie. A missing, zero or negative season or episode
                        // becomes null.
                        if (cid == null) null
                        else ChannelTmdbEnricher.NuvioInfo(
                            contentId = cid,
                            isMovie = it.getStringExtra("contentType") != "series",
                            season = it.takeIf { i -> i.hasExtra("season") }?.getIntExtra("season", -1)?.takeIf { s -> s > 0 },
                            episode = it.takeIf { i -> i.hasExtra("episode") }?.getIntExtra("episode", -1)?.takeIf { s -> s > 0 },
                        )
                    }.getOrNull() else null
                    if (info != null) {
                        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                        val r = if (info.contentId.startsWith("tt")) enricher.enrichByImdbId(info.contentId, reqId)
                                else enricher.enrichByTmdbId(info.contentId, info.isMovie, reqId)
                        // Here movie-ness comes from the lookup result r, not from info.isMovie,
                        // so a movie result always drops the intent's episode hints.
                        if (r != null) {
                            // Season/episode only apply to series
                            val withEpisode = r.copy(
                                season = if (r.isMovie) null else info.season,
                                episode = if (r.isMovie) null else info.episode,
                            )
                            return cacheAndReturn(cacheKey, withEpisode, enricher, language)
                        }
                    }
                }

                // Path 2 - Arvio (arvio://continue deep link), e.g. arvio://continue/movie/{tmdbId}?season=..&episode=..
                // Only a digit-only TMDB id is accepted, so an IMDB 'tt' id is rejected.
                run {
                    // The string test is only a pre-filter. The parsed data Uri must also have
                    // scheme "arvio" and host "continue".
                    val info = if (intentUri != null && intentUri.contains("scheme=arvio")) runCatching {
                        val uri = android.content.Intent.parseUri(intentUri, android.content.Intent.URI_INTENT_SCHEME).data
                        if (uri != null && uri.scheme == "arvio" && uri.host == "continue") {
                            val ps = uri.pathSegments
                            val t = ps.getOrNull(0)           // "movie" | "series"
                            val cid = ps.getOrNull(1)
                            // TMDB id ONLY (digits); reject 'tt...' IMDB id
                            if (t == null || cid == null || cid.isEmpty() || !cid.all { ch -> ch.isDigit() }) null
                            else ChannelTmdbEnricher.ArvioInfo(
                                tmdbId = cid,
                                isMovie = t == "movie",
                                season = uri.getQueryParameter("season")?.toIntOrNull(),
                                episode = uri.getQueryParameter("episode")?.toIntOrNull(),
                            )
                        } else null
                    }.getOrNull() else null
                    if (info != null) {
                        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                        val r = enricher.enrichByTmdbId(info.tmdbId, info.isMovie, reqId)
                        if (r != null) {
                            // Unlike the Nuvio path, the decision to keep season and episode
                            // follows the link's type, not the lookup result.
                            val withEpisode = r.copy(
                                season = if (info.isMovie) null else info.season,
                                episode = if (info.isMovie) null else info.episode,
                            )
                            return cacheAndReturn(cacheKey, withEpisode, enricher, language)
                        }
                    }
                }

                // Path 4 - comsynclertv:// link: extract the TMDB id directly from intentUri
                //   ep_id=tmdb:NNN::S::E -> series + S/E ; movie_id=tmdb:NNN -> movie
                run {
                    val url = if (intentUri != null && intentUri.contains("comsynclertv://"))
                        // Decoding first lets percent-encoded links, such as "tmdb%3A" for
                        // "tmdb:", match the patterns below.
                        runCatching { android.net.Uri.decode(intentUri) } .getOrNull() else null
                    val (tmdbId, sN, eN) = if (url != null) runCatching {
                        // The episode form is tried before the movie form. Example:
                        // "ep_id=tmdb:1399::2::5" gives id "1399", season 2 and episode 5.
                        val ep = java.util.regex.Pattern.compile("ep_id=tmdb:(\\d+)::(\\d+)::(\\d+)").matcher(url)
                        if (ep.find()) Triple(ep.group(1), ep.group(2)?.toIntOrNull(), ep.group(3)?.toIntOrNull())
                        else {
                            val mv = java.util.regex.Pattern.compile("movie_id=tmdb:(\\d+)").matcher(url)
                            if (mv.find()) Triple(mv.group(1), null, null) else Triple(null, null, null)
                        }
                    }.getOrElse { Triple(null, null, null) } else Triple(null, null, null)
                    if (tmdbId != null) {
                        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                        // A null season marks a movie_id match, so the id is looked up as a movie.
                        // An episode match is looked up as a series.
                        val r = enricher.enrichByTmdbId(tmdbId, sN == null, reqId)
                        // Season and episode are copied unchanged. A movie_id match sets both to
                        // null.
                        if (r != null) return cacheAndReturn(cacheKey, r.copy(season = sN, episode = eN), enricher, language)
                    }
                }

                // Path 3 - Name search + fuzzy match.
                // preferMovie (the stream's type, when known) decides which kind is tried first.
                try {
                    val collected = mutableListOf<ChannelTmdbEnricher.EnrichedContent>()
                    // true -> movie first, false -> TV first, null (unknown) -> movie first then TV.
                    val firstKinds = when (preferMovie) {
                        true -> listOf(ChannelTmdbEnricher.ContentKind.MOVIE, ChannelTmdbEnricher.ContentKind.TV)
                        false -> listOf(ChannelTmdbEnricher.ContentKind.TV, ChannelTmdbEnricher.ContentKind.MOVIE)
                        null -> listOf(ChannelTmdbEnricher.ContentKind.MOVIE, ChannelTmdbEnricher.ContentKind.TV)
                    }
                    // Both kinds are always searched. The order only sets the list order, and
                    // maxByOrNull keeps the first of equal scores, so the preferred kind wins
                    // ties.
                    for (kind in firstKinds) {
                        collected.addAll(
                            enricher.tryKindAllResults(kind, titleRaw, normalizedBase, year, season, episode, reqId)
                        )
                    }

                    // Pick the best result (highest score)
                    val best = collected.maxByOrNull { it.matchConfidence }
                    if (best != null) {
                        // A known year lowers the bar. For example, a best score of 0.75 is
                        // accepted with a year and rejected without one.
                        val minScore = if (year != null) 0.7f else 0.8f
                        if (best.matchConfidence >= minScore) {
                            // The backdrop is preferred and the poster is used only when the
                            // backdrop is empty, the same as in cacheAndReturn.
                            val fanart = enricher.enrichWithFanartThumb(best.backdropUrl.ifEmpty { best.posterUrl }, best.tmdbId, best.isMovie, language)
                            val result = best.copy(landscapePoster = fanart.first, hasRealLandscapePoster = fanart.second)
                            enricher.cacheEntries[cacheKey] = ChannelTmdbEnricher.CacheEntry(result, System.currentTimeMillis())
                            AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                            return result
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the generic catch below does not swallow
                    // coroutine cancellation.
                    throw e
                } catch (e: Exception) {
                    // Search failures fall through to a null result
                    AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
                }

        // Reached when every id path misses and no search result meets the threshold. Nothing is
        // cached, so the next call tries again.
        AppLogger.d(enricher.logTag, "[$reqId] enrich '$titleRaw'")
        return null
    }

    // Adds the fanart thumb, caches the result and returns it.
    private suspend fun cacheAndReturn(
        cacheKey: String,
        r: ChannelTmdbEnricher.EnrichedContent,
        enricher: ChannelTmdbEnricher,
        language: String,
    ): ChannelTmdbEnricher.EnrichedContent {
        // The returned pair supplies the landscape poster first and the flag for a real landscape
        // image second.
        val fanart = enricher.enrichWithFanartThumb(r.backdropUrl.ifEmpty { r.posterUrl }, r.tmdbId, r.isMovie, language)
        val result = r.copy(landscapePoster = fanart.first, hasRealLandscapePoster = fanart.second)
        // This overwrites any entry under the same key, and the timestamp restarts the TTL window
        // checked at the top of invoke.
        enricher.cacheEntries[cacheKey] = ChannelTmdbEnricher.CacheEntry(result, System.currentTimeMillis())
        AppLogger.d(enricher.logTag, "enrich cached '$titleRaw'")
        return result
    }
}
