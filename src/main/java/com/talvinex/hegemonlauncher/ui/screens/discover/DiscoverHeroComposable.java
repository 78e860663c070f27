/*
 * Holds every argument for DiscoverHeroKt.DiscoverActions and replays that call when invoked with
 * a composer as the first argument. The stored values are final, so each replay passes exactly
 * what the constructor received, plus flags derived from a fixed constant.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverHeroComposable implements B9.e_2 {
    public final boolean $enabled;
    public final B9.a_2 $onPrimary;
    public final B9.a_2 $onSecondary;
    public final String $title;
    public final String $subtitle;
    public final boolean $primaryEnabled;
    public final String $secondaryLabel;
    public final p1.m_2 $style;
    public final s0.r_2 $modifier;
    public final long $closed;
    public final int $defaults;

    public DiscoverHeroComposable(boolean enabled, B9.a_2 onPrimary, B9.a_2 onSecondary, String title, String subtitle,
            boolean primaryEnabled, String secondaryLabel, p1.m_2 style, s0.r_2 modifier, long closed, int changed,
            int defaults) {
        this.$enabled = enabled;
        this.$onPrimary = onPrimary;
        this.$onSecondary = onSecondary;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$primaryEnabled = primaryEnabled;
        this.$secondaryLabel = secondaryLabel;
        this.$style = style;
        this.$modifier = modifier;
        this.$closed = closed;
        this.$defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).getClass();
        int changedFlags = e0.r_2.Q(100884865);
        // The composer and flags sit between $closed and $defaults to match DiscoverActions'
        // parameter order, so reordering either side breaks the call.
        DiscoverHeroKt.DiscoverActions(this.$enabled, this.$onPrimary, this.$onSecondary, this.$title, this.$subtitle, this.$primaryEnabled, this.$secondaryLabel, this.$style, this.$modifier, this.$closed, composer, changedFlags, this.$defaults);
        return n9.z_2.a;
    }
}
