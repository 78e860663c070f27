/*
 * Stores six item arguments and the change flags so one call can be repeated. invoke sends them to
 * DiscoverScreenKt.SimpleItem when variant is 0 and to SelectableItem for every other value. It
 * casts its first argument to the composer type and unboxes the second without using it. It sets
 * bit 0 of $$changed before passing the flags through e0.r_2.Q.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverFilterComposable implements B9.e_2 {
    public final int variant;
    public final String $label;
    public final boolean $selected;
    public final B9.a_2 $onSelect;
    public final int $start;
    public final int $end;
    public final String $subtitle;
    public final int $$changed;

    /**
     * The argument order is label, selected, callback, start, end, subtitle, flags, variant. Both
     * target calls use the same order, without the variant.
     */
    public DiscoverFilterComposable(String $label_, boolean $selected_, B9.a_2 $onSelect_, int $start_, int $end_, String $subtitle_, int $$changed, int variant) {
        this.variant = variant;
        this.$label = $label_;
        this.$selected = $selected_;
        this.$onSelect = $onSelect_;
        this.$start = $start_;
        this.$end = $end_;
        this.$subtitle = $subtitle_;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        int i = e0.r_2.Q(this.$$changed | 1);
        // variant selects which composable this restart lambda calls
        switch (this.variant) {
            case 0:
                DiscoverScreenKt.SimpleItem(this.$label, this.$selected, this.$onSelect, this.$start, this.$end, this.$subtitle, $composer, i);
                return n9.z_2.a;
            default:
                DiscoverScreenKt.SelectableItem(this.$label, this.$selected, this.$onSelect, this.$start, this.$end, this.$subtitle, $composer, i);
                return n9.z_2.a;
        }
    }
}
