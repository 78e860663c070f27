/*
 * Draws the body of a NEXT or ECHO tile. It remembers a PlacementSizeCollector for the placement
 * and passes it, with the selection callback, to NextTile or EchoTile.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.HashMap

internal class BentoEntryContent(
    private val cardCounts: HashMap<BentoKind, Int>,
    private val p: BentoPlacement,
    private val opts: BentoOptions,
    private val onMovieSelected: (TmdbMovie, PlayableEpisodeMetadata?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on cardCounts and the placement, so the same collector survives recomposition
        // until either changes. The third argument 0 matches the BentoFocusAction built for these
        // kinds.
        val c = remember(cardCounts, p) { PlacementSizeCollector(cardCounts, p, 0) }
        // Any kind other than NEXT, including ECHO, falls through to EchoTile.
        if (p.kind == BentoKind.NEXT) NextTile(
            days = opts.days,
            placementSize = c,
            onMovieSelected = onMovieSelected
        )
        else EchoTile(
            placementSize = c,
            onMovieSelected = onMovieSelected
        )
    }
}
