package com.talvinex.hegemonlauncher.screensaver.ui

import androidx.compose.ui.graphics.ImageBitmap

/** Logo bitmap for a pick, together with whether the logo itself is light. */
class PickLogo(val image: ImageBitmap, val isLight: Boolean)
