package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State

/** Runs [requester] only when [focusedId] currently holds [id]; does nothing otherwise. */
suspend fun requestFocusIfFocused(
    id: String, requester: BringIntoViewRequester,
    focusedId: State<String>,
) {
    // Reads focusedId once when called; later changes are not observed.
    if (focusedId.value == id) requester.bringIntoView()
}
