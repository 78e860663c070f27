/*
 * Shows the channel panel for the last focused app in a top-aligned, horizontally centred column,
 * and closes it when navigation leaves through its top edge. Closing hides the panel, clears the
 * hovered app and then notifies the caller, the same three steps that closeOverlayEffect performs.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * Channel panel with animated visibility
 */
@Composable
internal fun AnimatedVisibilityScope.ChannelRowsContent(
    onChannelPanelClosed: () -> Unit,
    channelRows: State<List<com.talvinex.hegemonlauncher.repository.AndroidChannelRepository.ChannelWithPrograms>>,
    lastFocusedAppIndex: State<Int>,
    channelsVisible: MutableState<Boolean>,
    hoveredApp: MutableState<AppInfo?>
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    // The panel gets plain values read from the State holders, so this composable recomposes
    // whenever the rows or the focused index change.
    AppChannelsPanel(
        channelRows = channelRows.value,
        index = lastFocusedAppIndex.value,
        onNavigateOutTop = {
            channelsVisible.value = false
            hoveredApp.value = null
            onChannelPanelClosed()
        }
    )
    Spacer(modifier = Modifier.height(8.dp))
}
