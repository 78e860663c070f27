/*
 * Sets up TV focus for the biography overlay: registers a focus area and a requester under the
 * "biography_overlay" id, maps up and down presses to animated scrolls of one page each, and after
 * a 200 ms pause makes a call for that id. Both scroll handlers share the single slot of
 * bioScrollJob, so a new press cancels any scroll animation still running before it starts its
 * own.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun focusBiographyOverlay(
    overlayFocusRequester: FocusRequester,
    overlayScrollState: ScrollState,
    bioScrollJob: Array<Job?>,
    coroutineScope: CoroutineScope,
    bioViewportPx: MutableState<Float>
) {
    TVFocusManager.getInstance().registerArea(
        TVFocusArea(0, 130, "biography_overlay_area", null, null, null, null, null, "biography_overlay")
    )

    TVFocusManager.getInstance().registerFocusRequester(
        "biography_overlay",
        overlayFocusRequester
    )

    TVFocusManager.registerScrollableWithDefaults(
        focusManager = TVFocusManager.getInstance(),
        areaId = "biography_overlay",
        scrollState = overlayScrollState,
        itemSizePx = 100f,
        onScrollUp = {
            bioScrollJob[0]?.cancel()
            bioScrollJob[0] = coroutineScope.launch {
                val viewportPx = bioViewportPx.value
                // Pages up by one viewport height, floored at 0: at 500 px with a 300 px viewport
                // the target is 200, and at 100 px it is 0.
                val target = (overlayScrollState.value - viewportPx).coerceAtLeast(0f).toInt()
                overlayScrollState.animateScrollTo(target, animationSpec = tween(220, easing = FastOutSlowInEasing))
            }
        },
        onScrollDown = {
            bioScrollJob[0]?.cancel()
            bioScrollJob[0] = coroutineScope.launch {
                val viewportPx = bioViewportPx.value
                val maxValue = overlayScrollState.maxValue
                // Pages down, capped at maxValue: at 500 px with a 300 px viewport and a maxValue
                // of 700, the target is 700 rather than 800.
                val target = (overlayScrollState.value + viewportPx).coerceAtMost(maxValue.toFloat()).toInt()
                overlayScrollState.animateScrollTo(target, animationSpec = tween(220, easing = FastOutSlowInEasing))
            }
        },
        columns = 8
    )

    delay(200)
    w_2.v(TVFocusManager.Companion, "biography_overlay", 0L)
}
