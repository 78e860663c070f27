/*
 * Draws TV focus visuals for elements keyed by a focus id string. The custom variant collects the
 * shared focus id from TVFocusManager and compares it with its own id. It then animates a border
 * that appears only while the element is focused and the classic indicator mode is on, wrapped in
 * scale and shadow calls. The theme variant hands all of the work to TvFocusEffectComposed inside
 * composed. Both leave the modifier unchanged when the current skin sets focusReplacesLegacy.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp

private const val TAG = "TVFocusEffect"

/**
 * borderWidth is read as a dp value, and a null shape falls back to Shp.shapeL for both the shadow
 * and the border.
 */
fun Modifier.tvFocusEffectCustom(focusId: String, borderWidth: Float, borderColor: Color, shape: RoundedCornerShape?) = composed {
    // When the skin replaces legacy focus, none of the state collection or animations below run
    // and the receiver comes back as it is.
    if (LocalSkin.current.focusReplacesLegacy) return@composed this
    val manager = TVFocusManager.getInstance()
    // Collecting the flow recomposes every element that uses this modifier on each focus move, so
    // isFocused is recomputed everywhere.
    val focusState = manager.currentFocusState.collectAsState()
    // Focus is an exact string match, so two elements that share a focusId are both treated as
    // focused.
    val isFocused = focusState.value == focusId
    // The mode is read through .value, so switching the indicator mode also recomposes and can
    // show or hide the border.
    val isClassicMode    = FocusIndicatorMode.isClassic()

    val showClassicBorder = isFocused && isClassicMode.value

    // Focused scale stays at 1.0f.
    val scale by animateFloatAsState(targetValue = if (isFocused) 1.0f else 1.0f)

    // Focused elevation stays at 0.
    val elevation by animateDpAsState(targetValue = if (isFocused) Dp(0.0f) else Dp(0.0f))

    // Border is shown only while focused in classic mode.
    val targetBorderWidth = if (showClassicBorder) borderWidth.dp else Dp(0.0f)

    // The width animates toward its target; for example, borderWidth 3f gives a target of 3.dp
    // while focused and 0.dp otherwise.
    val animatedBorderWidth by animateDpAsState(
        targetValue = targetBorderWidth
    )

    val effectiveShape = shape ?: Shp.shapeL

    // The border is added only while showClassicBorder is true. On blur it therefore disappears at
    // once in that recomposition instead of animating down to zero.
    this
        .scale(scale)
        .shadow(elevation = elevation, shape = effectiveShape)
        .then(
            if (showClassicBorder && animatedBorderWidth > Dp(0.0f))
                Modifier.border(
                    width = animatedBorderWidth,
                    color = borderColor,
                    shape = effectiveShape
                )
            else
                Modifier
        )
}

/** Theme-driven focus visuals for focusId; the effects are assembled by [TvFocusEffectComposed]. */
fun Modifier.tvFocusEffect(focusId: String, shape: Shape? = null, themeId: String? = null): Modifier =
    this.then(composed { TvFocusEffectComposed(focusId, shape, themeId, false).invoke(this) })
