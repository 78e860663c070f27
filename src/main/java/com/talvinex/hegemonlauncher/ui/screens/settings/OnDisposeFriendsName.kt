/*
 * Resets the Friends panel entry target to the name row when the effect is disposed.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

class OnDisposeFriendsName : DisposableEffectResult {
    override fun dispose() {
        PanelEntryTargets.friends = "friends_name"
    }
}
