package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity

/** A decoded image and optional background, plus the store entity it came from. */
class ShownImage(val entity: ScreensaverImageEntity, val bitmap: ImageBitmap, val background: ImageBitmap?)
