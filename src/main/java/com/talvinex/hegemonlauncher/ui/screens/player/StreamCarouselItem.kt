/*
 * Renders one stream card in a horizontally scrolling lazy list. Each card gets a focus id so that
 * D-pad left and right move between neighbouring cards, and it reports focus and selection back
 * through callbacks.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

private class StreamCarouselItem(
    private val items: List<StreamItem>,
    private val selectedIndex: Int,
    private val onIndexChanged: (Int) -> Unit,
    private val onStreamSelected: (StreamItem, List<StreamItem>) -> Unit,
    private val streams: List<StreamItem>
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
            val stream = items[index]
            // The highlight follows the index held by the caller, which onIndexChanged updates on
            // focus or selection.
            val isSelected = index == selectedIndex
            EntryCard(
                stream = stream,
                focusId = "stream_item_$index",
                isSelected = isSelected,
                // Links each card to its horizontal neighbours for D-pad navigation.
                focusNeighbors = buildMap {
                    if (index > 0) put(NavigationDirection.LEFT, "stream_item_${index - 1}")
                    // For three streams, index 2 gets only LEFT to stream_item_1; this bound is
                    // taken from streams, while the card itself is read from items.
                    if (index < streams.size - 1) put(NavigationDirection.RIGHT, "stream_item_${index + 1}")
                },
                onSelected = {
                    onIndexChanged(index)
                    onStreamSelected(stream, streams)
                },
                onFocused = { onIndexChanged(index) }
            )
    }

}
