/*
 * Holds a WatchStatus, a modifier and a changed bitmask so that invoke can call
 * WatchStatusBadgeKt.WatchStatusBadge again with a composer supplied at call time.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.WatchStatus;

public final class WatchStatusBadgeLambda implements B9.e_2 {
    public final int variant;
    public final WatchStatus status;
    public final s0.r_2 modifier;
    public final int changed;

    public WatchStatusBadgeLambda(WatchStatus status, s0.r_2 modifier, int changed, int variant) {
        this.variant = variant;
        this.status = status;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Both branches make the identical call, so variant does not change the result; 0 and any
        // other value behave the same.
        switch (this.variant) {
            case 0: {
                // changed | 1 sets the lowest bit of the stored mask before it is passed on, e.g.
                // a stored 6 becomes 7.
                int updatedFlags = e0.r_2.Q(this.changed | 1);
                WatchStatusBadgeKt.WatchStatusBadge(this.status, this.modifier, composer, updatedFlags);
                return n9.z_2.a;
            }
            default: {
                int updatedFlags = e0.r_2.Q(this.changed | 1);
                WatchStatusBadgeKt.WatchStatusBadge(this.status, this.modifier, composer, updatedFlags);
                return n9.z_2.a;
            }
        }
    }
}
