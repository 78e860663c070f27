/*
 * Tears down the API key input overlay: dispose removes the "api_input_overlay" focus area, then,
 * if a previous focus id was captured, launches a main-dispatcher coroutine that asks
 * TVFocusManager to focus it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.launch

internal class SimpleApiKeyInputDisposeEffect(
    private val previousFocusId: String?
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        TVFocusManager.getInstance().removeArea("api_input_overlay")
        previousFocusId?.let { focusId ->
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
                TVFocusManager.getInstance().requestFocus(focusId)
            }
        }
    }
}
