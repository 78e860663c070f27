/*
 * Builds theme-driven focus visuals for one element. It fetches a theme from TVFocusThemeManager,
 * either by themeId or as "default", watches the shared focus id in TVFocusManager, and animates
 * scale, elevation, alpha, rotation and glow radius toward focused or resting targets. The current
 * skin can override the focused scale and elevation, or skip everything through
 * focusReplacesLegacy. invoke reads CompositionLocals and holds animation state, so it must run
 * inside composition, as tvFocusEffect does through composed. debugMode only adds log output.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Composed body of tvFocusEffect.
 * Assembles visual effects in order: scale → rotate → alpha → glow → shadow → background → clip → padding.
 */
internal class TvFocusEffectComposed(
    private val focusId: String,
    private val shape: Shape?,
    private val themeId: String?,
    private val debugMode: Boolean
) {
    /**
     * Returns r with the effect chain appended. After the skin check, every animate call runs on
     * each composition so its state carries over between focus changes.
     */
    @Composable
    operator fun invoke(r: Modifier): Modifier {
        // Skins that replace the legacy focus visuals keep the modifier unchanged.
        if (LocalSkin.current.focusReplacesLegacy) return r

        val manager = TVFocusManager.getInstance()
        val focusState = manager.currentFocusState.collectAsState()
        // Exact string equality: only the element whose id equals the current focus id gets the
        // focused targets.
        val isFocused = focusState.value == focusId

        // Obtain temă (either by themeId or default)
        val theme = if (themeId != null) {
            if (debugMode) AppLogger.d(
                "TVFocusEffect",
                "🎨 Filtrare tem\u0103 pentru themeId='$themeId' și focusId='$focusId'"
            )
            // The theme is fetched on every recomposition; nothing here caches it.
            TVFocusThemeManager.getTheme(themeId)
        } else {
            if (debugMode) AppLogger.d(
                "TVFocusEffect",
                "🎨 Obțin tem\u0103 pentru focusId='$focusId' (default)"
            )
            TVFocusThemeManager.getTheme("default")
        }

        // Dumps all theme values for this focusId, only when debugMode is on.
        if (debugMode) {
            AppLogger.d(
                "TVFocusEffect",
                """
            📊 Valori tem\u0103 pentru $focusId:
            - scale: ${theme.scale}
            - elevation: ${theme.elevation}
            - borderWidth: ${theme.borderWidth}
            - borderColor: ${theme.borderColor}
            - cornerRadius: ${theme.cornerRadius}
            - backgroundColor: ${theme.backgroundColor}
            - contentAlpha: ${theme.contentAlpha}
            - rotationDegrees: ${theme.rotationDegrees}
            - glowRadius: ${theme.glowRadius}
            - glowColor: ${theme.glowColor}
        """.trimIndent()
            )
        }

        // Animated scale.
        // legacyFocusScale/legacyFocusShadowScale override scale/elevation.
        val skin = LocalSkin.current
        // A skin value replaces the theme's focused scale outright. The unfocused target below is
        // always 1.0f, whichever value is used here.
        val baseScale = skin.legacyFocusScale ?: theme.scale
        // The skin factor is doubled before it multiplies the theme elevation. For example, 8.dp
        // with a factor of 0.5 stays 8.dp, and with a factor of 1.5 it becomes 24.dp.
        val baseElevation = skin.legacyFocusShadowScale?.let { theme.elevation * (2.0f * it) } ?: theme.elevation
        val scale by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused) baseScale else 1.0f,
            animationSpec = theme.scaleAnimationSpec
        )

        // Animated shadow
        val elevation by androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isFocused) baseElevation else Dp(0.0f),
            animationSpec = theme.elevationAnimationSpec
        )

        // Animated alpha
        val contentAlpha by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused) theme.contentAlpha else 1.0f,
            animationSpec = theme.alphaAnimationSpec
        )

        // Animated rotație
        val rotation by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isFocused) theme.rotationDegrees else 0.0f,
            animationSpec = theme.rotationAnimationSpec
        )

        // Animated glow
        val animatedGlowRadius = androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isFocused) theme.glowRadius else Dp(0.0f),
            animationSpec = theme.elevationAnimationSpec
        )

        // Keyed on isFocused, this relaunches only when this element gains or loses focus, and it
        // logs only ids that contain "_item_".
        LaunchedEffect(isFocused) {
            // Item-level focus changes are logged
            if (focusId.contains("_item_")) {
                AppLogger.d("TVFocusEffect", "[$focusId] hasFocus=$isFocused theme=$theme shape=$shape")
            }
        }

        // An explicit shape takes priority over the theme cornerRadius. The same shape feeds the
        // shadow, background and clip so that they line up.
        val effectiveShape = shape ?: RoundedCornerShape(theme.cornerRadius)

        // Rotate and alpha are compared with their exact resting values, so they stay in the chain
        // for the whole animation and drop out only once it settles. Background and padding apply
        // only while focused, so they switch without animation. Clip follows theme.clipToShape
        // regardless of focus.
        return r
            .scale(scale)
            // Skip rotate(0) and alpha(1.0) — these create identity layers when not focused.
            .then(
                if (rotation == 0.0f) Modifier else Modifier.rotate(rotation)
            )
            .then(
                if (contentAlpha == 1.0f) Modifier else Modifier.alpha(
                    contentAlpha
                )
            )
            .then(
                if (isFocused && theme.glowRadius > Dp(0.0f) && theme.glowColor != null) {
                    // The glow test uses the static theme radius and isFocused, so on blur the
                    // glow is removed at once even while its radius would still be animating down.
                    Modifier.drawBehind {
                        // The colour is passed as its packed value converted to Long, and the
                        // radius as the raw dp float. The radius is read from the animated state
                        // inside the draw lambda, so each draw sees its current value.
                        FocusGlowDrawer(theme.glowColor.value.toLong(), animatedGlowRadius.value.value).invoke(this)
                    }
                } else Modifier
            )
            .shadow(
                elevation = elevation,
                shape = effectiveShape,
                clip = false
            )
            .then(
                if (isFocused && theme.backgroundColor != null) Modifier.background(
                    theme.backgroundColor,
                    effectiveShape
                ) else Modifier
            )
            .then(
                if (theme.clipToShape) Modifier.clip(
                    effectiveShape
                ) else Modifier
            )
            .then(
                if (isFocused && theme.padding != null) Modifier.padding(theme.padding) else Modifier
            )
    }
}
