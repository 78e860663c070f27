/*
 * Completes a movie detail dismissal only once dismissal was requested and the visibility
 * transition has settled, idle, at hidden.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.core.MutableTransitionState

fun finalizeDismissedDetail(
    isDismissing: Boolean,
    visibleState: MutableTransitionState<Boolean>,
    overlayItem: MainActivity.OverlayItem.MovieDetail,
    activity: MainActivity,
) {
    if (isDismissing && !visibleState.currentState && visibleState.isIdle) {
        activity.finalizeMovieDetailDismiss(overlayItem)
    }
}
