package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.restoreContentTypeFocus(uiState: State<DiscoverUiState>) {
    delay(50)  // Small delay to let UI settle
    // With no results the target is the content type selector; otherwise it is the Reset button.
    if (!uiState.value.hasResults) {
        w_2.v(TVFocusManager.Companion, "content_type_selector", 0L)
    } else {
        w_2.v(TVFocusManager.Companion, "reset_btn", 0L)
    }
}
