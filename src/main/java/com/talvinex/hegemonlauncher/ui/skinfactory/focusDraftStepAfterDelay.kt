/*
 * Waits 80 ms, then focuses the step at index, or overlay_is_combine when the draft has no steps.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

private suspend fun focusDraftStepAfterDelay(
    focusManager: TVFocusManager,
    index: Int,
    draft: MutableState<IconStyleDraft>,
) {
    delay(80)
    // Steps are read after the wait, so an emptied draft still gets the fallback key.
    focusManager.requestFocusNow(
        if (draft.value.steps.isEmpty()) "overlay_is_combine" else stepFocusKey(index),
    )
}
