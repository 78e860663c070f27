/*
 * Stores the arguments of one SpotlightFrame call and replays it from invoke with the caller's
 * composer, returning z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class SpotlightFrameLambda implements B9.e_2 {
    public final int $$changed;
    public final B9.i_2 $config;
    public final int $count;
    public final boolean $enabled;
    public final long $edgeColor;
    public final boolean $isActive;
    public final boolean $visible;

    public SpotlightFrameLambda(boolean enabled, boolean visible, boolean isActive, long edgeColor, int count, B9.i_2 config, int changed) {
        this.$enabled = enabled;
        this.$visible = visible;
        this.$isActive = isActive;
        this.$edgeColor = edgeColor;
        this.$count = count;
        this.$config = config;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).intValue();
        // isActive sits between visible and edgeColor here, matching the constructor. The stored
        // changed value has its lowest bit set before e0.r_2.Q. The second invoke argument must be
        // an Integer but is otherwise ignored.
        SpotlightAnimationsKt.SpotlightFrame(this.$enabled, this.$visible, this.$isActive, this.$edgeColor, this.$count, this.$config, composer, r_2.Q(this.$$changed | 1));
        return z_2.a;
    }
}
