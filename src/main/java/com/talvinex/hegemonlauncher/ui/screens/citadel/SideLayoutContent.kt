package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.SidePosition
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverSidePanel
import s0.c_2

/**
 * The side Citadel layout: the row grid on one side and the hero panel, whose width is a percentage
 * of the screen width taken from [ResolvedLayout], on the other.
 */
@Composable
internal fun BoxWithConstraintsScope.SideLayoutContent(
    onFocusedMovie: (Movie?) -> Unit,
    onMovieClick: (Movie, CitadelRow) -> Unit,
    onOpenCollection: (Movie, CitadelRow) -> Unit,
    onTogglePin: (CitadelRow, String) -> Unit,
    layout: ResolvedLayout,
    hero: State<Movie?>,
    tabId: String,
    serverUid: String,
    rows: List<CitadelRow>,
    pinnedKeys: Set<String>,
) {
    val screenW = maxWidth
    // sideWidthPercent is read as a percentage of the full width. For example, 40 on a 960dp-wide
    // screen gives a 384dp hero panel.
    val sideW = screenW * (layout.sideWidthPercent / 100f)
    val coverRight = layout.sidePosition == SidePosition.RIGHT
    // The same padding is taken off the row grid width and the height budget, and pads both sides
    // of the hero panel.
    val edgePadding = 24.dp
    // The hero info may take 72% of the height left after the edge padding, never less than zero.
    val coverBudgetDp = maxHeight - edgePadding
    val coverBottomReservedDp = (coverBudgetDp * 0.72f).coerceAtLeast(0.dp)
    // The two alignments are always swapped, so the hero panel and the row grid change sides
    // together with sidePosition.
    val sideAligned = if (coverRight) c_2.w else c_2.i
    val arcAligned = if (coverRight) c_2.i else c_2.w

    // Row grid on the side opposite the hero panel.
    CitadelRows(
        rows,
        sideRowsStyle(),
        Modifier.align(arcAligned).width(maxWidth - sideW - edgePadding).fillMaxHeight(),
        tabId,
        tabId,
        onFocusedMovie,
        onMovieClick,
        onOpenCollection,
        pinnedKeys,
        onTogglePin
    )

    DiscoverSidePanel(
        heroKey(hero.value),
        layout.sidePanelDetached,
        Modifier
            .align(sideAligned)
            .width(sideW)
            .fillMaxHeight()
            .padding(start = edgePadding, top = 8.dp, end = edgePadding, bottom = 16.dp)
    ) { _, _ ->
        Box(
            modifier = Modifier
                .align(c_2.A)
                .padding(20.dp)
                .fillMaxWidth()
                .heightIn(max = coverBottomReservedDp),
            contentAlignment = c_2.A,
        ) {
            // FULL from 210dp, MEDIUM from 130dp, MINI below.
            CitadelHeroInfo(
                hero,
                serverUid,
                when {
                    // Checked from the largest threshold down, so the first match wins. At 400dp
                    // high, (400 − 24) × 0.72 ≈ 271dp gives FULL. At 250dp high, about 163dp gives
                    // MEDIUM.
                    coverBottomReservedDp >= 210.dp -> HeroInfoSize.FULL
                    coverBottomReservedDp >= 130.dp -> HeroInfoSize.MEDIUM
                    else -> HeroInfoSize.MINI
                },
                true,
                null
            )
        }
    }
}
