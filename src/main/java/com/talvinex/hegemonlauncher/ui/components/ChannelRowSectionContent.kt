/*
 * Renders one channel as a fixed-height LazyRow of programs whose item content comes from
 * ChannelRowLambda, built from the row's position, area and navigation targets and remembered
 * across recompositions.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

private class ChannelRowSectionContent(
    private val row: AndroidChannelRepository.ChannelWithPrograms,
    private val rowIndex: Int,
    private val areaId: String,
    private val isLastRow: Boolean,
    private val dockFocusItemId: String,
    private val isFirstRow: Boolean,
    private val onNavigateOutTop: (() -> Unit)?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height((CHANNEL_ROW_HEIGHT_DP - 22).dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember(row, rowIndex, areaId, isLastRow, dockFocusItemId, isFirstRow, onNavigateOutTop) {
                ChannelRowLambda(
                    row = row,
                    rowIndex = rowIndex,
                    areaId = areaId,
                    isFirstRow = isFirstRow,
                    onNavigateOutTop = onNavigateOutTop,
                    isLastRow = isLastRow,
                    dockFocusItemId = dockFocusItemId
                )
            }
        )
    }
}
