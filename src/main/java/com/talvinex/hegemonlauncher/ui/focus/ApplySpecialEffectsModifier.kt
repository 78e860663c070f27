/*
 * Adds a theme-specific focus effect on top of the stored base modifier. When focused, it looks up
 * the theme for themeId, reads that theme's specialEffects map and, for the shine, glow and contur
 * ids, attaches a drawer built from those values. The receiver passed to invoke comes back
 * unchanged when unfocused, when neither themeId nor "zoom" is registered, or when the theme has
 * no effects. In every other case the result is derived from the modifier property instead. Set
 * modifier and themeId before invoking with hasFocus true.
 */
package com.talvinex.hegemonlauncher.ui.focus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.Modifier
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Возвращает composed modifier для применения особых эффектов фокуса на основе themeId.
 */
class ApplySpecialEffectsModifier {
    /**
     * Base chain that every branch of the when below extends; being lateinit, it must be assigned
     * before a focused invoke reaches a branch.
     */
    lateinit var modifier: Modifier
    lateinit var themeId: String
    var hasFocus: Boolean = false

    @Composable
    operator fun invoke(receiver: Modifier): Modifier {
        var result = receiver
        if (!hasFocus) {
        } else {
            // An unknown themeId falls back to the "zoom" theme, but the when below still switches
            // on themeId, so such a fallback can never select an effect branch.
            val theme = TVFocusThemeManager.getThemes()[themeId]
                ?: TVFocusThemeManager.getThemes()["zoom"] ?: run {
                    return result
                }

            val effects = theme.specialEffects
            if (effects == null) {
            } else {
                result = when (themeId) {
                    "shine" -> {
                        val color = (effects["shineColor"] as? Color)
                            ?: Pal.secondaryColor.copy(alpha = 0.7f)
                        val duration = (effects["shineDuration"] as? Int) ?: 1000
                        // The offset sweeps linearly from -1 to 2 and then restarts; with the
                        // default 1000 ms that is 3 units per second. The transition exists only
                        // while this branch is composed.
                        val offset = rememberInfiniteTransition().animateFloat(
                            -1.0f,
                            2.0f,
                            infiniteRepeatable(tween(duration, 0, LinearEasing), RepeatMode.Restart),
                        )
                        val base = modifier
                        // A new FocusShineDrawer parameter must be a remember key too, or a stale drawer is reused.
                        val draw = remember(offset, color) { FocusShineDrawer(color, offset) }
                        base.drawWithContent(draw)
                    }

                    "glow" -> {
                        val color = (effects["glowColor"] as? Color) ?: Pal.glowColor
                        // Dp entries are unwrapped to plain floats, so a 12.dp radius reaches the
                        // drawer as 12f, and a missing or non-Dp entry yields the same 12f.
                        val radius = (effects["glowRadius"] as? Dp)?.value ?: 12f
                        val intensity = (effects["glowIntensity"] as? Float)
                        val base = modifier
                        // The keys are the values handed to the drawer, so a changed color or
                        // radius builds a new FocusGlowDrawer; the color is passed as its packed
                        // value converted to Long.
                        val draw = remember(color, radius) { FocusGlowDrawer(color.value.toLong(), radius) }
                        base.drawBehind(draw)
                    }

                    "contur" -> {
                        val borderStyle = (effects["borderStyle"] as? String) ?: "solid"
                        val dashWidth = (effects["dashWidth"] as? Dp)?.value ?: 5f
                        val dashGap = (effects["dashGap"] as? Dp)?.value ?: 3f
                        // Only the exact style "dashed" draws an outline; the default "solid" or
                        // any other string returns the base modifier as is.
                        val outlined = if (borderStyle == "dashed") {
                            val base = modifier
                            val draw = remember(theme, dashWidth, dashGap) { FocusDashedBorderDrawer(theme, dashWidth, dashGap) }
                            val dashed = base.drawWithContent(draw)
                            dashed
                        } else {
                            modifier
                        }
                        outlined
                    }

                    else -> {
                        // Ids without a branch here, such as "animated" or "icon", get the base
                        // modifier with no extra drawing, even when their theme defines effects.
                        modifier
                    }
                }
            }
        }
        return result
    }
}
