/*
 * Serves as a single-argument callback in one of two roles. For kind 0 it receives new layout
 * coordinates and stores them on the text field state. When enabled, it also refreshes handle
 * visibility, the focused rectangle and the input session's layout. For kind 1 it receives a draw
 * scope and paints a focus target's effects, translated to the target, scaled around its centre
 * and faded by an alpha value. The shared slots hold different objects for each kind, so each
 * constructor and its branch in invoke must agree on the casts.
 */
package app.cache.queries

import T0.X0_2
import com.talvinex.hegemonlauncher.ui.skin.effects.FocusFxHost
import com.talvinex.hegemonlauncher.ui.skin.effects.drawSkinEffects
import com.talvinex.hegemonlauncher.ui.skin.effects.outlinePath
import e0.k1_2
import textlayout.isHandleVisible
import textlayout.visibleBoundsOf

/**
 * Two merged callbacks, selected by [kind]:
 *  0 = updates the text field state once its layout has been positioned
 *  1 = draws the focus effects of a target behind the content
 */
class FocusEffectDrawLambda private constructor(
    val kind: Int,
    val subject: Any?,
    val flag: Boolean,
    val windowInfoOrScale: Any?,
    val managerOrAlpha: Any?,
    val valueOrOffset: Any?,
    val mappingOrPhase: Any?,
) : Function1<Any?, Unit> {
    constructor(
        state: TextFieldUiState?,
        enabled: Boolean,
        windowInfo: X0_2?,
        manager: V.k0_2?,
        value: i1.w_2?,
        offsetMapping: i1.q_2?,
    ) : this(0, state, enabled, windowInfo, manager, value, offsetMapping)

    /**
     * Kind 1 stores scale in windowInfoOrScale, alpha in managerOrAlpha, offset in valueOrOffset
     * and phase in mappingOrPhase. The flag keeps its own slot.
     */
    constructor(
        target: FocusFxHost.Target?,
        scale: u.d_2<*, *>?,
        alpha: k1_2<*>?,
        offset: e0.c0_2<*>?,
        flag: Boolean,
        phase: e0.Z?,
    ) : this(1, target, flag, scale, alpha, offset, phase)

    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                val coordinates = argument as Q0.u_2?
                val state = subject as TextFieldUiState
                // The coordinates go to the state first and then to the layout proxy, if there is
                // one, so the steps below read the new position.
                state.layoutCoordinates = coordinates
                val proxy = state.layoutProxy
                if (proxy != null) {
                    proxy.coordinates = coordinates
                }
                // For kind 0, flag is the enabled argument; when it is false, only the coordinates
                // are stored.
                if (flag) {
                    val handleState = state.handleState
                    val manager = managerOrAlpha as V.k0_2
                    val value = valueOrOffset as i1.w_2
                    val cursorHandleVisible = state.cursorHandleVisible
                    if (handleState == HandleMode.Selection) {
                        // Calls r() only when toolbarRequested and the window state's flag both
                        // read true; otherwise calls o().
                        if (state.toolbarRequested.value as Boolean &&
                            (windowInfoOrScale as T0.x0_2).a.value as Boolean
                        ) {
                            manager.r()
                        } else {
                            manager.o()
                        }
                        val startVisible = isHandleVisible(manager, true)
                        state.startHandleVisible.value = startVisible
                        val endVisible = isHandleVisible(manager, false)
                        state.endHandleVisible.value = endVisible
                        // In selection mode, the cursor handle visibility comes from d1.N_2.c
                        // applied to value.b, not from the manager.
                        cursorHandleVisible.value = d1.N_2.c(value.b)
                    } else if (state.handleState == HandleMode.Cursor) {
                        cursorHandleVisible.value = isHandleVisible(manager, true)
                    }
                    val offsetMapping = mappingOrPhase as i1.q_2
                    // The focused rectangle is refreshed before the session update, which reads
                    // the layout proxy again.
                    updateFocusedRect(state, value, offsetMapping)
                    val currentProxy = state.layoutProxy
                    if (currentProxy != null) {
                        val session = state.inputSession
                        if (session != null && state.isFocused) {
                            val inner = currentProxy.coordinates
                            // The session gets the layout only if it exists, the field is focused,
                            // the inner coordinates pass i() and container coordinates are known.
                            if (inner != null && inner.i()) {
                                val container = currentProxy.containerCoordinates
                                if (container != null) {
                                    val transform = CoordinatesLambda(0, inner)
                                    val innerBounds = visibleBoundsOf(inner)
                                    val containerBounds = inner.R(container, false)
                                    // Only the session that is still current gets the new layout.
                                    if (session.a.b.get() == session) {
                                        val layoutResult = currentProxy.layoutResult
                                        session.b.g(value, offsetMapping, layoutResult, transform, innerBounds, containerBounds)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val phaseState = mappingOrPhase as e0.Z?
                val drawScope = argument as B0.d_2
                val target = subject as FocusFxHost.Target?
                if (target != null) {
                    val alpha = ((managerOrAlpha as k1_2<*>).value as Number).toFloat()
                    // An alpha of 0.01 or less skips drawing entirely.
                    if (!(alpha <= 0.01f)) {
                        val scaleDelta = target.focusScale - 1.0f
                        // Scale moves from 1 toward focusScale with the animated value. With
                        // focusScale 1.1 and a value of 0.5, scale is 0.5 × 0.1 + 1 = 1.05; a
                        // value of 0 keeps it at 1.
                        val scale = ((windowInfoOrScale as u.d_2<*, *>).e() as Number).toFloat() * scaleDelta + 1.0f
                        val bounds = target.bounds
                        val left = bounds.a
                        val offsetState = valueOrOffset as e0.c0_2<*>
                        // The offset packs x into the high 32 bits and y into the low 32 bits as
                        // float bits. dx and dy are the target's top-left corner minus that
                        // offset.
                        val dx = left - Float.fromBits(((offsetState.value as y0.b_2).a shr 32).toInt())
                        val offsetY = Float.fromBits(((offsetState.value as y0.b_2).a and 0xffffffffL).toInt())
                        val top = bounds.b
                        val dy = top - offsetY
                        // Move to the target, scale around its centre, then draw the effects.
                        (drawScope.h0().v as A2.z_2).b0(dx, dy)
                        // The nested try/finally blocks undo the translation, restore the previous
                        // size and make the closing D() call even when drawing throws.
                        try {
                            val pivotX = (bounds.c - bounds.a) / 2.0f
                            val pivotY = (bounds.d - top) / 2.0f
                            // The pivot is half the width and half the height, relative to the
                            // already translated origin, packed the same way as the offset.
                            val pivot = (pivotX.toRawBits().toLong() shl 32) or
                                (pivotY.toRawBits().toLong() and 0xffffffffL)
                            val context = drawScope.h0()
                            val previousSize = context.K()
                            context.D().g()
                            try {
                                (context.v as A2.z_2).W(scale, scale, pivot)
                                val effects = target.effects
                                val shape = target.shape
                                val size = bounds.c()
                                // With flag set, the phase is fixed at 0 and phaseState is never
                                // read.
                                val phase = if (flag) 0.0f else (phaseState as e0.h0_2).k()
                                val outline = shape.a(size, drawScope.layoutDirection, drawScope)
                                drawSkinEffects(drawScope, effects, outline, outlinePath(outline), phase, alpha, flag)
                            } finally {
                                context.D().q()
                                context.V(previousSize)
                            }
                        } finally {
                            (drawScope.h0().v as A2.z_2).b0(-dx, -dy)
                        }
                    }
                }
            }
        }
    }
}
