/*
 * Holds the enabled flag, click callback, modifier and content of a GlassDropdownMenu call and
 * makes that call again when invoked with a composer. All three switch branches are identical, so
 * the stored mode never changes the result, and each passes the same fixed constant through
 * e0.r_2.Q and returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import e0.q_2;

import n9.z_2;

import s0.r_2;

// Restart lambda for GlassDropdownMenu; every mode recomposes the same call.
public final class GlassDropdownLambda implements B9.e_2 {
    public final int mode;
    public final boolean enabled;
    public final B9.a_2 onClick;
    public final r_2 modifier;
    public final m0.e_2 content;

    public GlassDropdownLambda(boolean enabled, B9.a_2 onClick, r_2 modifier, m0.e_2 content, int changed, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any mode value, negatives included, reaches one of these branches, and they all make the
        // same call with the stored fields.
        switch (this.mode) {
            case 0: {
                // The first argument must be a q_2 and the second a non-null Integer; otherwise
                // the cast or the getClass call throws before the menu is recomposed.
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                GlassDropdownMenuKt.GlassDropdownMenu(this.enabled, this.onClick, this.modifier, this.content, composer, e0.r_2.Q(3121));
                return z_2.a;
            }
            case 1: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                GlassDropdownMenuKt.GlassDropdownMenu(this.enabled, this.onClick, this.modifier, this.content, composer, e0.r_2.Q(3121));
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                GlassDropdownMenuKt.GlassDropdownMenu(this.enabled, this.onClick, this.modifier, this.content, composer, e0.r_2.Q(3121));
                return z_2.a;
            }
        }
    }
}
