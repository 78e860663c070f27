package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Reports playback state and position to the media server that owns the item. Best-effort:
 * failures of the report call are logged, not thrown.
 */
class PlaybackReporter(private val registry: MediaServerRegistry) {

    @Volatile
    private var source: MediaServerSource? = null
    @Volatile
    private var resolved = false
    @Volatile
    private var resolvedSourceId: String? = null

    suspend fun report(
        rawItem: String,
        streamIdRaw: String,
        state: PlaybackState,
        positionMs: Long,
        durationMs: Long,
    ) {
        // A stream id or item that fails to parse ends the call silently, before any source
        // lookup, so nothing is cached for it.
        val sourceId = StreamItemMapper.stripAddonPrefix(streamIdRaw) ?: return
        val hegemon = StreamItemMapper.parseHegemonItem(rawItem) ?: return
        // The sync source is looked up once per stream id; a null result is remembered as well.
        if (!resolved || resolvedSourceId != sourceId) {
            // The source resolved for a stream id is reused while later calls carry the same id.
            source = registry.playbackSyncSource(sourceId)
            resolvedSourceId = sourceId
            resolved = true
        }
        val s = source ?: return
        // A missing media source id is sent as an empty string, not skipped.
        val reportSourceId = StreamItemMapper.parseMediaSourceId(rawItem).orEmpty()
        val r = try {
            s.reportPlayback(hegemon, reportSourceId, state, positionMs, durationMs)
        } catch (e: Exception) {
            AppLogger.d(TAG, "report $state threw: ${e.message}")
            return
        }
        if (r is Net.Err) {
            AppLogger.d(TAG, "report $state failed: ${r.reason}")
        }
    }

    private companion object { const val TAG = "PlaybackReporter" }
}
