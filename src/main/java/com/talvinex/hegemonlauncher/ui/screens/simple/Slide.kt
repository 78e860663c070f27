package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.ui.graphics.ImageBitmap

/** One slide: its bitmap and credit line. */
data class Slide(
    val id: String,
    val bitmap: ImageBitmap,
    val credit: String,
)
