package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.foundation.border
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.IntOffset
import com.talvinex.hegemonlauncher.cache.FlagUpdateAction
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Reports the position and focus state of this composable to the global cursor overlay.
 */
fun Modifier.reportPositionToOverlay(focusId: String): Modifier = composed {
    val tvMgr = TVFocusManager.getInstance()
    val focusState by tvMgr.currentFocusState.collectAsState()
    val isFocused = focusState == focusId

    // A new callback is built on each recomposition, capturing the current isFocused value along
    // with focusId.
    onGloballyPositioned { FlagUpdateAction(3, focusId, isFocused).invoke(it) }
}

/** Reports this element's bounds and [shape] to the focus overlay under [focusId]. */
fun Modifier.reportShapeToOverlay(focusId: String, shape: Shape): Modifier = onGloballyPositioned { coordinates ->
    val offset = coordinates.localToRoot(Offset.Zero)
    FocusOverlayManager.getInstance()
        .registerElement(focusId, IntOffset(offset.x.toInt(), offset.y.toInt()), coordinates.size, shape)
}

/** Keeps the TV focus manager in step with Compose focus under [focusId]; same as [syncNativeFocus]. */
fun Modifier.tvFocusId(focusId: String): Modifier = syncNativeFocus(focusId)
fun Modifier.tvFocusKey(focusId: String): Modifier = syncNativeFocus(focusId)

/** Moves TV focus to [focusId]. */
fun requestTvFocus(focusId: String) = TVFocusManager.getInstance().requestFocus(focusId)

/** Reports position and focus state to the overlay; same as [reportPositionToOverlay]. */
fun Modifier.trackFocus(focusId: String): Modifier = reportPositionToOverlay(focusId)

/** An accent outline on [shape] while [focusId] holds TV focus. */
fun Modifier.focusOutline(focusId: String, shape: Shape): Modifier = composed {
    val focusState by TVFocusManager.getInstance().currentFocusState.collectAsState()
    if (focusState == focusId) border(Bw.focus, Pal.accent, shape) else this
}

/**
 * D-pad focusable: [tvFocusable] with [navigationCommands] as its rules and [onClick] on
 * activation; [onItemSelected] runs when the item gains focus, [enableGlow] turns the glass focus
 * fill on or off.
 */
fun Modifier.dpadFocusable(
    focusId: String,
    areaId: String,
    navigationCommands: Map<NavigationDirection, String> = emptyMap(),
    onItemSelected: () -> Unit = {},
    enableGlow: Boolean = true,
    onClick: () -> Unit = {},
    shape: Shape? = null,
): Modifier = tvFocusable(
    focusId = focusId,
    areaId = areaId,
    navigationRules = navigationCommands,
    onFocusChanged = { if (it) onItemSelected() },
    onActivate = onClick,
    shape = shape,
    glassFocusFill = enableGlow,
)
