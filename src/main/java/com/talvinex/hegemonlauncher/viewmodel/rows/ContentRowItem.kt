/*
 * Composes one entry of a lazy column as a HomeRow. It takes the row at the given index from items
 * and forwards the shared callbacks, reorder state and animation flags the instance holds. It also
 * adds a placement animation so rows glide when the order changes.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class ContentRowItem(
    private val items: List<com.talvinex.hegemonlauncher.model.ContentRow>,
    private val contentRows: List<com.talvinex.hegemonlauncher.model.ContentRow>,
    private val viewModel: com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel,
    private val rowContent: State<Map<String, List<com.talvinex.hegemonlauncher.model.ContentRow>>>,
    private val cardTypeOverride: com.talvinex.hegemonlauncher.ui.components.movierow.CardType?,
    private val onItemClick: (com.talvinex.hegemonlauncher.model.ContentRow) -> Unit,
    private val onItemFocused: (com.talvinex.hegemonlauncher.model.ContentRow) -> Unit,
    private val onDirectPlay: ((com.talvinex.hegemonlauncher.model.ContentRow) -> Unit)?,
    private val tallestCardHeightDp: Int,
    private val refreshWasActive: MutableSet<String>,
    private val reorderSlide: ReorderSlideState,
    private val reorderSlideSpec: SpringSpec<Float>,
    private val reorderLockedRowId: State<String?>,
    private val isRowTransitionAnimating: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scopeResult: LazyItemScope, index: Int) {
        // items is indexed directly, so index must lie in 0 until items.size or the lookup throws.
        val row = items[index]
        // The total passed on is contentRows.size, not items.size; with 5 content rows and 3
        // items, each row gets totalRows = 5.
        val dataIndex = contentRows.size
        // rowContent and isRowTransitionAnimating go in as lambdas, so their states are read only
        // when HomeRow calls them; reorderLockedRowId is read here instead, so this item
        // recomposes whenever the locked id changes.
        HomeRow(
            entry = row,
            indexInColumn = index,
            totalRows = dataIndex,
            viewModel = viewModel,
            rowContent = { id -> rowContent.value[id] },
            cardTypeOverride = cardTypeOverride,
            onItemClick = onItemClick,
            onItemFocused = onItemFocused,
            onDirectPlay = onDirectPlay,
            tallestCardHeightDp = tallestCardHeightDp,
            refreshWasActive = refreshWasActive,
            reorderLockedRowId = reorderLockedRowId.value,
            reorderSlide = reorderSlide,
            reorderSlideSpec = reorderSlideSpec,
            isRowTransitionAnimating = { isRowTransitionAnimating.value },
            modifier = with(scopeResult) {
                // Null fade specs leave only position changes animated, driven by a critically
                // damped spring that settles without overshoot.
                Modifier.animateItem(
                    fadeInSpec = null,
                    placementSpec = spring(
                        dampingRatio = Spring.DampingRatioNoBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    ),
                    fadeOutSpec = null
                )
            }
        )
    }
}
