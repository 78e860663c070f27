/*
 * Captures one DiscoverScreenKt.SimpleCriterionChip call, with seven arguments plus change flags,
 * so invoke can repeat it using the composer from its first argument. The flags are passed with
 * bit 0 set through e0.r_2.Q. invoke returns n9.z_2.a whatever the chip does.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoveryCriterionComposable implements B9.e_2 {
    public final DiscoveryCriterion $criterion;
    public final boolean $enabled;
    public final B9.a_2 $onChange;
    public final int $position;
    /**
     * This state holder is passed to the chip as its fifth argument. This class never reads it.
     */
    public final e0.k1_2 $stateHolder;
    public final boolean $expanded;
    public final boolean $checked;
    public final int $$changed;

    public DiscoveryCriterionComposable(DiscoveryCriterion $criterion_, boolean $enabled_, B9.a_2 $onChange_, int $position_, e0.k1_2 $stateHolder_, boolean $expanded_, boolean $checked_, int $$changed) {
        this.$criterion = $criterion_;
        this.$enabled = $enabled_;
        this.$onChange = $onChange_;
        this.$position = $position_;
        this.$stateHolder = $stateHolder_;
        this.$expanded = $expanded_;
        this.$checked = $checked_;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        int i = e0.r_2.Q(this.$$changed | 1);
        DiscoverScreenKt.SimpleCriterionChip(this.$criterion, this.$enabled, this.$onChange, this.$position, this.$stateHolder, this.$expanded, this.$checked, $composer, i);
        return n9.z_2.a;
    }
}
