/*
 * Stores the arguments of one item call so it can be repeated, choosing between
 * DiscoverScreenKt.PendingYearItem and PendingRangeItem by the variant number. Both targets take
 * the same seven values in the same order. invoke adds only the composer, taken from its first
 * argument, and the change flags with bit 0 set.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverBadgeComposable implements B9.e_2 {
    /**
     * A value of 0 calls PendingYearItem. Any other value, not just 1, calls PendingRangeItem.
     */
    public final int variant;
    public final String $title;
    public final boolean $enabled;
    public final B9.a_2 $onClick;
    public final int $min;
    public final int $max;
    public final String $label;
    public final int $index;
    public final int $$changed;

    /**
     * The variant is the last constructor argument, after $$changed, but it is stored first.
     */
    public DiscoverBadgeComposable(String $title_, boolean $enabled_, B9.a_2 $onClick_, int $min_, int $max_, String $label_, int $index_, int $$changed, int variant) {
        this.variant = variant;
        this.$title = $title_;
        this.$enabled = $enabled_;
        this.$onClick = $onClick_;
        this.$min = $min_;
        this.$max = $max_;
        this.$label = $label_;
        this.$index = $index_;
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
                DiscoverScreenKt.PendingYearItem(this.$title, this.$enabled, this.$onClick, this.$min, this.$max, this.$label, this.$index, $composer, i);
                return n9.z_2.a;
            default:
                DiscoverScreenKt.PendingRangeItem(this.$title, this.$enabled, this.$onClick, this.$min, this.$max, this.$label, this.$index, $composer, i);
                return n9.z_2.a;
        }
    }
}
