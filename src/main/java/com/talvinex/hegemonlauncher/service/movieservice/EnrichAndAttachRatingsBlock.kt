/*
 * Walks the shows list from index safeSync to its end and enriches each show in place: it attaches
 * OMDB ratings when the show has none, then may replace the poster with one from the fanart
 * service. External IDs are fetched on demand, first for the IMDb id used by the ratings lookup
 * and then for the TMDB id used by the poster lookup. Each improved copy is written back into the
 * same list slot and, when a cache was obtained, stored in the movie cache. Failures are logged
 * with the listTag prefix and the loop moves on to the next show, while cancellation is passed up.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlin.coroutines.cancellation.CancellationException

/**
 * The caller's list is changed in place, and entries before safeSync are never read or changed; if
 * safeSync is at least shows.size, the loop does nothing.
 */
private class EnrichAndAttachRatingsBlock(
    private val service: TvShowListsService,
    private val safeSync: Int,
    private val shows: MutableList<Movie>,
    private val listTag: String
) {
    suspend fun run() {
        // If the cache cannot be obtained, enrichment still runs and only the cacheMovie writes
        // are skipped.
        val cache = try { MovieCacheManager.getInstance(service.getContext()) } catch (e: Exception) { null }

        for (i in safeSync until shows.size) {
            try {
                var show = shows[i]
                val currentTransientIds = show.ratings
                // Only shows with null or empty ratings go to OMDB, so shows that already have
                // ratings keep them and make no OMDB call.
                if (currentTransientIds.isNullOrEmpty()) {
                    var imdbId = show.externalIds?.imdbId
                    // When the lookup fails, imdbId stays blank and the OMDB call below still goes
                    // ahead with that id alongside title and year.
                    if (imdbId.isNullOrBlank()) {
                        try {
                            val ids = service.getMovieService().fetchExternalIds(show.id, forceRefresh = false)
                            imdbId = ids.imdbId
                            show = show.copy(externalIds = ids)
                            shows[i] = show
                        } catch (e: Exception) {
                            AppLogger.w(service.getTag(), "[$listTag] External IDs lookup failed for ${show.title}: ${e.message}")
                        }
                    }

                    // Fetch OMDB ratings if missing and cache them
                    val omdbResult = try {
                        service.getOmdbHelper().fetchRatings(imdbId, show.title, show.year, forceRefresh = false, allowNetwork = true)
                    } catch (e: Exception) {
                        AppLogger.w(service.getTag(), "[$listTag] OMDB lookup failed for ${show.title}: ${e.message}")
                        null
                    }
                    // Null or empty results are neither attached nor cached, so the show still has
                    // no ratings and will be looked up again on a later run.
                    if (omdbResult != null && !omdbResult.ratings.isNullOrEmpty()) {
                        show = show.copy(ratings = omdbResult.ratings.toImmutableList())
                        shows[i] = show
                        AppLogger.d(service.getTag(), "[$listTag] Attached ${show.ratings.size} ratings")
                        // Cache only non-empty ratings
                        if (cache != null) {
                            try {
                                cache.cacheMovie(show)
                            } catch (e: Exception) {
                                AppLogger.w(service.getTag(), "[$listTag] Caching failed for ${show.title}: ${e.message}")
                            }
                        }
                    }
                }

                // A fresh FanartService is built for every show, and a failed construction only
                // skips the poster step for that show.
                val fanart = try { FanartService(service.getMovieService().getFanartApiKey()) } catch (e: Exception) { null }
                if (fanart != null) {
                    try {
                        if (fanart.isEnabled()) {
                            val language = try { service.getMovieService().getLanguage() } catch (e: Exception) { "en" }
                            // Only the primary language subtag is kept, so "pt-BR" becomes "pt",
                            // and a blank value falls back to "en".
                            val lang = language.split("-").firstOrNull()?.takeIf { it.isNotBlank() } ?: "en"
                            try {
                                var showTmdbId = show.externalIds?.tmdbId
                                // This fetch can run even after the earlier one, because a
                                // successful first fetch may still carry no TMDB id.
                                if (showTmdbId.isNullOrBlank()) {
                                    try {
                                        val ids = service.getMovieService().fetchExternalIds(show.id, forceRefresh = false)
                                        showTmdbId = ids.tmdbId
                                        show = show.copy(externalIds = ids)
                                        shows[i] = show
                                    } catch (e: Exception) {
                                        AppLogger.w(service.getTag(), "[$listTag] External IDs lookup failed for ${show.title}: ${e.message}")
                                    }
                                }
                                // Posters already taken from fanart.tv are left alone
                                if (!showTmdbId.isNullOrBlank() && show.posterUrl?.contains("fanart.tv", ignoreCase = true) != true) {
                                    val poster = try { fanart.fetchPosterUrl(showTmdbId, lang) } catch (e: Exception) { "" }
                                    // A blank result or a URL equal to the current poster leaves
                                    // the show unchanged; otherwise the new poster is marked as
                                    // locked.
                                    if (!poster.isNullOrBlank() && poster != show.posterUrl) {
                                        show = show.copy(posterUrl = poster, posterLocked = true)
                                        shows[i] = show
                                        AppLogger.d(service.getTag(), "[$listTag] Applied fanart poster")
                                        if (cache != null) {
                                            try {
                                                cache.cacheMovie(show)
                                            } catch (e: Exception) {
                                                AppLogger.w(service.getTag(), "[$listTag] Caching failed for ${show.title}: ${e.message}")
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                AppLogger.w(service.getTag(), "[$listTag] Fanart poster failed for ${shows[i].title}: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.w(service.getTag(), "[$listTag] Fanart unavailable: ${e.message}")
                    }
                }

                // Throttle between items; failures of the pause other than cancellation are ignored
                try { delay(160) } catch (e: CancellationException) { throw e } catch (e: Exception) { }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other error skips the rest of this show, including its pause, and the loop
                // continues with the next index.
                AppLogger.w(service.getTag(), "[$listTag] Enrichment failed for ${shows[i].title}: ${e.message}")
            }
        }
    }
}
