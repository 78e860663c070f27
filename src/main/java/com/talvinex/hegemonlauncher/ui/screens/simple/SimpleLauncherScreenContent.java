/*
 * Captures two actions and a modifier so that SimpleLauncherScreenKt.SimpleLauncherContent can be
 * called later with a composer supplied at invoke time.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class SimpleLauncherScreenContent implements B9.e_2 {
    public final B9.a_2 $primaryAction;
    public final B9.a_2 $secondaryAction;
    public final r_2 $modifier;

    /**
     * The final int is not stored.
     */
    public SimpleLauncherScreenContent(B9.a_2 primaryAction, B9.a_2 secondaryAction, r_2 modifier, int unused) {
        this.$primaryAction = primaryAction;
        this.$secondaryAction = secondaryAction;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        // changedArg is not read. The changed value always comes from Q applied to 1, whatever the
        // caller passes.
        int changed = e0.r_2.Q(1);
        B9.a_2 secondaryAction = this.$secondaryAction;
        r_2 modifier = this.$modifier;
        SimpleLauncherScreenKt.SimpleLauncherContent(this.$primaryAction, secondaryAction, modifier, composer, changed);
        return z_2.a;
    }
}
