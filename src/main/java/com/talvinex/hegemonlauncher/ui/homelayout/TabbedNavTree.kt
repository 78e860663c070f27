package com.talvinex.hegemonlauncher.ui.homelayout

import com.talvinex.hegemonlauncher.ui.navtree.HomeNavInputs
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.navtree.NavTree
import com.talvinex.hegemonlauncher.ui.navtree.TabbedNavInputs

/**
 * Home focus tree for the tabbed rows of [state], built as [HomeLayoutCallback] builds it: the
 * tab row ids, active row id and row lookup are read from [state] on each navigation.
 */
internal fun HomeNavTree.tabbed(state: TabbedState): NavTree {
    val spotlightEligible = HomeLayoutMode.isSpotlightOrBackdropActive
    val tabInputs = TabbedNavInputs(TabbedStateSupplier(state, 0), TabbedStateSupplier(state, 1), HomeLayoutCallback(state, 1))
    @Suppress("UNCHECKED_CAST")
    return buildNavTree(
        HomeNavInputs(
            tabCount = 0,
            selectedTab = { 2 },
            spotlightPresent = { spotlightEligible },
            rowCount = TabbedStateSupplier(state, 2) as () -> Int,
            tabbed = tabInputs,
            actionBar = HomeLayoutMode.actionBar,
            actionBarPresent = { true },
        )
    )
}
