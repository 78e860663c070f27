/*
 * Starts a stream without user input: a binge-watch match wins outright, otherwise smart autoplay
 * picks from the loaded list, and the choice goes to the callback with the full list after a short
 * pause.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun autoSelectStream(
    bingeMatch: StreamItem?,
    season: Int,
    episode: Int,
    onStreamSelected: (StreamItem, List<StreamItem>) -> Unit,
    streams: androidx.compose.runtime.State<List<StreamItem>>,
    smartAutoplayEnabled: MutableState<Boolean>,
    isLoadingStreams: androidx.compose.runtime.State<Boolean>,
    preferMediaServer: MutableState<Boolean>
) {
    if (bingeMatch != null) {
        AppLogger.d("PlayerScreen", "Binge watch auto-playing matched stream: ${bingeMatch.title}")
        delay(300)
        onStreamSelected(bingeMatch, streams.value)
    } else if (smartAutoplayEnabled.value && streams.value.isNotEmpty() && !isLoadingStreams.value) {
        val autoSelectedStream = if (!preferMediaServer.value) {
            // Without the media-server preference, the first non-local stream is taken, falling
            // back to the first stream if all are local.
            streams.value.find { !it.isLocalServer } ?: streams.value.first()
        } else {
            streams.value.first()
        }
        AppLogger.d("PlayerScreen", "Auto-selecting stream: ${autoSelectedStream.title}")
        delay(300)
        onStreamSelected(autoSelectedStream, streams.value)
    }
}
