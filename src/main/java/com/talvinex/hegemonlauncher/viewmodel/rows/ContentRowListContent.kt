/*
 * Lays out the vertical list of content rows by working out spacing and padding from the current
 * skin and single-row mode. It then hands a remembered RowLazyListContent block to a LazyColumn
 * driven by the supplied list state and fling behaviour. The layout mode's row spacing is used
 * both as the gap between rows and as a top inset. That inset is applied either as scrolling
 * content padding or as fixed outer padding. The reorder, refresh and animation state objects are
 * not read here and are only passed through to the content block.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.premium.PremiumStateSetter

internal class ContentRowListContent(
    private val singleRowMode: Boolean,
    private val singleRowTopPadDp: Dp,
    private val singleRowBottomPadDp: Dp,
    private val bottomScrollRoom: Dp,
    private val modifier: Modifier,
    private val lazyColumnState: LazyListState,
    private val columnSnap: FlingBehavior,
    private val contentRows: List<com.talvinex.hegemonlauncher.model.ContentRow>,
    private val viewModel: com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel,
    private val rowContent: MutableState<Map<String, List<com.talvinex.hegemonlauncher.model.ContentRow>>>,
    private val cardTypeOverride: com.talvinex.hegemonlauncher.ui.components.movierow.CardType?,
    private val onItemClick: (com.talvinex.hegemonlauncher.model.ContentRow) -> Unit,
    private val onItemFocused: (com.talvinex.hegemonlauncher.model.ContentRow) -> Unit,
    private val onDirectPlay: ((com.talvinex.hegemonlauncher.model.ContentRow) -> Unit)?,
    private val tallestCardHeightDp: Int,
    private val refreshWasActive: MutableSet<String>,
    private val reorderLockedRowId: State<String?>,
    private val reorderSlide: ReorderSlideState,
    private val columnHeightPx: MutableState<Int>,
    private val reorderSlideSpec: SpringSpec<Float>,
    private val isRowTransitionAnimating: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        val isAtmos = com.talvinex.hegemonlauncher.ui.skin.LocalSkin.currentSkin.layout().isAtmos()
        // Every mode uses the layout mode's row spacing as the gap between consecutive rows.
        val verticalArrangement2 = Arrangement.spacedBy(
            com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode.rowSpacingState.dp
        )
        // Single-row mode uses its own top pad. When isAtmos is true, the row spacing goes into
        // the content padding and scrolls away with the first row. Otherwise this is 0 and the
        // spacing is applied as outer padding below. The bottom is either the single-row pad or
        // bottomScrollRoom, extra scrollable space after the last row.
        val paddingValues = PaddingValues(
            top = if (singleRowMode) {
                singleRowTopPadDp
            } else if (isAtmos) {
                com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode.rowSpacingState.dp
            } else {
                0.dp
            },
            bottom = if (singleRowMode) singleRowBottomPadDp else bottomScrollRoom
        )
        // fillMaxSize comes before the top padding, so that padding is carved out of the full size
        // rather than added to it.
        val modifier3 = modifier
            .fillMaxSize()

        // This is the complement of the top content padding: only a non-isAtmos skin outside
        // single-row mode gets it. With a row spacing of 16, that gives content padding 0 plus a
        // fixed 16 dp band above the list that does not scroll, whereas isAtmos gives 16 dp of
        // content padding that does scroll.
        val topPadding = if (!isAtmos && !singleRowMode) com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode.rowSpacingState.dp else 0.dp
        val modifier4 = modifier3.padding(top = topPadding)
        // This is the modifier the LazyColumn actually receives; columnHeightPx is handed in here
        // wrapped in a PremiumStateSetter.
        val modifier5 = Q0.x_2.o(modifier4, PremiumStateSetter(22, columnHeightPx))
        // The content lambda is recreated only when one of the listed keys changes; recompositions
        // that leave them equal give the LazyColumn the same instance.
        val content = remember(
            contentRows,
            viewModel,
            rowContent,
            cardTypeOverride,
            onItemClick,
            onItemFocused,
            onDirectPlay,
            tallestCardHeightDp,
            refreshWasActive,
            reorderLockedRowId,
            reorderSlide
        ) {
            RowLazyListContent(
                contentRows = contentRows,
                viewModel = viewModel,
                rowContent = rowContent,
                cardTypeOverride = cardTypeOverride,
                onItemClick = onItemClick,
                onItemFocused = onItemFocused,
                onDirectPlay = onDirectPlay,
                tallestCardHeightDp = tallestCardHeightDp,
                refreshWasActive = refreshWasActive,
                reorderSlide = reorderSlide,
                reorderSlideSpec = reorderSlideSpec,
                reorderLockedRowId = reorderLockedRowId,
                isRowTransitionAnimating = isRowTransitionAnimating
            )
        }
        LazyColumn(
            modifier = modifier5,
            state = lazyColumnState,
            contentPadding = paddingValues,
            verticalArrangement = verticalArrangement2,
            flingBehavior = columnSnap,
            content = content
        )
    }
}
