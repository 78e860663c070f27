package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverBitmaps

/** Decodes the candidate's file through the screensaver's bitmap loader. */
internal fun loadCandidateBitmap(
    candidate: Candidate,
): ImageBitmap? =
    // A candidate without a file has nothing to decode.
    candidate.file?.let { ScreensaverBitmaps.loadCappedBitmap(it) }
