package com.talvinex.hegemonlauncher.viewmodel

import android.content.Intent
import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.model.CustomStreamingApps

/**
 * Launches the streaming app with content data.
 */
internal suspend fun StreamingProvidersViewModel.launchStreamingApp(providerId: Int) {
    try {
        // An id with no matching app ends the call silently, with no error set.
        val app = CustomStreamingApps.findById(providerId) ?: return
        val streamingUrl = streamingLinks[providerId]

        // Streaming links given as intent:// URIs are launched directly before creating generated app intents.
        if (streamingUrl != null && streamingUrl.startsWith("intent://")) {
            try {
                // A malformed URI throws here and falls through to the generated intent below.
                val intent = Intent.parseUri(streamingUrl, Intent.URI_INTENT_SCHEME).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                KidsAppGate.launchIfAllowed(context, intent)
                return
            } catch (e: Exception) {
                // Fall back to the app's generated intent.
            }
        }

        // Use stored external IDs, with episode-specific IMDB ID for TV content
        val effectiveExternalIds =
            if (!currentIsMovie && currentEpisodeImdbId != null && app.id != 10000) {
                // For a TV episode with its own IMDB id, that id replaces the show's while the
                // show's TMDB and TVDB ids are kept; app 10000 always gets the show-level ids.
                com.talvinex.hegemonlauncher.model.ExternalIds(
                    tmdbId = currentExternalIds?.tmdbId,
                    imdbId = currentEpisodeImdbId,
                    tvdbId = currentExternalIds?.tvdbId,
                )
            } else {
                currentExternalIds
            }

        val intent = app.createPlayIntent(
            context = context,
            externalIds = effectiveExternalIds,
            isMovie = currentIsMovie,
            tmdbId = currentMovieId,
            title = currentTitle,
            year = currentYear,
            poster = currentPoster,
            seasonNumber = currentSeasonNumber,
            episodeNumber = currentEpisodeNumber,
            streamUrl = streamingUrl,
        )

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            KidsAppGate.launchIfAllowed(context, intent)
        } else {
            _error.value = "Nu s-a putut crea intent-ul pentru ${app.name}"
        }
    } catch (e: Exception) {
        // Exceptions from the lookup, intent creation or gate land here; a null message uses the
        // fallback text.
        _error.value = e.message ?: "Eroare la lansarea aplicației"
    }
}
