package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.ui.graphics.ImageBitmap

/** One slide: its bitmap and credit line. */
data class Slide(
    val id: String,
    val bitmap: ImageBitmap,
    val credit: String,
    /** The blurred backdrop built from [bitmap] for the screen, when one was asked for. */
    val backdrop: ImageBitmap? = null,
)
