/*
 * Scrolls the channel panel to the row of the focused program, taking the row from the focus id
 * and the offset from a fixed row height.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

/**
 * 导航到频道节目时，滚动列表以保持目标行可见
 */
suspend fun appChannelsPanelFocusScroll(
    channelRows: List<AndroidChannelRepository.ChannelWithPrograms>,
    density: Density,
    scrollState: ScrollState,
    currentFocusId: State<String?>
) {
    val focusId = currentFocusId.value ?: return
    if (!focusId.startsWith("channel_prog_")) return

    // The id channel_prog_3_5 gives row 3; a row part that does not parse as a number returns
    // without scrolling.
    val targetRowIndex = focusId.removePrefix("channel_prog_")
        .split("_").firstOrNull()?.toIntOrNull() ?: return
    if (targetRowIndex !in channelRows.indices) return

    // Row 3 scrolls to 3 × CHANNEL_ROW_HEIGHT_DP dp, converted to whole pixels.
    val targetScrollPx = with(density) { (targetRowIndex * CHANNEL_ROW_HEIGHT_DP).dp.toPx().toInt() }
    scrollState.animateScrollTo(targetScrollPx)
}
