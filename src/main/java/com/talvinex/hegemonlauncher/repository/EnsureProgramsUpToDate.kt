package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository.ChannelPrograms
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

/**
 * Ensures the channel's programs match the content provider data, using a
 * cheap fingerprint (see [computeChannelFingerprint]) as a freshness probe.
 *
 * When neither the structure nor the playback progress changed and the cached
 * program list matches the fingerprint's program count, the cached list is
 * reused; otherwise (or when the fingerprint can't be computed) the programs
 * are reloaded from the content provider.
 */
internal suspend fun AndroidChannelRepository.ensureProgramsUpToDate(channelId: Long): ChannelPrograms? {
    return try {
        // Compute the cheap fingerprint off the main thread (I/O).
        val freshHashes = withContext(AppDispatchers.IO) { computeChannelFingerprint(channelId) }

        if (freshHashes != null) {
            val stored = readChannelHashInfo(channelId)
            // With no stored hash info, both structure and progress count as changed.
            val structureChanged = !(stored != null && stored.structuralHash == freshHashes.structuralHash)
            val progressChanged = !(stored != null && stored.progressHash == freshHashes.progressHash)

            // Structure stable and no progress change → reuse the existing list,
            // but only if it is consistent with the fingerprint's program count.
            if (!structureChanged && !progressChanged) {
                val existing = cachedChannels?.find { it.id == channelId }?.programs
                // Reuse also needs the cached list size to equal the fingerprint's program count.
                // Otherwise a stale or missing list falls through to a reload.
                if (existing != null && existing.size == freshHashes.programCount) {
                    AppLogger.d(TAG, "Fingerprint stable for channel $channelId, reusing ${existing.size} programs")
                    // Both flags are false and no fingerprint is attached, since nothing changed.
                    return ChannelPrograms(existing, false, false, null)
                }
                // fall through to a full load (no cached list or count mismatch)
            }
            // Any change (or unknown/stale prior info) → full reload.
            AppLogger.d(TAG, "Fingerprint changed for channel $channelId, reloading programs")
            val probed = probeProgramsForChannel(channelId)
            // An empty probe is not trusted while the fingerprint still counts programs. Null is
            // returned instead of an empty list.
            if (probed.isEmpty() && freshHashes.programCount > 0) {
                AppLogger.w(TAG, "Probe empty but fingerprint reports programs for channel $channelId, skipping update")
                return null
            }
            ChannelPrograms(probed, structureChanged, progressChanged, freshHashes)
        } else {
            // Couldn't compute a fingerprint → fall back to a full load.
            val fresh = probeProgramsForChannel(channelId)
            // With no fingerprint to check against, an empty probe is also answered with null.
            if (fresh.isEmpty()) {
                AppLogger.w(TAG, "Fingerprint unavailable and probe empty for channel $channelId, skipping update")
                return null
            }
            // Nothing could be compared, so both flags are reported as changed.
            ChannelPrograms(fresh, true, true, null)
        }
    } catch (e: Exception) {
        AppLogger.w(TAG, "Failed to check channel data: ${e.message}")
        null
    }
}
