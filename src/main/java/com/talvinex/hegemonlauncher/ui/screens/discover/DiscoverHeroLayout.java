/*
 * Keeps the arguments for DiscoverHeroKt.DiscoverButtonsHost and calls it again, taking the
 * composer from invoke's first argument and flags from a fixed constant.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverHeroLayout implements B9.e_2 {
    public final boolean $focusZoom;
    public final String $backdropUrl;
    public final p1.m_2 $style;
    public final long $closed;
    public final s0.r_2 $modifier;
    public final m0.e_2 $content;

    public DiscoverHeroLayout(boolean focusZoom, String backdropUrl, p1.m_2 style, long closed, s0.r_2 modifier,
            m0.e_2 content, int changed) {
        this.$focusZoom = focusZoom;
        this.$backdropUrl = backdropUrl;
        this.$style = style;
        this.$closed = closed;
        this.$modifier = modifier;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).getClass();
        int changedFlags = e0.r_2.Q(196609);
        // Arguments follow DiscoverButtonsHost's order with composer and flags last; the Integer
        // second argument is only type-checked.
        DiscoverHeroKt.DiscoverButtonsHost(this.$focusZoom, this.$backdropUrl, this.$style, this.$closed, this.$modifier, this.$content, composer, changedFlags);
        return n9.z_2.a;
    }
}
