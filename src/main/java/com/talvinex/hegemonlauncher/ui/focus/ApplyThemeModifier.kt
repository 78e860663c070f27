package com.talvinex.hegemonlauncher.ui.focus

import B9.f_2
import e0.l_2
import e0.q_2
import s0.o_2
import s0.r_2
import u.A_2
import u.e_2
import u.h
import z0.U_2

/**
 * Возвращает composed modifier для применения анимации масштабирования и тени.
 */
class ApplyThemeModifier : f_2<r_2, q_2, Int, r_2> {
    var shape: U_2? = null
    var hasFocus: Boolean = false

    override fun invoke(receiver: r_2, composer: q_2, changed: Int): r_2 {
        composer.h0(-361374243)
        // Always uses the active theme, unlike the special-effects modifier, which looks up its
        // own themeId.
        val theme = TVFocusThemeManager.getActiveTheme()
        // Unfocused target is 1.0, so the scale animates back instead of snapping.
        val targetScale = if (hasFocus) theme.zoomScale else 1.0f
        val scale = h.b(
            targetScale,
            theme.scaleAnimationSpec,
            null,
            null,
            composer,
            0,
            28
        )
        val elevationTarget = if (hasFocus) theme.elevation else p1.f_2(0f)
        val elevation = h.a(
            elevationTarget,
            theme.elevationAnimationSpec,
            null,
            composer,
            0,
            12
        )
        // Falls back to a 200 ms spec when the theme has no borderAnimationSpec.
        val border = h.a(
            if (hasFocus) theme.borderWidth else p1.f_2(0f),
            theme.borderAnimationSpec
                ?: e_2.t(200, 0, A_2.a, 2),
            null,
            composer,
            0,
            12
        )
        var decoration: r_2 = o_2.a
        val scaled = w0.f_2.j(w0.f_2.i(decoration, scale.value), elevation.value.i, null, 0L, 0L, 30)
        // The gate checks theme.borderWidth and hasFocus, not the animated value. On losing focus
        // the border is dropped at once instead of shrinking. shape only gates drawing and is not
        // passed to FocusDecorator.
        if (shape != null && hasFocus && theme.borderWidth > p1.f_2(0f)) {
            composer.h0(859006226)
            val invalid = composer.i(theme) or composer.g(border)
            var remembered = composer.T()
            if (invalid || remembered == l_2.a) {
                remembered = FocusDecorator(theme, border, 1)
                composer.r0(remembered)
            }
            val draw = remembered as Function1<*, *>
            composer.r(false)
            decoration = w0.f_2.d(decoration, draw)
        }

        val focusMod = scaled.e(decoration)
        composer.r(false)
        return focusMod
    }
}
