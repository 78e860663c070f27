package com.talvinex.hegemonlauncher.screensaver.ui;

import e0.q_2;
import e0.r_2;

import n9.z_2;

/**
 * Callback that draws a PickLogo with its label and light flag through drawPickLogo when invoked,
 * then returns z_2.a.
 */
public final class PickLogoBlock implements B9.e_2 {

    public final int changed;

    public final boolean light;

    public final PickLogo logo;

    public final String label;

    public PickLogoBlock(PickLogo logo, String label, boolean light, int changed) {
        this.logo = logo;
        this.label = label;
        this.light = light;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).intValue();
        // changed is ORed with 1 before being passed, so its low bit is always set.
        PickInfoBlockKt.drawPickLogo(this.logo, label, this.light, composer, r_2.Q(this.changed | 1));
        return z_2.a;
    }
}
