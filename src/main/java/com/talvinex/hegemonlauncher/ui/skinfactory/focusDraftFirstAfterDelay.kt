/*
 * Waits 100 ms, then focuses stepFocusKey(0), or overlay_is_add when the draft has no steps.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusDraftFirstAfterDelay(
    focusManager: TVFocusManager,
    draft: MutableState<IconStyleDraft>,
) {
    delay(100)
    // The step list is read after the wait, so edits made during it pick the target.
    focusManager.requestFocusNow(
        if (draft.value.steps.isEmpty()) "overlay_is_add" else stepFocusKey(0),
    )
}
