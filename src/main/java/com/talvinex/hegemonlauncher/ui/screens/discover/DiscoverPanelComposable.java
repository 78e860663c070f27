/*
 * Stores five arguments and an extra int for one range-panel call. invoke sends them to
 * DiscoverScreenKt.PendingRatingRange when variant is 0 and to PendingRuntimeRange otherwise.
 * Unlike the item wrappers, invoke passes the constant 1 through e0.r_2.Q rather than stored
 * flags.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverPanelComposable implements B9.e_2 {
    public final int variant;
    public final String $title;
    public final String $subtitle;
    public final B9.e_2 $content;
    public final B9.a_2 $onPrimary;
    public final B9.a_2 $onSecondary;
    /**
     * This value goes unchanged to the target as its sixth argument, just before the composer.
     */
    public final int $changed;

    public DiscoverPanelComposable(String $title_, String $subtitle_, B9.e_2 $content_, B9.a_2 $onPrimary_, B9.a_2 $onSecondary_, int $changed, int $$changed, int variant) {
        this.variant = variant;
        this.$title = $title_;
        this.$subtitle = $subtitle_;
        this.$content = $content_;
        this.$onPrimary = $onPrimary_;
        this.$onSecondary = $onSecondary_;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        int i = e0.r_2.Q(1);
        // variant selects which composable this restart lambda calls
        switch (this.variant) {
            case 0:
                DiscoverScreenKt.PendingRatingRange(this.$title, this.$subtitle, this.$content, this.$onPrimary, this.$onSecondary, this.$changed, $composer, i);
                return n9.z_2.a;
            default:
                DiscoverScreenKt.PendingRuntimeRange(this.$title, this.$subtitle, this.$content, this.$onPrimary, this.$onSecondary, this.$changed, $composer, i);
                return n9.z_2.a;
        }
    }
}
