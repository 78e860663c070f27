package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import com.talvinex.hegemonlauncher.cache.FlagUpdateAction

/**
 * Reports the position and focus state of this composable to the global cursor overlay.
 */
fun Modifier.reportPositionToOverlay(focusId: String): Modifier = composed {
    val tvMgr = TVFocusManager.getInstance()
    val focusState by tvMgr.currentFocusState.collectAsState()
    val isFocused = focusState == focusId

    // A new callback is built on each recomposition, capturing the current isFocused value along
    // with focusId.
    onGloballyPositioned(FlagUpdateAction(3, focusId, isFocused))
}
