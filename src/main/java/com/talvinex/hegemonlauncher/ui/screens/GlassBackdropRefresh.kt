/*
 * Waits for a tab to settle, then has the live backdrop recapture itself at a blur radius picked
 * from the glass blur level, writing under the app's files directory.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdrop
import kotlinx.coroutines.delay

private suspend fun refreshGlassBackdrop(
    liveBackdrop: LiveBackdrop?,
    glassBlurLevel: Int,
    spotlightFading: Boolean,
    context: Context,
    settledTab: IntState,
    selectedTabIndex: MutableState<Int>,
) {
    if (liveBackdrop != null) {
        // Out-of-range levels are clamped to index 0..2 first, so a level of 5 uses index 2.
        val blurRadius = GlassConfig.getBlurRadii()[glassBlurLevel.coerceIn(0, 2)]
        // Waits 60 ms if the tab is already settled, or 400 ms while a switch is still in
        // progress.
        val settleDelay = if (settledTab.intValue == selectedTabIndex.value) 60L else 400L
        delay(settleDelay)
        // Checked after the delay, so state changes made during the wait are seen.
        if (spotlightFading && selectedTabIndex.value == 2) return
        liveBackdrop.refreshAndCapture(blurRadius, context.filesDir)
    }
}
