/*
 * Writes one debug log line per stream, giving its position in the list and its title.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun logStreamIndices(streams: androidx.compose.runtime.State<List<StreamItem>>) {
    streams.value.forEachIndexed { index, stream ->
        AppLogger.d("PlayerScreen", "Stream index $index: ${stream.title}")
    }
}
