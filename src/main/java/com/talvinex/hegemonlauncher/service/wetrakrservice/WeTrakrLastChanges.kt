/*
 * Carries one category's latest activity timestamps, read from the "last_*" JSON keys. Each is
 * kept as a raw string and nothing here parses it; any key absent from the response leaves its
 * field null.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable data class WeTrakrLastChanges(
    @field:SerializedName("last_tracking_watched_at")
    val trackingWatchedAt: String? = null,
    @field:SerializedName("last_tracking_removed_at")
    val trackingRemovedAt: String? = null,
    @field:SerializedName("last_playback_at")
    val playbackAt: String? = null,
    @field:SerializedName("last_updated_at")
    val updatedAt: String? = null,
    @field:SerializedName("last_removed_at")
    val removedAt: String? = null,
)
