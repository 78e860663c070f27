/*
 * Tells the walkthrough singleton which settings page is selected, mapping selectedMenuIndex 0 to
 * 8 to one WalkthroughScreen each; negative indexes and indexes above 8 report nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughScreen

internal suspend fun selectionWalkthrough(selectedMenuIndex: MutableState<Int>) {
    if (selectedMenuIndex.value >= 0) {
        val mgr = WalkthroughManager.getInstance()
        // The mapping is by position, so inserting a menu entry shifts every later index, and this
        // table must be kept in step with the menu order.
        when (selectedMenuIndex.value) {
            0 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_APPEARANCE)
            1 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_SPOTLIGHT)
            2 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_HOME_SCREEN)
            3 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_LIST_MANAGER)
            4 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_ACCOUNTS)
            5 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_STREAMING)
            6 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_PLAYER)
            7 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_SYSTEM)
            8 -> mgr.onScreenChanged(WalkthroughScreen.SETTINGS_ABOUT)
        }
    }
}
