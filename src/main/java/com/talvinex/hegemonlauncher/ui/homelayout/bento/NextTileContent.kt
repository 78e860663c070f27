package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.talvinex.hegemonlauncher.model.Movie

/** Rows of the **NEXT** tile, each drawn with the same ink and the same select callback. */
@Composable
internal fun NextTileContent(
    entries: List<ListEntry>,
    ink: Color,
    onSelect: (Movie, String) -> Unit,
) {
    // Rows are emitted in list order, each tagged with BentoKind.NEXT and its index.
    entries.forEachIndexed { index, entry ->
        EntryRow(BentoKind.NEXT, index, entry, ink, onSelect)
    }
}
