/*
 * Sets the preview state to the bitmap loaded from previewFile, or to null when there is no file,
 * which clears any earlier preview.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import java.io.File

internal suspend fun updateThemePreview(
    previewFile: File?,
    state: MutableState<ImageBitmap?>
) {
    val newPreview = if (previewFile == null) null else loadThemePreview(previewFile)
    state.value = newPreview
}
