package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusNavigationManager
import com.talvinex.hegemonlauncher.ui.navtree.NavTree

/** Clears this tree out of [TVFocusNavigationManager] when it leaves composition, but only if
 *  our tree is still the active one. */
private class NavResolverOnDispose(
    private val navManager: TVFocusNavigationManager,
    private val tree: NavTree,
) : DisposableEffectResult {
    override fun dispose() {
        // Identity check, so a tree registered since then by another composition is not cleared by
        // this dispose.
        if (navManager.resolver === tree) {
            navManager.resolver = null
        }
    }
}
