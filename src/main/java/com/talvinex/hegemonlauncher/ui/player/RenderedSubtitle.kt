package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.ui.text.AnnotatedString

/**
 * A cue's text pre-rendered into a fill layer and an outline layer.
 */
internal data class RenderedSubtitle(
    val plainText: String,
    /** Fill layer. */
    val annotated: AnnotatedString,
    /** Outline layer. */
    val outlineAnnotated: AnnotatedString,
)
