/*
 * Holds the fixed layout presets, each paired with a string id and grouped by screen: Home,
 * Discover or Citadel. forScreen returns one group, while findById searches all three, so ids must
 * stay distinct across groups. Display names such as "Cinema" and "Showcase" repeat and are not
 * keys. DiscoverLayoutSelector calls findById and then checks the result's screen, because a Home
 * id also resolves here.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement

object BuiltInLayouts {

    const val MODERN_ID = "modern"
    const val SHOWCASE_ID = "showcase"
    const val BENTO_ID = "bento"
    const val DISCOVER_CINEMA_ID = "discover-cinema"
    const val DISCOVER_SIDE_ID = "discover-side"
    const val CITADEL_CINEMA_ID = "citadel-cinema"
    const val CITADEL_SIDE_ID = "citadel-side"

    /**
     * The home presets set no screen and take ResolvedLayout's default. Only modern sets an action
     * bar, using three positional flags; the other explicit presets use getNONE().
     */
    private val modern = ResolvedLayout(
        name = "Cinema",
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.BACKDROP,
        actionBar = ActionBarConfig(
            false,
            true,
            true,
        ),
        actionPosition = ActionPosition.BOTTOM_START,
        spotlightHeightPercent = 50,
        cardSize = CardSizeChoice.SMALL,
        rowSpacingDp = 48,
    )

    private val showcase = ResolvedLayout(
        name = "Showcase",
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.SIDE,
        actionBar = ActionBarConfig.getNONE(),
        sideWidthPercent = 40,
        sidePosition = SidePosition.RIGHT,
        cardSize = CardSizeChoice.SMALL,
        rowSpacingDp = 32,
    )

    /**
     * Unlike the other presets, bento is public. It copies ResolvedLayout.default and changes only
     * its name and homeMode.
     */
    val bento = ResolvedLayout.default.copy(name = "Bento", homeMode = HomeMode.BENTO)

    /**
     * The Discover pair share INLINE placement and differ in hero style: Cinema sizes by
     * spotlightHeightPercent and Showcase by sideWidthPercent. The Citadel pair below split the
     * same way by citadelMode.
     */
    private val discoverCinema = ResolvedLayout(
        name = "Cinema",
        screen = LayoutScreen.DISCOVER,
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.INLINE,
        actionBar = ActionBarConfig.getNONE(),
        spotlightHeightPercent = 40,
        discoverPresentation = DiscoverPresentation.LARGE,
        discoverHero = DiscoverHero.BACKDROP,
    )

    private val discoverSide = ResolvedLayout(
        name = "Showcase",
        screen = LayoutScreen.DISCOVER,
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.INLINE,
        actionBar = ActionBarConfig.getNONE(),
        sideWidthPercent = 38,
        discoverPresentation = DiscoverPresentation.LARGE,
        discoverHero = DiscoverHero.SIDE,
    )

    private val citadelCinema = ResolvedLayout(
        name = "Cinema",
        screen = LayoutScreen.CITADEL,
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.INLINE,
        actionBar = ActionBarConfig.getNONE(),
        spotlightHeightPercent = 40,
        citadelMode = CitadelMode.CINEMA,
    )

    private val citadelSide = ResolvedLayout(
        name = "Showcase",
        screen = LayoutScreen.CITADEL,
        rows = RowsPresenterKind.STACKED,
        placement = SpotlightPlacement.INLINE,
        actionBar = ActionBarConfig.getNONE(),
        sideWidthPercent = 38,
        citadelMode = CitadelMode.SIDE,
    )

    /**
     * These lists must stay below the presets they contain, since object properties initialize in
     * declaration order.
     */
    val all = listOf(MODERN_ID to modern, SHOWCASE_ID to showcase, BENTO_ID to bento,
    )

    val discover = listOf(DISCOVER_CINEMA_ID to discoverCinema, DISCOVER_SIDE_ID to discoverSide,
    )

    val citadel = listOf(CITADEL_CINEMA_ID to citadelCinema, CITADEL_SIDE_ID to citadelSide,
    )

    fun forScreen(screen: LayoutScreen): List<Pair<String, ResolvedLayout>> = when (screen) {
        LayoutScreen.HOME -> all
        LayoutScreen.DISCOVER -> discover
        LayoutScreen.CITADEL -> citadel
    }

    /**
     * Concatenates the three groups on every call and returns the first pair whose id matches. An
     * unknown or empty id gives null.
     */
    fun findById(id: String): ResolvedLayout? =
        (all + discover + citadel).find { it.first == id }?.second
}
