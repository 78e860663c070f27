/*
 * Compose content lambda for the fixed-viewport scroll indicator, reading four captured fields
 * that its creator must assign, since no constructor sets them. When composer.Y returns true it
 * places the element using $color at $alpha and the width from Bw.getIndicatorWidth(); otherwise
 * it calls composer.b0().
 */
package com.talvinex.hegemonlauncher.ui.components.verticalscroll;

import B9.Function2;

import C.d_2;
import C.y0_2;

import com.talvinex.hegemonlauncher.ui.skin.Bw;

import e0.q_2;

import n9.Unit;

import s0.o_2;
import s0.r_2;

import w.y_2;

import z0.D_2;
import z0.t_2;

final class FixedViewportScrollExtensionsKt$FixedViewportIndicator$1 implements Function2 {
    float $alpha;
    long $color;
    float $height;
    float $viewportPosition;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // changed 2 gives the arguments (0, false); changed 3 gives (1, true).
        if (composer.Y(changed & 1, (changed & 3) != 2)) {
            // Full-width bar of the given height, offset to the viewport position
            r_2 modifier = d_2.y(y0_2.g(y0_2.e(o_2.a, 1.0F), $height), 0.0F, $viewportPosition, 1);
            C.r_2.a(y_2.j(Bw.getIndicatorWidth(), t_2.c($color, $alpha), modifier, D_2.b), composer, 0);
        } else {
            composer.b0();
        }
        return Unit.INSTANCE;
    }
}
