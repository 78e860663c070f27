/*
 * Loads a theme preview bitmap on the IO dispatcher through ScreensaverBitmaps, passing a width
 * limit of 480.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverBitmaps
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadThemePreview(file: File): ImageBitmap? = withContext(Dispatchers.IO) {
    ScreensaverBitmaps.loadBitmapWithinWidth(480, file)
}
