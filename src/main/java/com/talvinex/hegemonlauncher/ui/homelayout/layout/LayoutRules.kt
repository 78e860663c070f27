package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement

/**
 * Single source of truth for cross-field layout rules.
 */
public object LayoutRules {

    /** Which RowsPresenter and spotlight placement choices are available. */
    public class Choices(
        public val presenters: List<RowsPresenterKind>,
        public val placements: List<SpotlightPlacement>,
        public val actionBarEditable: Boolean,
    )

    public fun applyRules(layout: ResolvedLayout): ResolvedLayout {
        // Non-Backdrop: no action bar
        var l = layout
        if (l.placement != SpotlightPlacement.BACKDROP && l.actionBar != ActionBarConfig.getNONE()) {
            l = l.copy(actionBar = ActionBarConfig.getNONE())
        }
        // Non-Backdrop: cinematic modifiers are backdrop-only
        if (l.placement != SpotlightPlacement.BACKDROP) {
            if (l.cinematic) {
                l = l.copy(cinematic = false)
            }
            if (l.singleRow) {
                l = l.copy(singleRow = false)
            }
        }
        // Non-Side placement on the HOME screen: drop the Side-specific framing flag.
        if (l.placement != SpotlightPlacement.SIDE && l.sideSmartFraming && l.screen == LayoutScreen.HOME) {
            l = l.copy(sideSmartFraming = false)
        }
        // Discover presentations other than NORMAL/LARGE force the hero to NONE
        if (l.screen == LayoutScreen.DISCOVER &&
            l.discoverPresentation != DiscoverPresentation.NORMAL &&
            l.discoverPresentation != DiscoverPresentation.LARGE &&
            l.discoverHero != DiscoverHero.NONE) {
            l = l.copy(discoverHero = DiscoverHero.NONE)
        }
        return l
    }
}
