/*
 * Removes one entry from a map held in Compose state, keyed by whatever the criterion's getType
 * returns. It reads the current map, builds a new one without that key and writes it back. The map
 * object already in the state is not altered, so any code still holding it keeps the old entries.
 * Each invoke repeats the removal against the latest state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import java.util.Map;

/**
 * Replaces mapState with the value MapsKt.minus derives from this criterion's type and the current
 * map. All four variants run identical code, so variant only tells call sites apart.
 */
public final class CriterionMapUpdateAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final SecondaryCriterion criterion;
    public final androidx.compose.runtime.MutableState mapState;

    public CriterionMapUpdateAction(SecondaryCriterion secondaryCriterion, androidx.compose.runtime.MutableState mapState, int variant) {
        this.variant = variant;
        this.criterion = secondaryCriterion;
        this.mapState = mapState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    androidx.compose.runtime.MutableState mutableState = this.mapState;
                    // The state must hold a Map, or the cast throws ClassCastException. Example:
                    // with keys A and B and getType returning A, one call leaves only B. A second
                    // call leaves B unchanged, because minus returns the same entries when the key
                    // is absent.
                    mutableState.setValue(kotlin.collections.MapsKt.minus((Map) mutableState.getValue(), this.criterion.getType()));
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    androidx.compose.runtime.MutableState mutableState = this.mapState;
                    mutableState.setValue(kotlin.collections.MapsKt.minus((Map) mutableState.getValue(), this.criterion.getType()));
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    androidx.compose.runtime.MutableState mutableState = this.mapState;
                    mutableState.setValue(kotlin.collections.MapsKt.minus((Map) mutableState.getValue(), this.criterion.getType()));
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.MutableState mutableState = this.mapState;
                    mutableState.setValue(kotlin.collections.MapsKt.minus((Map) mutableState.getValue(), this.criterion.getType()));
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
