package com.talvinex.hegemonlauncher.ui.homelayout.layout

/**
 * A built-in id for another screen falls through to the store, and an empty id skips the store and
 * returns discoverDefault.
 */
object DiscoverLayoutSelector {

    // A built-in Discover layout first, then a stored one, else the Discover default.
    fun select(layoutId: String, store: LayoutStore): ResolvedLayout =
        BuiltInLayouts.findById(layoutId)
            ?.takeIf { it.screen == LayoutScreen.DISCOVER }
            ?: layoutId.takeIf { it.isNotEmpty() }
                ?.let { store.resolveLayout(it, LayoutScreen.DISCOVER) }
            ?: ResolvedLayout.discoverDefault
}
