/*
 * Plays a media-server movie directly when playback is allowed, and otherwise opens the stream
 * selection overlay with the same selection data.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.mediaserver.MediaServerDirectPlay
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException

internal suspend fun MainActivity.playLocalMediaServerMovie(
    serverUid: String,
    remoteId: String,
    selectionData: MainActivity.StreamSelectionData,
) {
    var playedDirect = false
    if (canPlayMovie()) {
        try {
            val items = MediaServerDirectPlay.getInstance(this).resolveRemote(serverUid, remoteId)
            if (selectStream(selectionData, items)) playedDirect = true
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled coroutine never reaches the selection
            // fallback below.
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "MediaServer direct play nie powiodło się")
        }
    }
    // This is reached when canPlayMovie is false, when resolving throws, or when selectStream
    // returns false.
    if (!playedDirect) {
        // Bez bezpośredniego odtwarzania pokazujemy wybór streamu
        _streamSelectionData.value = selectionData
        _streamOverlayState.value = MainActivity.StreamOverlayState.SELECTION
    }
}
