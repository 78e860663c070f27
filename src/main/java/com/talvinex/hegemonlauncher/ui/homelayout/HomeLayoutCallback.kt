package com.talvinex.hegemonlauncher.ui.homelayout

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.mediaserver.common.ServiceFactory
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusCallbackFunction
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
                    val spotlightEligible = HomeLayoutMode.isSpotlightOrBackdropActive()
                    val actionBar = HomeLayoutMode.actionBarConfig()
                    // The third input is index 1 of this class, which maps a string id to its row
                    // index through state.
                    val tabInputs = TabbedNavInputs(
                        TabbedStateCallback(state, 0),
                        TabbedStateCallback(state, 1),
                        HomeLayoutCallback(state, 1),
                    )
                    val inputs = HomeNavInputs(
                        0,
                        null,
                        ServiceFactory(25),
                        ServiceFactory(26),
                        TabbedStateCallback(state, 2),
                        FocusCallbackFunction(29),
                        tabInputs,
                        spotlightEligible,
                        actionBar,
                        ServiceFactory(23),
                        138,
                    )
                    val tree = HomeNavTree.buildNavTree(inputs)
                    val manager = TVFocusManager.instance.navigationManager
                    manager.setResolver(tree)
                    // Dispose receives the same tree instance that was installed above.
                    scope.onDispose { manager.clearResolver(tree) }
                }
                else -> {
                    val id = p1 as String
                    state.rowIndexOf(id)
                }
            }

}
