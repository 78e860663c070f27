package com.talvinex.hegemonlauncher.repository

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.talvinex.hegemonlauncher.util.AppLogger

class ChannelContentObserver(
    private val repository: AndroidChannelRepository,
    handler: Handler,
) : ContentObserver(handler) {
    /**
     * A numeric last path segment is treated as a channel id, so a segment of "42" refreshes only
     * channel 42.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val segment = uri?.lastPathSegment
        val channelId = if (uri != null && segment != null) segment.toLongOrNull() else null
        // A null uri, a missing segment or a non-numeric segment all fall through to the full
        // reload.
        if (channelId != null) {
            // Per-channel program change: refresh only this channel's programs.
            repository.schedulePerChannelRefresh(channelId)
        } else {
            // Batch insert or unknown URI: schedule a full channel set reload.
            AppLogger.d(repository.tag, "Broad channel change detected: $uri, scheduling full refresh")
            repository.scheduleFullChannelsRefresh()
        }
    }
}
