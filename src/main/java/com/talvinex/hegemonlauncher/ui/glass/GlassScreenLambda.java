/*
 * Runs either GlassScreen or DiscoverBackdrop again with arguments captured at construction. The
 * constructor that is used fixes the mode: the String-first one gives mode 1 and the
 * modifier-first one gives mode 0. invoke switches on that mode to pick the call. The one Object
 * field, value, carries either the String or the content, so each branch casts it back to what its
 * constructor stored.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverHeroKt;

import e0.q_2;

import n9.z_2;

import s0.r_2;

// Restart lambda shared by GlassScreen (mode 0) and DiscoverBackdrop (mode 1).
public final class GlassScreenLambda implements B9.e_2 {
    public final int mode;
    public final Object value;
    public final int flags;
    public final int count;
    public final r_2 modifier;

    public GlassScreenLambda(String value, int flags, int count, r_2 modifier, int changed) {
        this.mode = 1;
        this.value = value;
        this.flags = flags;
        this.count = count;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // Mode 0 sets the low bit of flags before Q. Mode 1 passes flags and count as
                // ordinary arguments and a fixed Q(1).
                GlassScreenKt.GlassScreen(this.modifier, (m0.e_2) this.value, composer, e0.r_2.Q(this.flags | 1), this.count);
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                DiscoverHeroKt.DiscoverBackdrop((String) this.value, this.flags, this.count, this.modifier, composer, e0.r_2.Q(1));
                return z_2.a;
            }
        }
    }

    public GlassScreenLambda(r_2 modifier, m0.e_2 content, int flags, int count) {
        this.mode = 0;
        this.modifier = modifier;
        this.value = content;
        this.flags = flags;
        this.count = count;
    }
}
