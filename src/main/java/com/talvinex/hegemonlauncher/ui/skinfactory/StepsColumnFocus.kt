/*
 * Turns a focus id into a row index in the steps column and asks that row's BringIntoViewRequester
 * to scroll it into view.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester

private suspend fun requestStepsFocus(
    focusedId: String?,
    steps: List<String>,
    requesters: List<BringIntoViewRequester>,
) {
    // Steps come first, followed by the add, combine and title buttons.
    val index = when {
        focusedId == null -> null
        // A step id carries its index after the prefix, so "overlay_is_step_3" gives 3; a
        // non-numeric suffix gives null and nothing scrolls.
        focusedId.startsWith("overlay_is_step_") ->
            focusedId.removePrefix("overlay_is_step_").toIntOrNull()
        // With 4 steps, add is 4, combine 5 and title 6, so requesters must follow that order.
        focusedId == "overlay_is_add" -> steps.size
        focusedId == "overlay_is_combine" -> steps.size + 1
        focusedId == "overlay_is_title" -> steps.size + 2
        else -> null
    }
    // getOrNull ignores an index past the requester list.
    index?.let { requesters.getOrNull(it)?.let { requester -> requester.bringIntoView() } }
}
