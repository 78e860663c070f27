/*
 * Stores a call to MovieRowKt.renderActionHandle, carrying a title, a refresh label, two flags, an
 * icon, a map of labels and a refresh action.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import java.util.Map;

import n9.z_2;

public final class MovieRowLambda implements B9.e_2 {
    public final int $$changed;
    public final F0.f_2 $icon;
    public final boolean $isRefreshing;
    public final boolean $isEnabled;
    public final B9.a_2 $onRefresh;
    public final String $refreshLabel;
    public final String $title;
    /**
     * Typed as Object even though the constructor only accepts a Map; invoke casts it back to Map
     * before the call.
     */
    public final Object $accessibilityLabels;

    public MovieRowLambda(String title, String refreshLabel, boolean isRefreshing, boolean isEnabled, F0.f_2 icon, Map accessibilityLabels, B9.a_2 onRefresh, int changed) {
        this.$title = title;
        this.$refreshLabel = refreshLabel;
        this.$isRefreshing = isRefreshing;
        this.$isEnabled = isEnabled;
        this.$icon = icon;
        this.$accessibilityLabels = accessibilityLabels;
        this.$onRefresh = onRefresh;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        // Bit 0 of $$changed is set before e0.r_2.Q; a stored 0 reaches Q as 1.
        MovieRowKt.renderActionHandle(this.$title, this.$refreshLabel, this.$isRefreshing, this.$isEnabled, this.$icon, (Map) this.$accessibilityLabels, this.$onRefresh, composer, e0.r_2.Q(this.$$changed | 1));
        return z_2.a;
    }
}
