/*
 * Turns one channel's programme list into lazy-list entries. An instance is handed to a lazy row
 * as its content builder, and each invocation adds one ChannelRowSectionItem per programme. Every
 * entry gets the same row-level settings captured in the constructor.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository

internal class ChannelRowLambda(
    private val rowIndex: Int,
    private val onClick: () -> Unit,
    private val channel: AndroidChannelRepository.ChannelWithPrograms,
    private val selectedKey: String,
    private val label: String,
    private val isRowFocused: Boolean,
    private val isCompact: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val programs = channel.programs
        // Entries follow the order of channel.programs, and index is the position within that
        // list. An empty list adds no entries.
        scope.itemsIndexed(programs) { index, program ->
            ChannelRowSectionItem(
                index, program, rowIndex, channel, selectedKey, isRowFocused, onClick, isCompact, label,
            )
        }
    }
}
