/*
 * Holds the arguments for drawing one secondary criterion and forwards them with the composer when
 * invoked as a two-argument function. Mode 0 draws it as a chip and any other mode as an option.
 * Both branches pass the same seven captured values, and only the target function differs.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import e0.k1_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DiscoverCriterionComposable implements Function2 {
    public final int mode;
    public final SecondaryCriterion criterion;
    public final boolean selected;
    public final Function0 onClick;
    public final int index;
    public final List options;
    public final k1_2 state;
    public final boolean enabled;
    /**
     * Change mask captured from the caller; invoke sets its lowest bit before passing it through
     * e0.r_2.Q.
     */
    public final int flags;

    public DiscoverCriterionComposable(SecondaryCriterion criterion, boolean selected, Function0 onClick, int index, List options, k1_2 state, boolean enabled, int flags,
            int mode) {
        this.mode = mode;
        this.criterion = criterion;
        this.selected = selected;
        this.onClick = onClick;
        this.index = index;
        this.options = options;
        this.state = state;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.mode) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).intValue();
                    // The incoming change argument is unboxed only to force the Integer cast and
                    // null check, and the callee receives the captured flags instead.
                    int changed = e0.r_2.Q(flags | 1);
                    DiscoverScreenKt.SecondaryCriterionChip(criterion, selected, onClick, index, options, state, enabled, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).intValue();
                    int changed = e0.r_2.Q(flags | 1);
                    DiscoverScreenKt.SecondaryCriterionOption(criterion, selected, onClick, index, options, state, enabled, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
