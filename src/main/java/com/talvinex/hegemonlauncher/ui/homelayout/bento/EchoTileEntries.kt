/*
 * Renders the echo tile's list by calling BentoEntryRow for each shown entry with its index, the
 * ink colour and onSelect; an empty list draws nothing.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Echo tile rows, one per shown entry. */
internal class EchoTileEntries(
    private val shown: List<ListEntry>, private val ink: Color, private val onSelect: (ListEntry, Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        for (i in shown.indices) BentoEntryRow(BentoKind.ECHO, i, shown[i], ink, onSelect)
    }
}
