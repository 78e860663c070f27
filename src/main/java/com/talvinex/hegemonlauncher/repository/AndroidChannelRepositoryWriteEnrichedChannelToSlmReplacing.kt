/*
 * Rewrites a channel's smart list only when the stored ids differ from the current content, or
 * when a SHA-1 signature of that content changed. It then enriches items, resets stale episode
 * progress and refreshes watch-next. The per-channel signature map carries state between calls.
 * After a pass with no failed write, a repeated call with unchanged content writes nothing. With
 * updateProgress false the call stops after the list step.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Writes the channel's enriched content to its smart list via [MovieCacheManager.saveListReplaceById],
 * skipping the write when neither the stored list nor the content signature changed.
 */
internal suspend fun AndroidChannelRepository.writeEnrichedChannelToSlmReplacing(
    channelId: Long,
    force: Boolean,
    updateProgress: Boolean = true
): String? {
        return try {
            // Only a missing key stops here. A key mapped to an empty list goes on and may write
            // an empty list.
            if (!contentByChannelId.containsKey(channelId)) {
                AppLogger.d(tag, "No enrichment cached for channel $channelId; cannot write SLM (replacing)")
                return null
            }
            val contents = contentByChannelId[channelId] ?: emptyList()
            val slId = "android_channel_$channelId"

            val moviesAll = contents.map { it.toMovie() }

            val movieIdsToSet = moviesAll.map { it.id }
            val slmAvailableNow =
                try { SmartListManagerProvider.getInstance().getItems(slId) } catch (e: Exception) {
                    AppLogger.w(tag, "SLM lookup failed for channel $channelId (replacing): ${e.message}")
                    null
                }
            // A failed lookup gives null and counts as a differing list, so the write is
            // attempted.
            val slmNeedsUpdate = (slmAvailableNow == null) || (slmAvailableNow != movieIdsToSet)
            // Hash of all items, used to detect content changes since the last write.
            val signatureValue = moviesAll.joinToString("\n") { it.toString() }
            val signatureHash = sha1Hex(signatureValue)
            // force counts the signature as changed even when hashes match. Re-sending the same 10
            // items with force=true still rewrites the list.
            val signatureChanged =
                force || (channelContentSignature[channelId] != signatureHash)
            // Stale episodes are looked up only when content changed and progress updates are
            // wanted. Otherwise the reset loop below does nothing.
            val staleEpisodeIds = if (!signatureChanged || !updateProgress) {
                emptyList()
            } else {
                findStaleEpisodeIds(contents)
            }

            var listWritten = false
            if (slmNeedsUpdate || signatureChanged) {
                try {
                    movieRepository.cacheManager.saveListReplaceById(slId, moviesAll, "channel")
                    listWritten = true
                } catch (e: Exception) {
                    AppLogger.w(tag, "SLM saveListReplaceById failed for channel $channelId: ${e.message}")
                    // Returning here keeps the old signature, so the next call still sees the
                    // change.
                    return null
                }
            }
            channelContentSignature[channelId] = signatureHash
            // Same ids with a new hash means the list was rewritten without an id change.
            // Observers are told to reload.
            if (listWritten && !slmNeedsUpdate) {
                _channelContentInvalidated.tryEmit(AndroidChannelRepository.ChannelInvalidation(slId, slId))
            }

            // Enrichment runs only when the id list differs. A content-only change rewrites the
            // list without enriching it.
            if (slmNeedsUpdate) {
                AppLogger.d(tag, "Channel $channelId writing ${moviesAll.size} items (replacing) to $slId")
                try {
                    val moviesNonYt = moviesAll.filter { it.source != MovieSource.YOUTUBE }
                    if (moviesNonYt.isNotEmpty()) {
                        AppLogger.d(tag, "Enriching ${moviesNonYt.size} movies (replacing) for channel $channelId")
                        movieRepository.enrichAndPersistMovies(moviesNonYt)
                    }
                } catch (e: Exception) {
                    AppLogger.w(tag, "Enrichment failed for channel $channelId (replacing): ${e.message}")
                }
            } else {
                AppLogger.d(tag, "Channel $channelId list unchanged; skipping SLM write")
            }

            // With updateProgress false, watch-next, the progress resets and the second
            // invalidation are skipped.
            if (!updateProgress) return slId
            refreshWatchNext(contents)

            for (episodeId in staleEpisodeIds) {
                // Each stale episode's progress is set to 0.0 with the flag false.
                movieRepository.cacheManager.upsertProgressOnly(episodeId, 0.0, false)
            }
            // With unchanged ids this emits whether or not the list was written.
            if (!slmNeedsUpdate) {
                _channelContentInvalidated.tryEmit(AndroidChannelRepository.ChannelInvalidation(slId, slId))
            }

            slId
        } catch (e: Exception) {
            AppLogger.w(tag, "Failed to write channel $channelId (replacing) to SLM: ${e.message}")
            null
        }
    }
