/*
 * Lays out the bento home grid inside a BoxWithConstraints. A column unit comes from the width,
 * and a row height comes from both width and height. The grid is centred vertically, and each
 * packed placement becomes a rectangle in dp values. Each placement is drawn as a BentoTile whose
 * content object is picked by kind. All tiles share the same inset geometry and the whole-grid
 * base rectangle.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import java.util.HashMap

internal class BentoLayoutContent(
    private val result: BentoLayoutResult,
    private val focusedKind: BentoKind?,
    private val layout: ResolvedLayout,
    private val spotlightExpanded: Boolean,
    private val bottomGap: Float,
    private val cardCounts: HashMap<BentoKind, Int>,
    private val spotlightViewModel: SpotlightViewModel,
    private val traktViewModel: TraktViewModel,
    private val onMovieSelected: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit,
    private val onRegisterSpotlightNavigation: (MovieNavigationHandler) -> Unit,
    private val onPlayMovie: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit,
    private val isTabVisible: Boolean,
    private val spotlightMovies: State<List<TmdbMovie>>,
    private val rows: BentoRows,
    private val contentRowViewModel: ContentRowViewModel,
    private val state: State<ContentRowState>
) : @Composable BoxWithConstraintsScope.() -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val cols = BentoPacker.COLS
        val unit = (scope.maxWidth.value / cols)
        val gap = TILE_GAP
        // Row height is a quarter of a 16:9 half-width tile, capped so that seven rows fit the height
        val cellWidth = ((6 * unit - gap) * 0.5625f + gap) / 4f
        // Example with unit 100 and gap 16: (600 - 16) * 0.5625 = 328.5, plus 16 is 344.5, divided
        // by 4 is 86.125. On a box 500 tall with ROWS 7, the cap 500 / 7 ≈ 71.4 wins.
        val cellHeight = minOf(cellWidth, scope.maxHeight.value / BentoPacker.ROWS)
        // Splits the height the grid leaves unused equally above and below, so it is zero whenever
        // the cap applies.
        val pad = (scope.maxHeight.value - BentoPacker.ROWS * cellHeight) / 2 // vertical breath space
        // The whole-grid rectangle, inset by half a gap on every edge.
        val base = BentoRect(
            x = gap / 2,
            y = pad + gap / 2,
            w = scope.maxWidth.value - gap,
            h = BentoPacker.ROWS * cellHeight - gap
        )
        for (p in result.placements) {
            // Every edge is inset by half a gap, so neighbours end one full gap apart. With unit
            // 100, gap 16, col 2 and colSpan 3, x is 208 and width is 284, ending at 492; a tile
            // at col 5 starts at 508.
            val rect = BentoRect(
                p.col * unit + gap / 2,
                pad + p.row * cellHeight + gap / 2,
                p.colSpan * unit - gap,
                p.rowSpan * cellHeight - gap
            )
            // Only the placement whose kind equals focusedKind is drawn focused.
            val focused = focusedKind == p.kind
            val opts = layout.bento.entry(p.kind).options
            when (p.kind) {
                // The spotlight tile has no focus target or release action. While
                // spotlightExpanded it gets a frame reaching 24 past each side, 8 above the box
                // and bottomGap below it.
                BentoKind.CONTINUE -> BentoTile(
                    kind = p.kind,
                    target = rect,
                    base = base,
                    focused = focused,
                    focusTargetId = null,
                    onFocusRelease = null,
                    opts = opts,
                    tone = Pal.tileTone,
                    frozenFrame = if (spotlightExpanded) BentoRect(-24f,-8f,scope.maxWidth.value + 48f,scope.maxHeight.value + 8f + bottomGap) else null,
                    content = BentoSpotlightContent(spotlightExpanded, opts, spotlightViewModel, traktViewModel, onMovieSelected, onRegisterSpotlightNavigation, onPlayMovie, isTabVisible, spotlightMovies)
                )
                BentoKind.CLOCK -> BentoTile(
                    kind = p.kind,
                    target = rect,
                    base = base,
                    focused = focused,
                    focusTargetId = BentoFocusResolver.targetId(p.kind),
                    onFocusRelease = null,
                    opts = opts,
                    content = BentoClockContent(opts)
                )
                // Remembered per cardCounts and placement, so the focus action is reused across
                // recompositions.
                BentoKind.NEXT, BentoKind.ECHO -> BentoTile(
                    kind = p.kind,
                    target = rect,
                    base = base,
                    focused = focused,
                    focusTargetId = BentoFocusResolver.targetId(p.kind),
                    onFocusRelease = remember(cardCounts, p) { BentoFocusAction(cardCounts, p, 0) },
                    opts = opts,
                    content = BentoEntryContent(cardCounts, p, opts, onMovieSelected)
                )
                // Rows pass 1 instead of 0. They also hand their own rect to BentoRowContent as
                // its base, so card height follows the tile height, not the grid.
                BentoKind.ROW1, BentoKind.ROW2 -> BentoTile(
                    kind = p.kind,
                    target = rect,
                    base = base,
                    focused = focused,
                    focusTargetId = BentoFocusResolver.targetId(p.kind),
                    onFocusRelease = remember(cardCounts, p) { BentoFocusAction(cardCounts, p, 1) },
                    opts = opts,
                    content = BentoRowContent(p, rows, opts, rect, contentRowViewModel, cardCounts, onMovieSelected, state)
                )
            }
        }
    }
}
