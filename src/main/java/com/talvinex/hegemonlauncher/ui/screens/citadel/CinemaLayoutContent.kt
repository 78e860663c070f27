/*
 * Lays out the cinema home variant inside a BoxWithConstraints: a backdrop the height of the
 * screen, a hero info panel in the upper left and a clipped band of rows at the bottom. The hero
 * panel gets whatever height is left after the bar, the rows band, a 16.dp gap and the animated
 * menu inset, and that height picks the info size. Menu visibility drives two 300 ms animations:
 * one lifts the rows band, and the other shifts the backdrop up.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.screens.discover.CinemaHeroBackdrop
import com.talvinex.hegemonlauncher.ui.screens.homeMenuHeight

@Composable
private fun CinemaLayoutContent(
    boxScope: BoxWithConstraintsScope,
    layout: ResolvedLayout,
    hero: State<Movie>,
    serverUid: String,
    tabId: String,
    rows: List<CitadelRow>,
    pinnedKeys: Set<String>,
    onFocusedMovie: (Movie) -> Unit,
    onMovieClick: (Movie, List<Movie>) -> Unit,
    onOpenCollection: (String, String) -> Unit,
    onTogglePin: (String, String) -> Unit,
) {
    // Height of the rows band at the bottom of the screen.
    val rowsBandHeight = RowTitleHeight + rowCardHeight(CitadelRowsStyle.cardSize) + RowSpacing + rowFocusGrowth()

    // Both animated insets below follow this flag, so showing the menu moves the rows band and the
    // backdrop together.
    val menuVisible = HomeScreenCompositionCache.getInstance().isMenuVisible.value
    val bottomPadTarget = if (menuVisible) homeMenuHeight else 0.dp
    val animatedBottomPad = animateDpAsState(
        targetValue = bottomPadTarget,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "citadelBottomInset",
    )

    // For example, maxHeight 540.dp, a 60.dp bar, a 250.dp band and a hidden menu give 540 - 60 -
    // 250 - 16 = 214.dp.
    val heightMinusBottom = boxScope.maxHeight - CitadelBarHeight - rowsBandHeight - 16.dp - animatedBottomPad.value
    // This keeps the height non-negative when the subtractions overshoot, as on short screens with
    // the menu shown.
    val heroAreaHeightDp = heightMinusBottom.coerceAtLeast(0.dp)

    // This has the same target as the bottom inset, but it is a separate animation, so the two can
    // be labelled and read independently.
    val topPadTarget = if (menuVisible) homeMenuHeight else 0.dp
    val animatedTopPad = animateDpAsState(
        targetValue = topPadTarget,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "citadelTopBleed",
    )

    // The backdrop spans the screen height and moves up with the menu inset.
    CinemaHeroBackdrop(
        heroImageUrl = heroImageUrl(hero.value),
        topScrimPx = layout.scrimStartPercent,
        maxBlurPx = layout.scrimPercent,
        modifier = with(boxScope) {
            // The height comes from the configuration's screen height rather than maxHeight, so
            // the backdrop covers the whole screen. The offset lambda reads the animation during
            // placement, so the backdrop moves without recomposing.
            Modifier
                .fillMaxWidth()
                .height(LocalConfiguration.current.screenHeightDp.dp)
                .align(Alignment.TopStart)
                .offset { IntOffset(0, -animatedTopPad.value.roundToPx()) }
        },
    )

    // Continuing the example: 214.dp gives FULL, 150.dp gives MEDIUM and 100.dp gives MINI.
    val heroVariant = when {
        heroAreaHeightDp >= 210.dp -> HeroInfoSize.FULL
        heroAreaHeightDp >= 130.dp -> HeroInfoSize.MEDIUM
        else -> HeroInfoSize.MINI
    }

    // The panel is bottom-aligned inside the hero area, so the info sits just above the rows band
    // whatever size it takes.
    Box(
        modifier = with(boxScope) { Modifier.align(Alignment.TopStart) }
            .padding(start = 48.dp, top = CitadelBarHeight)
            .fillMaxWidth(0.58f)
            .height(heroAreaHeightDp),
        contentAlignment = Alignment.BottomStart,
    ) {
        citadelHeroInfo(
            item = hero,
            serverUid = serverUid,
            size = heroVariant,
            false,
            null,
        )
    }

    // The bottom padding raises the band above the menu. clipToBounds hides everything the
    // three-times-taller list draws outside the band.
    Box(
        modifier = with(boxScope) { Modifier.align(Alignment.BottomStart) }
            .padding(bottom = animatedBottomPad.value)
            .fillMaxWidth()
            .height(rowsBandHeight)
            .clipToBounds(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The list is taller than its clipped band.
        CitadelRowsList(
            rows = rows,
            style = CitadelRowsStyle,
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(rowsBandHeight * 3),
            contextId = tabId,
            tabId = tabId,
            onFocusedMovie = onFocusedMovie,
            onMovieClick = onMovieClick,
            onOpenCollection = onOpenCollection,
            pinnedKeys = pinnedKeys,
            onTogglePin = onTogglePin,
        )
    }
}
