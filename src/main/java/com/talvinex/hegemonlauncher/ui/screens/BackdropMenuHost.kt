/*
 * Makes the given LiveBackdrop available to menuContent through LocalLiveBackdrop, so any
 * composable inside the menu can read it without being passed it as a parameter.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.talvinex.hegemonlauncher.ui.glass.LiveBackdrop
import com.talvinex.hegemonlauncher.ui.glass.LocalLiveBackdrop

@Composable
private fun BackdropMenuHost(
    liveBackdrop: LiveBackdrop,
    menuContent: @Composable () -> Unit,
) {
    CompositionLocalProvider(LocalLiveBackdrop provides liveBackdrop) {
        menuContent()
    }
}
