package com.talvinex.hegemonlauncher.ui.focus

import B9.f_2
import G.D_2
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.withPaletteSecondaryAlpha
import e0.l_2
import e0.q_2
import s0.r_2
import u.A_2
import u.T_2
import u.e_2
import z0.t_2

/**
 * Возвращает composed modifier для применения особых эффектов фокуса на основе themeId.
 */
class ApplySpecialEffectsModifier : f_2<r_2, q_2, Int, r_2> {
    /**
     * modifier and themeId are lateinit and must be assigned before invoke runs with hasFocus
     * true, or reading them throws.
     */
    lateinit var modifier: r_2
    lateinit var themeId: String
    var hasFocus: Boolean = false

    override fun invoke(receiver: r_2, composer: q_2, changed: Int): r_2 {
        // Returned unchanged when unfocused, when no theme is found, or when the theme has no
        // specialEffects. The effect branches build on modifier instead.
        var result = receiver
        composer.h0(621215524)
        if (!hasFocus) {
            composer.r(false)
        } else {
            // Looks up themeId rather than the active theme. The "zoom" fallback has no
            // specialEffects, so a missing id leaves receiver unchanged.
            val theme = TVFocusThemeManager.getThemes()[themeId]
                ?: TVFocusThemeManager.getThemes()["zoom"] ?: run {
                    composer.r(false)
                    return result
                }

            val effects = theme.specialEffects
            if (effects == null) {
                composer.r(false)
            } else {
                result = when (themeId) {
                    "shine" -> {
                        composer.h0(2143832084)
                        // Defaults match the "shine" entry in TVFocusThemeManager: alpha 0.7 and
                        // 1000 ms. Change both together.
                        val color = (effects["shineColor"] as? t_2)?.a
                            ?: Pal.withPaletteSecondaryAlpha(0.7f)
                        val duration = (effects["shineDuration"] as? Int) ?: 1000
                        val offset = e_2.g(
                            e_2.p(1, composer, null),
                            -1.0f,
                            2.0f,
                            e_2.o(e_2.t(duration, 0, A_2.c, 2), T_2.Restart, 0L, 4),
                            null,
                            composer,
                            4488,
                            8
                        )
                        val base = modifier
                        composer.h0(484823927)
                        // D_2 is built from color and offset, and both feed invalid. A new D_2
                        // parameter must be added to this check as well, or a stale drawer is
                        // reused.
                        val invalid = composer.g(offset) or composer.f(color)
                        var remembered = composer.T()
                        if (invalid || remembered == l_2.a) {
                            remembered = D_2(color, offset)
                            composer.r0(remembered)
                        }
                        val draw = remembered as Function1<*, *>
                        composer.r(false)
                        val shined = w0.f_2.f(base, draw)
                        composer.r(false)
                        shined
                    }

                    "glow" -> {
                        composer.h0(2142621410)
                        // Radius default 12f matches the "glow" entry in TVFocusThemeManager.
                        val color = (effects["glowColor"] as? t_2)?.a ?: Pal.glowColor
                        val radius = (effects["glowRadius"] as? p1.f_2)?.i ?: 12f
                        val intensity = (effects["glowIntensity"] as? Float)
                        val base = modifier
                        composer.h0(484769590)
                        // Both FocusGlowDrawer arguments are part of invalid, so a change to
                        // either rebuilds the drawer.
                        val invalid = composer.f(color) or composer.d(radius)
                        var remembered = composer.T()
                        if (invalid || remembered == l_2.a) {
                            remembered = FocusGlowDrawer(color, radius)
                            composer.r0(remembered)
                        }
                        val draw = remembered as Function1<*, *>
                        composer.r(false)
                        val glowing = w0.f_2.d(base, draw)
                        composer.r(false)
                        glowing
                    }

                    "contur" -> {
                        composer.h0(2145626271)
                        // With any style other than "dashed", modifier is returned undecorated.
                        // The 5f and 3f defaults match the "contur" entry.
                        val borderStyle = (effects["borderStyle"] as? String) ?: "solid"
                        val dashWidth = (effects["dashWidth"] as? p1.f_2)?.i ?: 5f
                        val dashGap = (effects["dashGap"] as? p1.f_2)?.i ?: 3f
                        val outlined = if (borderStyle == "dashed") {
                            val base = modifier
                            composer.h0(484869257)
                            // theme is included because FocusDashedBorderDrawer takes it along
                            // with both dash sizes.
                            val invalid = composer.i(theme) or composer.d(dashWidth) or composer.d(dashGap)
                            var remembered = composer.T()
                            if (invalid || remembered == l_2.a) {
                                remembered = FocusDashedBorderDrawer(theme, dashWidth, dashGap)
                                composer.r0(remembered)
                            }
                            val draw = remembered as Function1<*, *>
                            composer.r(false)
                            val dashed = w0.f_2.f(base, draw)
                            dashed
                        } else {
                            modifier
                        }
                        composer.r(false)
                        outlined
                    }

                    else -> {
                        // Reached only by a theme that has specialEffects but whose id matches no
                        // branch here; modifier passes through unchanged.
                        composer.h0(484896975)
                        composer.r(false)
                        modifier
                    }
                }
                composer.r(false)
            }
        }
        return result
    }
}
