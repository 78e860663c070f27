/*
 * Closed set of route outcomes. Only Remap carries data, a NavigationDirection; the others are
 * singletons.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

sealed class MenuRoute {
    data class Remap(val direction: NavigationDirection) : MenuRoute()
    object TryEnterMenu : MenuRoute()
    object Blocked : MenuRoute()
    object Pass : MenuRoute()
    object PassKeepOutOfMenu : MenuRoute()
}
