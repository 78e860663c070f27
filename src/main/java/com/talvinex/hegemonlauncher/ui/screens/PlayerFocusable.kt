package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

/**
 * The player screen's focus wiring: [sectionId] is the focus area and [onEnter] the activation.
 */
internal fun Modifier.tvFocusable(
    focusId: String,
    sectionId: String,
    onEnter: (() -> Unit)? = null,
): Modifier = tvFocusable(focusId, sectionId, onActivate = onEnter)
