/*
 * On dispose, clears the navigation manager's resolver, but only while it still points at this
 * tree.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusNavigationManager
import com.talvinex.hegemonlauncher.ui.navtree.NavTree

private class TabRowMenuResolverRestore(
    private val navManager: TVFocusNavigationManager,
    private val tree: NavTree
) : DisposableEffectResult {
    override fun dispose() {
        // The identity check leaves alone any resolver that another tree has set since.
        if (navManager.resolver === tree) {
            navManager.resolver = null
        }
    }
}
