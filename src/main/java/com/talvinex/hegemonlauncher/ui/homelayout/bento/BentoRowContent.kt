/*
 * Draws a ROW1 or ROW2 tile as a RowTile. Title and items come from the BentoRows entry for the
 * placement's kind, and items are read from the shared ContentRowState by that row's id. Card
 * orientation and height come from the options and the rectangle passed in as base.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import java.util.HashMap

internal class BentoRowContent(
    private val p: BentoPlacement,
    private val rows: BentoRows,
    private val opts: BentoOptions,
    private val base: BentoRect,
    private val contentRowViewModel: ContentRowViewModel,
    private val cardCounts: HashMap<BentoKind, Int>,
    private val onMovieSelected: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit,
    private val state: State<ContentRowState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading state.value here makes the tile recompose when row content changes. A missing
        // row gives an empty title, and a missing row or missing content gives an empty list.
        RowTile(
            kind = p.kind,
            title = rows.getRow(p.kind)?.title ?: "",
            items = rows.getRow(p.kind)?.let { state.value.rowContent[it.id] }
                ?: emptyList(),
            landscape = opts.card == "card_landscape",
            cardHeightPx = (base.height * if (opts.card == "card_landscape") 0.36f else 0.55f).toInt(),
            contentRowViewModel = contentRowViewModel,
            placementSize = remember(cardCounts, p) { PlacementSizeCollector(cardCounts, p, 1) },
            onMovieSelected = onMovieSelected
        )
    }
}
