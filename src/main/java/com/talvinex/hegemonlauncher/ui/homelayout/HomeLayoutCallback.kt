package com.talvinex.hegemonlauncher.ui.homelayout

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavInputs
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.navtree.TabbedNavInputs

/**
 * Callbacks of the tabbed home rows bound to [state].
 *
 * Index 0 is the DisposableEffect body: it builds the home
 * [com.talvinex.hegemonlauncher.ui.navtree.NavTree], installs it on the focus
 * navigation manager and returns the matching dispose handle.
 * Any other index resolves a string id through [state].
 */
class HomeLayoutCallback(
    @JvmField val state: TabbedState,
    @JvmField val index: Int,
) : Function1<Any?, Any?> {
    /**
     * Index 0 must be called with a DisposableEffectScope and any other index with a String; other
     * argument types throw ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
            when (index) {
                0 -> {
                    val scope = p1 as DisposableEffectScope
                    // The mode flags are read once per effect run, so later changes do not rebuild
                    // the tree until the effect restarts.
                    val spotlightEligible = HomeLayoutMode.isSpotlightOrBackdropActive
                    val actionBar = HomeLayoutMode.actionBar
                    // The third input is index 1 of this class, which maps a string id to its row
                    // index through state.
                    val tabInputs = TabbedNavInputs(
                        TabbedStateSupplier(state, 0),
                        TabbedStateSupplier(state, 1),
                        HomeLayoutCallback(state, 1),
                    )
                    // No tab strip of its own: the home tab (index 2) is the selected one, the
                    // rows come from state and the action bar is always there.
                    @Suppress("UNCHECKED_CAST")
                    val inputs = HomeNavInputs(
                        tabCount = 0,
                        selectedTab = { 2 },
                        spotlightPresent = { spotlightEligible },
                        rowCount = TabbedStateSupplier(state, 2) as () -> Int,
                        tabbed = tabInputs,
                        actionBar = actionBar,
                        actionBarPresent = { true },
                    )
                    val tree = HomeNavTree.buildNavTree(inputs)
                    val manager = TVFocusManager.getInstance().navigationManager
                    manager.resolver = tree
                    // Dispose receives the same tree instance that was installed above; a resolver
                    // installed by a newer screen is left in place.
                    scope.onDispose { if (manager.resolver === tree) manager.resolver = null }
                }
                else -> {
                    val id = p1 as String
                    state.indexOfRow(id)
                }
            }

}
