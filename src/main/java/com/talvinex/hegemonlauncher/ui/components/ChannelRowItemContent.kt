/*
 * Builds each program cell of a channel row and wires its directional focus neighbours, within the
 * row, to adjacent rows or down to the dock.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

private class ChannelRowItemContent(
    private val items: List<AndroidChannelRepository.ProgramInfo>,
    private val rowIndex: Int,
    private val row: AndroidChannelRepository.ChannelWithPrograms,
    private val areaId: String,
    private val isFirstRow: Boolean,
    private val onNavigateOutTop: (() -> Unit)?,
    private val isLastRow: Boolean,
    private val dockFocusItemId: String
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val program = items[index]
        // Row 1, index 4 gives channel_prog_1_4, the form that the panel scroll and close logic
        // recognise by prefix.
        val focusId = "channel_prog_${rowIndex}_$index"
        val isLastInRow = index == row.programs.lastIndex
        val neighbors = buildMap<NavigationDirection, String> {
            // The first cell gets no LEFT and the last gets no RIGHT.
            if (index > 0) {
                put(NavigationDirection.LEFT, "channel_prog_${rowIndex}_${index - 1}")
            }
            if (!isLastInRow) {
                put(NavigationDirection.RIGHT, "channel_prog_${rowIndex}_${index + 1}")
            }
            // From the last row DOWN leads to the dock; from any other row it goes to cell 0 of
            // the next row, not the same column.
            if (isLastRow) {
                put(NavigationDirection.DOWN, dockFocusItemId)
            } else {
                put(NavigationDirection.DOWN, "channel_prog_${rowIndex + 1}_0")
            }
            // UP also targets cell 0; the first row instead exits through onNavigateOutTop.
            if (!isFirstRow) {
                put(NavigationDirection.UP, "channel_prog_${rowIndex - 1}_0")
            }
        }
        ProgramItem(
            program = program,
            focusId = focusId,
            areaId = areaId,
            neighbors = neighbors,
            onNavigateOutTop = if (isFirstRow) onNavigateOutTop else null
        )
    }
}
