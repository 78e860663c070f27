package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Releases the device dialog focus area when the dialog leaves the composition.
 */
@Composable
internal fun DialogDisposableEffect() {
    DisposableEffect(Unit) {
        onDispose {
            // The area id must match the one registered in DialogFocusEffect.
            TVFocusManager.getInstance().removeArea("simkl_device_dialog_area")
        }
    }
}
