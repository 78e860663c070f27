/*
 * Chooses the landscape image for a TMDB title: a fanart.tv thumbnail when one is found, otherwise
 * the current TMDB backdrop. The image is returned paired with a flag that is true only when
 * fanart.tv supplied it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppLogger

internal class ChannelTmdbEnricherEnrichWithFanartThumb(
    private val enricher: ChannelTmdbEnricher,
    private val currentLandscape: String,
    private val tmdbId: String,
    private val isMovie: Boolean,
    private val language: String,
) {
    suspend operator fun invoke(): Pair<String, Boolean> {
        // With no fanart service configured, the repository is never queried.
        if (enricher.fanartService == null) {
            AppLogger.d(enricher.logTag, "[Fanart] No API key configured — using TMDB backdrop")
            return currentLandscape to false
        }

        val fanartBackdrop = enricher.movieRepository.resolveFanartThumb(tmdbId, isMovie, language)

        // Null and blank results both fall back to the backdrop. Exceptions from
        // resolveFanartThumb are not caught here and reach the caller.
        return if (!fanartBackdrop.isNullOrBlank()) {
            AppLogger.d(
                enricher.logTag,
                "[Fanart] ✓ fanart.tv found for tmdb=$tmdbId: ${fanartBackdrop.take(50)}",
            )
            fanartBackdrop to true
        } else {
            AppLogger.d(
                enricher.logTag,
                "[Fanart] ✗ No fanart.tv result for tmdb=$tmdbId — using TMDB backdrop",
            )
            currentLandscape to false
        }
    }
}
