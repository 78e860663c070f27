/*
 * Draws one bordered box over whichever element the TV focus manager reports as focused, unless
 * the classic indicator, an active skin focus scope or a skin whose focus replaces the legacy
 * indicator takes over. It merges three sources: the overlay state flow from FocusOverlayManager
 * (filtered to registered ids), the real focus id from TVFocusManager, and registry bounds looked
 * up directly. When they disagree it prefers the overlay state, then registry bounds, then the
 * last state that had a non-zero size. While focus moves, animated position, size and shape
 * replace the static bounds, and a short grace period keeps the box visible while focus stays
 * interactable.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinFocusScope
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

private const val TAG = "FocusOverlayDebug"

@Composable
fun FocusOverlay() {
    // These checks run before any state is remembered, so when one of them holds the overlay
    // composes nothing at all.
    if (FocusIndicatorMode.isClassic().value) return
    if (SkinFocusScope.count > 0) return
    var skin = SkinHolder.currentSkin
    // Glass skins are checked against the default skin, so for them only the default skin's
    // focusReplacesLegacy flag decides.
    if (skin.isGlass) skin = BuiltInSkins.defaultSkin
    if (skin.focusReplacesLegacy) return

    val overlayState by produceState(initialValue = OverlayState()) {
        FocusOverlayManager.getInstance().overlayState.collect { state ->
            if ((FocusOverlayManager.getInstance().hasElementOrViewport(state.focusId) || state.focusId.isEmpty()) && value != state) {
                value = state
                AppLogger.d(TAG, "overlayState Updated: ${state.focusId} Pos:${state.position} Size:${state.size}")
            }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    val previousFocusId = remember { mutableStateOf<String?>(null) }

    // Gerenciamento de animação
    val animatedState = rememberAnimatedOverlayStateWithJobs(overlayState)

    val density = LocalDensity.current
    // One dp in pixels, added on every side so the border surrounds the element; at density 2.0 a
    // 100x40 element becomes a 104x44 box shifted by -2,-2.
    val focusPadding = with(density) { 1.dp.toPx().toInt() }

    androidx.compose.runtime.DisposableEffect(Unit) { onDispose { AppLogger.i(TAG, "FocusOverlay DISPOSED - everything stopped") } }

    // 1. IDENTIFICAÇÃO DE FOCO REAL (TVFocusManager é a fonte da verdade)
    val realFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState().value
    // These version counters are read so the composable recomposes when the registry or layers
    // change; the >= 0 comparisons below tie the visibility conditions to those reads.
    val registrySynced by FocusOverlayManager.getInstance().registryVersion.collectAsState()
    val hiddenForTransition by FocusOverlayManager.getInstance().isHiddenForTransition.collectAsState()
    val layerTrigger by FocusOverlayManager.getInstance().layerVersion.collectAsState()

    val isTrulyInteractable = layerTrigger >= 0 &&
            FocusOverlayManager.getInstance().isNotBlockedByLayer(realFocusId)

    // Visible only when no transition hides the overlay, focus is non-empty, no layer blocks it
    // and the manager knows the element or viewport.
    val rawShouldShow = registrySynced >= 0 &&
            !hiddenForTransition &&
            !realFocusId.isNullOrEmpty() &&
            isTrulyInteractable &&
            FocusOverlayManager.getInstance().hasElementOrViewport(realFocusId)

    var lastValidOverlayState by remember { androidx.compose.runtime.mutableStateOf(OverlayState()) }
    
    // Holds the latest overlay state with a positive size, and is reset once its element is
    // unregistered, so the grace fallback never draws a box for a removed element.
    if (overlayState.focusId.isNotEmpty() && overlayState.size.width > 0 && overlayState.size.height > 0) {
        lastValidOverlayState = overlayState
    } else if (lastValidOverlayState.focusId.isNotEmpty()) {
        if (!FocusOverlayManager.getInstance().isRegistered(lastValidOverlayState.focusId)) {
            lastValidOverlayState = OverlayState()
        }
    }

    // Pushes the real focus into the manager when the manager's state points at another id;
    // exceptions are caught and logged instead of propagating.
    androidx.compose.runtime.LaunchedEffect(realFocusId) {
        try {
            if (!realFocusId.isNullOrEmpty() && FocusOverlayManager.getInstance().hasElementOrViewport(realFocusId)) {
                if (FocusOverlayManager.getInstance().overlayState.value.focusId != realFocusId) {
                    FocusOverlayManager.getInstance().focusElement(realFocusId)
                }
            }
        } catch (e: Throwable) {
            AppLogger.w(TAG, "focusElement failed: ${e.message}")
        }
    }

    // Keeps the overlay briefly visible after it stops being shown while focus stays interactable
    val HIDE_GRACE_MS = 350L
    var inGrace by remember { mutableStateOf(false) }
    val graceEligible = !hiddenForTransition && !realFocusId.isNullOrEmpty() && isTrulyInteractable
    // Arms the grace flag while shown. When showing stops but focus is still eligible, the flag
    // stays set for 350 ms; if eligibility is lost it clears at once. A key change cancels a
    // pending delay, so if showing resumes within 350 ms the box never disappears.
    LaunchedEffect(rawShouldShow, graceEligible) {
        if (rawShouldShow) {
            inGrace = true
        } else if (!graceEligible) {
            inGrace = false
        } else if (inGrace) {
            delay(HIDE_GRACE_MS)
            inGrace = false
        }
    }
    // During grace the box stays up only if there is a last valid state to fall back on.
    val shouldShow = rawShouldShow || (inGrace && graceEligible && lastValidOverlayState.focusId.isNotEmpty())

    // Animation flags
    // Counts as moved only when the settled element differs from the real focus
    val focusMoved = rawShouldShow && animatedState.settledFocusId != null && animatedState.settledFocusId != realFocusId
    // Animation is considered only while rawShouldShow holds, so during grace the static bounds
    // are drawn.
    val isAnimating = rawShouldShow && (focusMoved
            || animatedState.positionAnimatable.isRunning
            || animatedState.sizeAnimatable.isRunning
            || animatedState.shapeProgressAnimatable.isRunning)

    // --- EFFECTIVE RENDER STATE ---
    // Registry bounds of the real focus, only looked up while it is shown
    val posData = if (rawShouldShow && realFocusId != null) {
        // Direct registry lookup, used when the overlay state flow has not yet caught up with the
        // real focus.
        FocusOverlayManager.getInstance().getElementPosition(realFocusId)
    } else {
        null
    }
    val registryState = if (posData != null) {
        OverlayState(
            focusId = realFocusId ?: "",
            position = posData.position,
            size = posData.size,
            shape = FocusOverlayManager.getInstance().getShape(realFocusId ?: ""),
        )
    } else {
        null
    }

    val isElementRegistered = rawShouldShow &&
        overlayState.focusId == realFocusId

    // Precedence: an overlay state already matching the real focus, then registry bounds, then the
    // last valid state. The final branch is never drawn, because the render check below requires
    // shouldShow.
    val effectiveState = if (shouldShow && isElementRegistered) {
        // overlayState already matches the real focus
        overlayState
    } else if (shouldShow && registryState != null) {
        registryState
    } else if (shouldShow) {
        // Grace period or no registry data: keep the last valid state
        lastValidOverlayState
    } else {
        overlayState
    }

    // The sentinel id is never drawn. The size check uses the animated size while animating and
    // the effective size otherwise.
    if (shouldShow && effectiveState.focusId.isNotEmpty() &&
        effectiveState.focusId != "HIDDEN_DURING_ANIMATION" &&
        ((isAnimating && animatedState.size.width > 0 && animatedState.size.height > 0) ||
         (!isAnimating && effectiveState.size.width > 0 && effectiveState.size.height > 0))
    ) {
        val basePos = if (isAnimating) animatedState.position
                      else effectiveState.position
        val baseSize = if (isAnimating) animatedState.size
                       else effectiveState.size

        val targetOffset = IntOffset(basePos.x - focusPadding, basePos.y - focusPadding)
        val paddedSize = IntSize(baseSize.width + (focusPadding * 2), baseSize.height + (focusPadding * 2))

        // While animating with both shapes known, the shape is blended by shapeProgress; otherwise
        // it falls back to the current shape, the effective shape, then Shp.shapeL.
        val currentShape = if (isAnimating) {
            val prev = animatedState.previousShape
            val curr = animatedState.currentShape
            if (prev != null && curr != null) {
                 interpolateShape(prev, curr, animatedState.shapeProgress)
            } else {
                 animatedState.currentShape ?: effectiveState.shape
                    ?: Shp.shapeL
            }
        } else {
            effectiveState.shape
        }
        
        // Proteção contra overlay fullscreen
        val displayMetrics = LocalContext.current.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // A box covering at least 92% of the screen in both dimensions is not drawn, and all
        // registered positions are logged instead; on 1920x1080 the limits are 1766 and 993
        // pixels.
        if (paddedSize.width >= (screenWidth * 0.92f).toInt() && paddedSize.height >= (screenHeight * 0.92f).toInt()) {
            try { FocusOverlayManager.getInstance().logAllPositions() } catch (e: Throwable) { }
            return
        }

        // Keying on the focus id gives each newly focused element its own subtree.
        key(effectiveState.focusId) {
            val currentModifier = Modifier
                .offset { targetOffset }
                .size(
                    with(density) { paddedSize.width.toDp() },
                    with(density) { paddedSize.height.toDp() }
                )

            // A 2 dp border in Pal.colorG, using the interpolated or effective shape.
            Box(
                modifier = currentModifier
                    .border(
                        width = 2.dp,
                        color = Pal.colorG,
                        shape = currentShape ?: Shp.shapeL
                    )
                    .drawBehind { }
            )
        }
    } else {
        // Logged on every composition that draws nothing, with the values that decided it.
        AppLogger.v(TAG, "Not rendering overlay: shouldShow=$shouldShow animating=$isAnimating overlayState.focusId='${overlayState.focusId}' size=${overlayState.size} realFocusId='$realFocusId'")
    }
}
