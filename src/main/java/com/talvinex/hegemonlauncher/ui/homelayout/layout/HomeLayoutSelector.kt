package com.talvinex.hegemonlauncher.ui.homelayout.layout

import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement

/**
 * Single authority for which home [ResolvedLayout] a user gets.
 */
public object HomeLayoutSelector {
    /**
     * Resolves the layout to display.
     *
     * Priority (each step falls through if its source yields nothing):
     *   1. With the debug bento flag: a custom bento layout [layoutId] from [store]
     *   2. DEBUG flags (bento / tabbed / backdrop / side / actionbar)
     *   3. A built-in HOME layout with id [layoutId]
     *   4. A custom layout [layoutId] from [store]
     *   5. [ResolvedLayout.default]
     */
    public fun selectLayout(
        layoutId: String,
        store: LayoutStore,
        debugFlag: (String) -> Boolean,
    ): ResolvedLayout {
        // Under the debug bento flag, a stored custom bento layout wins over the built-in bento.
        val debugBento = debugFlag("bento")
        val custom = if (debugBento && layoutId.isNotEmpty() &&
            BuiltInLayouts.findById(layoutId) == null
        ) {
            store.resolveLayout(layoutId, LayoutScreen.HOME)?.takeIf { it.homeMode == HomeMode.BENTO }
        } else {
            null
        }
        if (custom != null) return custom

        return selectDebugOrDefault(layoutId, store, debugFlag)
    }

    private fun selectDebugOrDefault(
        layoutId: String,
        store: LayoutStore,
        debugFlag: (String) -> Boolean,
    ): ResolvedLayout {
        val debug = if (debugFlag("bento")) {
            // Bento flag pins the built-in bento home.
            BuiltInLayouts.bento
        } else {
            val tabbed = debugFlag("tabbed")
            val backdrop = debugFlag("backdrop")
            val side = debugFlag("side")
            val actionbar = debugFlag("actionbar")
            if (tabbed || backdrop || side || actionbar) {
                val kind = if (tabbed) RowsPresenterKind.TABBED else RowsPresenterKind.STACKED
                val placement = when {
                    backdrop -> SpotlightPlacement.BACKDROP
                    side -> SpotlightPlacement.SIDE
                    else -> SpotlightPlacement.INLINE
                }
                val ab = if (actionbar) ActionBarConfig.getALL() else ActionBarConfig.getNONE()
                LayoutRules.applyRules(
                    ResolvedLayout(
                        name = "debug",
                        rows = kind,
                        placement = placement,
                        actionBar = ab,
                    ),
                )
            } else {
                null
            }
        }
        if (debug != null) return debug

        // Built-in HOME layout with this id, then a stored custom one.
        val customFiltered = BuiltInLayouts.findById(layoutId)
        if (customFiltered != null && customFiltered.screen == LayoutScreen.HOME) return customFiltered
        if (layoutId.isNotEmpty()) {
            store.resolveLayout(layoutId, LayoutScreen.HOME)?.let { return it }
        }

        return ResolvedLayout.default
    }
}
