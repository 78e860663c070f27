/*
 * When dismissing, targets hidden so the detail's visibility transition animates out.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.core.MutableTransitionState

fun resetDismissingVisibility(
    isDismissing: Boolean,
    visibleState: MutableTransitionState<Boolean>,
) {
    if (isDismissing) visibleState.targetState = false
}
