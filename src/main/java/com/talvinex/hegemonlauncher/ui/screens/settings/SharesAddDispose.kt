package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/** Restores the default entry target of the shares panel when it leaves the composition. */
@Composable
internal fun SharesAddDispose() {
    // The Unit key means the effect is set up once per composition. Disposal resets the shares
    // target to its default.
    DisposableEffect(Unit) { onDispose { PanelEntryTargets.shares = PanelEntryTargets.SHARES_DEFAULT } }
}
