/*
 * Replays either SpotlightToggle or SpotlightIndicator from invoke with the captured enabled,
 * visible and modifier values, chosen by the classId the caller supplies. Only classId 0 selects
 * SpotlightToggle; 1 and every other value select SpotlightIndicator.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class SpotlightToggleLambda implements B9.e_2 {
    public final int classId;
    public final int $$changed;
    public final boolean $enabled;
    public final r_2 $modifier;
    public final boolean $visible;

    public SpotlightToggleLambda(boolean enabled, boolean visible, r_2 modifier, int changed, int classId) {
        this.classId = classId;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        int changed = this.$$changed;
        boolean visible = this.$visible;
        r_2 modifier = this.$modifier;
        boolean enabled = this.$enabled;
        switch (classId) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                // Both calls receive the stored changed value with its lowest bit set, passed
                // through e0.r_2.Q. The second invoke argument must be an Integer even though its
                // value is discarded.
                SpotlightAnimationsKt.SpotlightToggle(enabled, visible, modifier, composer, e0.r_2.Q(changed | 1));
                return z_2.a;
            case 1:
            default:
                q_2 composer2 = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                SpotlightAnimationsKt.SpotlightIndicator(enabled, visible, modifier, composer2, e0.r_2.Q(changed | 1));
                return z_2.a;
        }
    }
}
