package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.round
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.defaultFocusShape
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.effects.FocusFxHost
import com.talvinex.hegemonlauncher.ui.skin.effects.reportFocusFx
import com.talvinex.hegemonlauncher.ui.skin.effects.skinEffects

/**
 * Composable that provides TV focus ordering information.
 * 
 * Wraps content that can receive D-pad focus and registers it
 * with the focus manager for proper ordering and navigation.
 */
@Composable
fun TVFocusArea(
    areaId: String,
    focusId: String? = null,
    priority: Int = 1,
    content: @Composable () -> Unit
) {
    val focusManager = TVFocusManager.getInstance()

    // Register the area, and clean it up when the composable is disposed
    DisposableEffect(areaId) {
        // A new areaId disposes the old registration before registering the new one. The second
        // argument is always null here.
        focusManager.registerArea(TVFocusArea(areaId = areaId, defaultFocusId = focusId))
        onDispose {
            focusManager.removeArea(areaId)
        }
    }

    // Validate area after initial composition completes
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once, 300 ms after entering composition. It validates the
        // areaId current at that moment.
        kotlinx.coroutines.delay(300)
        focusManager.validateArea(areaId)
    }

    content()
}

/**
 * Requests the focus on a composable, its areas registered first (its callers: a tab, a first button).
 */
fun unregisterFocus(focusId: String) {
    TVFocusRegistry.requestFocus(focusId)
}

/**
 * Synchronize Compose focus with the TV focus manager.
 */
fun Modifier.syncNativeFocus(focusId: String): Modifier = composed {
    onFocusChanged { state ->
        if (state.isFocused) {
            TVFocusManager.getInstance().notifyFocusChanged(focusId, true)
        }
    }
}

/**
 * Modifier extension to add TV focus handling to a Composable.
 * 
 * Enhanced with Compose FocusRequester integration for seamless native and Compose focus.
 *
 * @param focusId Unique identifier for this focusable
 * @param areaId Focus area for hierarchical organization
 * @param priority Registration priority passed to the focus manager
 * @param onFocusChanged Callback when focus state changes
 * @param onActivate Custom activation handler (ENTER/SPACE key)
 * @param onNavigateUp BACK key handler
 * @param forceFocusedVisual When non-null, forces the focus visuals on/off
 *   regardless of actual Compose focus state.
 */
fun Modifier.tvFocusable(
    focusId: String,
    areaId: String,
    priority: Int = 0,
    navigationRules: Map<NavigationDirection, String> = emptyMap(),
    onFocusChanged: (Boolean) -> Unit = {},
    autoActivate: Boolean = false,
    onActivate: (() -> Unit)? = null,
    onNavigateUp: (() -> Unit)? = null,
    shape: androidx.compose.ui.graphics.Shape? = null,
    theme: String? = null,
    registerAsBeacon: Boolean = true,
    showClassicBorder: Boolean = true,
    forceFocusedVisual: Boolean? = null,
    /**
     * When true, fills the focused element with liquid glass in glass skins.
     */
    glassFocusFill: Boolean = true,
    /**
     * Preferred shape for the glass focus fill.
     */
    glassShape: androidx.compose.ui.graphics.Shape? = null,
    glassFocusScale: Boolean = true,
    glassFocusScaleTo: Float? = null,
    drawFocusBorder: Boolean = true
): Modifier = composed {
    val focusManager = TVFocusManager.getInstance()
    val focusRequester = remember { FocusRequester() }
    
    var isFocused by remember { mutableStateOf(false) }

    val interactionSource = remember { MutableInteractionSource() }
    
    // Use rememberUpdatedState so the wrappers below always call the latest callback
    // without needing to re-register when the lambda identity changes across recompositions
    val latestOnActivate by rememberUpdatedState(onActivate)
    val latestOnNavigateUp by rememberUpdatedState(onNavigateUp)

    val hasActivateHandler = onActivate != null
    val hasNavigateUpHandler = onNavigateUp != null

    // Keyed only on whether a handler exists, so this lambda keeps its identity while callers pass
    // new lambdas each recomposition. It changes only when a handler is added or removed.
    val stableOnActivate: (() -> Unit)? = remember(hasActivateHandler) {
        if (hasActivateHandler) {
            { latestOnActivate?.invoke() }
        } else {
            null
        }
    }
    val stableOnNavigateUp: (() -> Unit)? = remember(hasNavigateUpHandler) {
        if (hasNavigateUpHandler) {
            { latestOnNavigateUp?.invoke() }
        } else {
            null
        }
    }
    
    // Register with focus manager (including Compose FocusRequester)
    LaunchedEffect(focusId, areaId, priority, navigationRules, hasActivateHandler, hasNavigateUpHandler) {
        focusManager.registerFocusableWithRequester(
            focusId = focusId,
            areaId = areaId,
            focusRequester = focusRequester,
            priority = priority,
            navigationRules = navigationRules,
            onActivate = stableOnActivate,
            onNavigateUp = stableOnNavigateUp?.let { navigateUp -> { navigateUp(); true } }
        )
        
        // Register as border beacon if requested
        if (registerAsBeacon) {
            focusManager.activateBeacon(focusId)
            // Called right after activateBeacon for the same id. Keep this order if the beacon
            // step is changed.
            focusManager.clearBordersWithPrefix(focusId)
        }
    }
    
    // While focused, hand the activate callback to the focus manager and
    // trigger it right away when autoActivate is set
    LaunchedEffect(isFocused, hasActivateHandler) {
        // The callback is only set while focused. The manager runs it only while this element holds
        // the focus.
        if (isFocused) {
            // Always update the callback consumed by dispatchKey — even when null
            // so callbacks from previous focus never linger.
            val stableCallback: (() -> Unit)? = if (hasActivateHandler) {
                // Invoke the current value of onActivate (rememberUpdatedState)
                { latestOnActivate?.invoke() }
            } else {
                null
            }
            TVFocusManager.getInstance().setCurrentActivateCallback(stableCallback, focusId)
        }
        // Runs each time isFocused turns true and when handler presence changes while focused.
        // autoActivate is not a key, so toggling it alone fires nothing.
        if (isFocused && autoActivate) {
            latestOnActivate?.invoke()
        }
    }
    
    // Mark this focusable as active in the focus manager
    LaunchedEffect(focusId) {
        focusManager.setFocusableActive(focusId, true)
    }
    
    // Clean up overlay element on dispose, and the registration, unless another element has taken the id since:
    // an element no longer on screen takes neither keys nor the focus.
    DisposableEffect(focusId) {
        onDispose {
            FocusOverlayManager.getInstance().unregisterElement(focusId)
            if (focusManager.focusableManager.findFocusRequester(focusId) === focusRequester) {
                focusManager.focusableManager.removeFocusable(focusId)
                if (focusManager.getCurrentFocusedId() == focusId) focusManager.setCurrentActivateCallback(null, null)
            }
        }
    }
    
    // Update local focus state when global focus changes
    LaunchedEffect(focusId) {
        // Restarts only when focusId changes. onFocusChanged is the lambda captured when this
        // effect started.
        focusManager.currentFocusState
            .map { it == focusId }
            .distinctUntilChanged()
            .collect { focused ->
                if (focused != isFocused) {
                    isFocused = focused
                    TVFocusManager.getInstance().notifyFocusChanged(focusId, focused)
                    onFocusChanged(focused)
                }
            }
    }

    // Restarts whenever the focus ring of a list item or viewport toggles
    if (FocusIndicatorMode.isClassic().value && (focusId.contains("_item_") || focusId.startsWith("viewport_"))) {
        val ringOn = forceFocusedVisual ?: isFocused
        LaunchedEffect(ringOn) {
        }
    }

    val skin = LocalSkin.current

    val isGlassSkin = skin.isGlass
    val useGlassOverlay = skin.focusIsEffects

    // The focus fx overlay is only drawn when it belongs to this element's window
    val overlayAttached = useGlassOverlay &&
        FocusFxHost.matchesOverlayWindow(LocalView.current.windowToken)

    // Target is 1f when unfocused. An explicit glassFocusScaleTo wins over the skin values. For
    // example, when focused on a focus-effects skin with no override, the target is
    // skin.focusFxScale.
    val focusScale: State<Float>? = if ((isGlassSkin || useGlassOverlay) && glassFocusScale) {
        val targetScale = if (forceFocusedVisual ?: isFocused) {
            glassFocusScaleTo ?: if (useGlassOverlay) skin.focusEffectsScale else skin.focusScale
        } else {
            1f
        }
        animateFloatAsState(targetScale, label = "glassFocusScale")
    } else {
        null
    }

    // Focus and click share one interaction source. The click lambda is empty and indication is
    // null, so no ripple is drawn.
    var modifier: Modifier = this
        .focusable(interactionSource = interactionSource)
        .focusRequester(focusRequester)
        .clickable(interactionSource = interactionSource, indication = null) {}

    if (drawFocusBorder) {
        if (useGlassOverlay) {
            if (showClassicBorder) {
                val rimShape = shape ?: glassShape ?: defaultFocusShape(focusId)
                val focused = forceFocusedVisual ?: isFocused
                // Uses the target scale rather than the animated value, and 1f when scaling is
                // off.
                val overlayScale = if (focusScale != null) glassFocusScaleTo ?: skin.focusEffectsScale else 1f
                if (overlayAttached) {
                    // Only drawn when the overlay belongs to this window. Otherwise skinEffects also
                    // draws the shadows.
                    modifier = modifier.reportFocusFx(focusId, focused, rimShape, skin.focusEffects, overlayScale)
                }
                if (focusScale != null) {
                    // Reading the state inside the layer block means animation frames update only
                    // the layer, not this composition.
                    modifier = modifier.graphicsLayer {
                        scaleX = focusScale.value
                        scaleY = focusScale.value
                    }
                }
                modifier = modifier.skinEffects(skin.focusEffects, rimShape, focused, includeShadows = !overlayAttached)
            }
        } else if (isGlassSkin) {
            if (showClassicBorder) {
                if (focusScale != null) {
                    modifier = modifier.graphicsLayer {
                        scaleX = focusScale.value
                        scaleY = focusScale.value
                    }
                }
                // The fill prefers glassShape over shape, the reverse of the rim and border order.
                if (glassFocusFill && (forceFocusedVisual ?: isFocused)) {
                    modifier = modifier.liquidGlass(
                        glassShape ?: shape ?: defaultFocusShape(focusId),
                        skin.glassStyle,
                        true
                    )
                }
            }
        } else if (FocusIndicatorMode.isClassic().value) {
            if (showClassicBorder) {
                // The border is always applied and only its color changes, so the modifier chain
                // is the same focused or not.
                val borderColor = if (forceFocusedVisual ?: isFocused) Pal.focusColor else Color.Transparent
                modifier = modifier.border(
                    Bw.focusBorder,
                    borderColor,
                    shape ?: glassShape ?: defaultFocusShape(focusId)
                )
            }
        } else {
            // Report position and shape to the focus overlay, which draws the ring
            val overlayShape = shape ?: Shp.focus
            // Reports coordinates on every layout pass, so the overlay follows moves and resizes.
            modifier = modifier.onGloballyPositioned { coordinates ->
                FocusOverlayManager.getInstance().registerElement(focusId, coordinates.positionInRoot().round(), coordinates.size, overlayShape)
            }
        }
    }

    if (theme != null || shape != null) {
        if (theme != null) {
            // Sets a global theme during every composition that passes a theme.
            TVFocusThemeManager.setCurrentTheme(theme)
        }
        // Added only when a theme or shape is given.
        modifier = modifier.tvFocusEffect(focusId, shape)
    }

    modifier
}
