package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig

/** Resets the [HomeLayoutMode.actionBar] slot to [ActionBarConfig.getNONE()] when the home tab
 *  content leaves composition. */
private object ResetActionBarOnDispose : DisposableEffectResult {
    /**
     * This object holds no state, so one instance can serve every effect that returns it.
     */
    override fun dispose() {
        HomeLayoutMode.actionBar = ActionBarConfig.getNONE()
    }
}
