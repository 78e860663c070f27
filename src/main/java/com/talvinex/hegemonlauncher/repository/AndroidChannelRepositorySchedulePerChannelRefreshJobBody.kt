/*
 * After the per-channel debounce, looks up one channel, probes and enriches it, then writes the
 * result, logging each outcome instead of throwing. The lookup tries loadChannelsIfStale first and
 * reloadChannelsFromProvider second. A channel that is still missing escalates to
 * scheduleFullChannelsRefresh at most once per five minutes per id, tracked in the shared
 * fullRefreshRequestedFor map. Ineligible channels and failed probes stop before the write, and
 * all of the work runs on AppDispatchers.IO.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Per-channel refresh runs on AppDispatchers.IO after the debounce delay.
internal suspend fun AndroidChannelRepository.schedulePerChannelRefreshJobBody(channelId: Long) {
    delay(AndroidChannelRepository.PER_CHANNEL_REFRESH_DEBOUNCE_MS)
    try {
        withContext(AppDispatchers.IO) {
            try {
                // Fall back to reloading from the provider when the channel is not in the current list.
                val channel = loadChannelsIfStale().firstOrNull { it.id == channelId }
                    ?: run {
                        AppLogger.d(TAG) {
                            "schedulePerChannelRefresh: channel $channelId not found, reloading from provider"
                        }
                        reloadChannelsFromProvider().firstOrNull { it.id == channelId }
                    }
                if (channel == null) {
                    // Rate-gate the full-refresh fallback per channel (at most once every 5 minutes).
                    val now = System.currentTimeMillis()
                    // A channel that has never been requested defaults to 0, so the elapsed-time
                    // check passes on its first miss.
                    val last = fullRefreshRequestedFor[channelId] ?: 0L
                    // Strictly more than 300,000 ms must pass; for example, last=1,000,000 and
                    // now=1,300,000 gives exactly 300,000, which is still gated.
                    if (now - last > 300_000L) {
                        // The timestamp is stored before scheduling, so repeated misses inside the
                        // window take the else branch.
                        fullRefreshRequestedFor[channelId] = now
                        AppLogger.w(TAG) {
                            "schedulePerChannelRefresh: channel $channelId absent even after " +
                                "reloadChannelsFromProvider; scheduling a full refresh rather than " +
                                "silently dropping the request (rate-gate)"
                        }
                        scheduleFullChannelsRefresh()
                    } else {
                        AppLogger.w(TAG) {
                            "schedulePerChannelRefresh: channel $channelId absent after " +
                                "reloadChannelsFromProvider; rate-gated, no full-refresh fallback"
                        }
                    }
                    // Returns from the IO block only, so the outer function then finishes
                    // normally.
                    return@withContext
                }
                if (!isChannelEligible(channel)) {
                    AppLogger.w(TAG) {
                        "schedulePerChannelRefresh: channel $channelId ('${channel.name}') is not " +
                            "eligible for probing — skipping"
                    }
                    return@withContext
                }
                AppLogger.i(TAG) {
                    "schedulePerChannelRefresh: channel $channelId ('${channel.name}') missing logo"
                }
                // ignoreCategorization is true here, unlike the manual and retry paths.
                val result = runProbeAndEnrichChannel(ignoreCategorization = true, channelId = channelId)
                // A false probe result skips the DB write entirely.
                if (!result) {
                    AppLogger.w(TAG) { "schedulePerChannelRefresh: runProbeAndEnrichChannel failed for channel $channelId" }
                    return@withContext
                }
                AppLogger.v(TAG) { "schedulePerChannelRefresh: channel $channelId ('${channel.name}') → entering DB write" }
                val resolvedLogoUrl = writeEnrichedChannelToSlmReplacing(channelId, force = false)
                // A null logo URL from the write is only logged as a warning.
                if (resolvedLogoUrl != null) {
                    AppLogger.d(TAG) { "schedulePerChannelRefresh: runProbeAndEnrichChannel succeeded for channel $channelId" }
                } else {
                    AppLogger.w(TAG) { "schedulePerChannelRefresh: writeEnrichedChannelToSlmReplacing returned null for channel $channelId" }
                }
            } catch (e: Exception) {
                AppLogger.e(TAG) { "schedulePerChannelRefresh: failed for channel $channelId: ${e.message}" }
            }
        }
    } catch (e: Exception) {
        // Catches what escapes withContext outside the inner handler.
        AppLogger.e(TAG) { "schedulePerChannelRefresh: job failed for channel $channelId: ${e.message}" }
    }
}
