/*
 * Builds focus visuals for one element from a TVFocusVisualConfig instead of a theme. Each
 * property has a focused value, an unfocused value and a use flag. All six animations share one
 * tween built from the config's duration and easing. The focus id is compared with the shared
 * state in TVFocusManager, and the animated values feed a fixed modifier chain ending in border
 * and padding. The skin can skip all of it through focusReplacesLegacy, and invoke must be called
 * inside composition.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin

/**
 * Composed body of tvFocusVisualConfig.
 * Assembles visual effects in order: scale → rotate → alpha → glow → shadow → background → clip → border → padding.
 */
internal class TvFocusVisualConfigComposed(
    private val config: TVFocusVisualConfig,
    private val focusId: String
) {
    /**
     * Every target follows one rule: the focused value applies only when isFocused and the
     * matching use flag are both true, and otherwise the unfocused value applies. For example,
     * with useScale false and unfocusedScale 0.95, the element stays at 0.95 whether focused or
     * not. Rotation and alpha also check their flag in the chain, so with the flag off they are
     * left out entirely.
     */
    @Composable
    operator fun invoke(r: Modifier): Modifier {
        // Skins that replace the legacy focus visuals keep the modifier unchanged.
        if (LocalSkin.current.focusReplacesLegacy) return r

        val manager = TVFocusManager.getInstance()
        val focusState = manager.currentFocusState.collectAsState()
        // Exact string match against the shared focus id, so duplicate ids are focused together.
        val isFocused = focusState.value == focusId

        // Animated scale
        val scale by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused && config.useScale) config.focusedScale else config.unfocusedScale,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Animated shadow
        val elevation by androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isFocused && config.useShadow) config.focusedElevation else config.unfocusedElevation,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Animated border width
        val borderWidth by androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isFocused && config.useBorder) config.focusedBorderWidth else config.unfocusedBorderWidth,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Animated alpha
        val contentAlpha by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused && config.useAlpha) config.focusedAlpha else config.unfocusedAlpha,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Animated rotation
        val rotation by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused && config.useRotation) config.focusedRotation else config.unfocusedRotation,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Animated glow
        val animatedGlowRadius = androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isFocused && config.useGlow) config.focusedGlowRadius else config.unfocusedGlowRadius,
            animationSpec = tween(
                durationMillis = config.animationDuration,
                easing = config.animationEasing
            )
        )

        // Build effects in order:
        // 1. scale/rotate/alpha first (transform the entire composable)
        // 2. glow (drawBehind)
        // 3. shadow (elevation)
        // 4. background
        // 5. clip (clips to shape)
        // 6. border
        // 7. padding (last)
        return r
            .scale(scale)
            .then(
                if (config.useRotation && rotation != 0.0f) Modifier.rotate(
                    rotation
                ) else Modifier
            )
            .then(
                if (config.useAlpha && contentAlpha != 1.0f) Modifier.alpha(
                    contentAlpha
                ) else Modifier
            )
            .then(
                if (isFocused && config.useGlow && animatedGlowRadius.value > Dp(0.0f) && config.focusedGlowColor != null) {
                    // The glow needs focus, useGlow, a positive animated radius and a colour. It
                    // grows from unfocusedGlowRadius on focus, but on blur it vanishes at once
                    // because isFocused turns false.
                    Modifier.drawBehind {
                        // The colour is passed as its packed value converted to Long, and the
                        // radius as the animated dp float read at draw time.
                        FocusGlowDrawer(config.focusedGlowColor.value.toLong(), animatedGlowRadius.value.value).invoke(this)
                    }
                } else Modifier
            )
            .shadow(
                elevation = elevation,
                shape = config.shape,
                clip = false
            )
            .then(
                if (config.useBackground) {
                    // The fill colour switches at once with focus, without animation. For example,
                    // a focused colour with a null unfocused colour shows a fill only while
                    // focused.
                    val bgColor =
                        if (isFocused) config.focusedBackgroundColor else config.unfocusedBackgroundColor
                    if (bgColor != null) Modifier.background(
                        bgColor,
                        config.shape
                    ) else Modifier
                } else Modifier
            )
            .then(if (config.clipToShape) Modifier.clip(config.shape) else Modifier)
            .then(
                if (borderWidth > Dp(0.0f)) {
                    // A border is drawn in either state whenever the animated width is above zero.
                    // Its colour flips immediately on a focus change while the width keeps
                    // animating, so a shrinking border already uses the unfocused colour.
                    val borderColor =
                        if (isFocused) config.focusedBorderColor else config.unfocusedBorderColor
                    // The clip comes before the border in the chain, so with clipToShape on, the
                    // border is drawn inside the clipped shape.
                    Modifier.border(
                        width = borderWidth,
                        color = borderColor,
                        shape = config.shape
                    )
                } else Modifier
            )
            .then(
                if (config.usePadding) {
                    // Padding switches instantly with focus, so the content area jumps by the
                    // difference between focusedPadding and unfocusedPadding. A null value for the
                    // current state adds no padding.
                    val padding =
                        if (isFocused) config.focusedPadding else config.unfocusedPadding
                    if (padding != null) Modifier.padding(padding) else Modifier
                } else Modifier
            )
    }
}
