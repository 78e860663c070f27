/*
 * Turns one media metadata event into a Trakt scrobble, returning a ScrobbleResult for every
 * outcome. The metadata is enriched first, then filtered by minimum duration, matched against
 * Trakt, and filtered by match confidence. Network steps (search, scrobble, progress update) run
 * on the IO dispatcher. Local progress is updated only after the scrobble call succeeds, and any
 * thrown exception becomes ScrobbleResult.Error.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Process a MediaMetadata event and scrobble it
 */
internal suspend fun GlobalScrobbleManager.processMediaMetadata(metadata: MediaMetadata): ScrobbleResult {
    return try {
        if (!isScrobblingAvailable()) {
            return ScrobbleResult.Disabled()
        }
        
        // Enhance metadata with additional info
        val enhancedMetadata = enhanceMetadataWithEpisodeInfo(metadata)
        
        // Check duration threshold
        enhancedMetadata.duration?.let { duration ->
            if (duration < getMinDurationMinutes()) {
                // A null duration skips this check entirely, so content with unknown length is
                // never skipped here.
                return ScrobbleResult.Skipped()
            }
        }
        
        // Search for match on Trakt
        val traktMatch = withContext(AppDispatchers.IO) {
            // A null search result ends processing as Failed before the confidence check.
            searchTraktContent(enhancedMetadata)
        } ?: return ScrobbleResult.Failed("No Trakt match found")
        
        // Check confidence threshold
        if (traktMatch.confidence < getConfidenceThreshold()) {
            return ScrobbleResult.Failed("Match confidence too low")
        }
        
        // Scrobble
        val success = if (enhancedMetadata.hasSeasonAndEpisode()) {
            withContext(AppDispatchers.IO) { scrobbleEpisode(enhancedMetadata, traktMatch) }
        } else {
            withContext(AppDispatchers.IO) { scrobbleMovie(enhancedMetadata, traktMatch) }
        }

        if (!success) {
            return ScrobbleResult.Failed("Scrobble API call failed")
        }

        // Update local progress
        withContext(AppDispatchers.IO) {
            updateLocalProgress(enhancedMetadata, traktMatch)
        }

        // Show notification
        if (shouldShowNotifications() && enhancedMetadata.showNotification) {
            showScrobbleNotification(enhancedMetadata)
        }

        ScrobbleResult.Success(traktMatch, enhancedMetadata)
    } catch (e: Exception) {
        ScrobbleResult.Error(e)
    }
}
