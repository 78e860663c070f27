/*
 * Captures the arguments of one GlassButton call so the button can be drawn later with a composer.
 * invoke passes the stored title, style, modifier, color and action through unchanged and casts
 * composerArg to q_2. It returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.lab;

import B9.a_2;
import B9.e_2;

import com.talvinex.hegemonlauncher.ui.glass.GlassStyle;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class GlassLabRenderer implements e_2 {
    public final long $color;
    public final int $changed;
    public final int $default;
    public final a_2 $onAction;
    public final GlassStyle $style;
    public final r_2 $modifier;
    public final String $title;

    public GlassLabRenderer(final String title, final GlassStyle style, final r_2 modifier, final long color, final a_2 onAction, final int changed, final int defaults) {
        this.$title = title;
        this.$style = style;
        this.$modifier = modifier;
        this.$color = color;
        this.$onAction = onAction;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String title = this.$title;
        GlassStyle style = this.$style;
        r_2 modifier = this.$modifier;
        long color = this.$color;
        a_2 onAction = this.$onAction;
        // changedArg is ignored. The stored $changed gets its lowest bit set before going through
        // e0.r_2.Q, so 6 becomes 7, while $default is passed as it is.
        GlassLabActivityKt.GlassButton(title, style, modifier, color, onAction, (q_2) composerArg, e0.r_2.Q(this.$changed | 1), this.$default);
        return z_2.a;
    }
}
