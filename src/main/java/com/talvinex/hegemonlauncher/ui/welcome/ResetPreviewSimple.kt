package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.MutableState

/**
 * Resets the preview flag to "no choice yet", so the draft's own value is used
 * again until the user picks one.
 */
private suspend fun resetPreviewSimple(previewSimple: MutableState<Boolean?>) {
    // Null means no choice, so seeding falls back to the draft's simple flag.
    previewSimple.value = null
}
