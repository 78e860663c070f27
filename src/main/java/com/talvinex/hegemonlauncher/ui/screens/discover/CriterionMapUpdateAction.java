package com.talvinex.hegemonlauncher.ui.screens.discover;

import java.util.Map;

/**
 * Replaces mapState with the value o9.z_2.g derives from this criterion's type and the current
 * map. All four variants run identical code, so variant only tells call sites apart.
 */
public final class CriterionMapUpdateAction implements B9.a_2 {
    public final int variant;
    public final SecondaryCriterion criterion;
    public final e0.c0_2 mapState;

    public CriterionMapUpdateAction(SecondaryCriterion secondaryCriterion, e0.c0_2 mapState, int variant) {
        this.variant = variant;
        this.criterion = secondaryCriterion;
        this.mapState = mapState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    e0.c0_2 mutableState = this.mapState;
                    // The current value is read and the result written back in one step. A second
                    // write to mapState between these two calls would be overwritten.
                    mutableState.setValue(o9.z_2.g(this.criterion.getType(), (Map) mutableState.getValue()));
                    return n9.z_2.a;
                }
            case 1:
                {
                    e0.c0_2 mutableState = this.mapState;
                    mutableState.setValue(o9.z_2.g(this.criterion.getType(), (Map) mutableState.getValue()));
                    return n9.z_2.a;
                }
            case 2:
                {
                    e0.c0_2 mutableState = this.mapState;
                    mutableState.setValue(o9.z_2.g(this.criterion.getType(), (Map) mutableState.getValue()));
                    return n9.z_2.a;
                }
            default:
                {
                    e0.c0_2 mutableState = this.mapState;
                    mutableState.setValue(o9.z_2.g(this.criterion.getType(), (Map) mutableState.getValue()));
                    return n9.z_2.a;
                }
        }
    }
}
