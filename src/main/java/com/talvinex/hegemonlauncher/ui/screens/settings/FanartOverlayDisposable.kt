/*
 * When the Fanart overlay leaves composition, removes its focus area and, if a previous focus id
 * was given, gives focus back to that element.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class FanartOverlayDisposable(
    private val previousFocusId: String?
) : DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("fanart_settings_area")
        previousFocusId?.let { focusId ->
            CoroutineScope(Dispatchers.Main).launch {
                FanartFocusRequest(focusId).run()
            }
        }
    }
}
