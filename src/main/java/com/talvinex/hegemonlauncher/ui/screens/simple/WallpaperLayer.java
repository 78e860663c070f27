/*
 * Holds the arguments for LauncherWallpaperKt.WallpaperImage and calls it on invoke with the
 * supplied composer, without reading the second argument. Every kind value leads to the same call.
 * Unlike the LiveWallpaper holder it stores no defaults value, so the call ends with the composer
 * and a changed value.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import e0.c0_2;
import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class WallpaperLayer implements B9.e_2 {
    public final int kind;
    public final r_2 $modifier;
    public final String $label;
    public final c0_2 $state;
    public final boolean $enabled;
    public final long $timestamp;
    public final int $index;
    public final int $changed;

    /**
     * All stored values are final and reused unchanged, so each invoke passes the same modifier,
     * label, state, flag, timestamp and index captured here.
     */
    public WallpaperLayer(r_2 modifier, String label, c0_2 state, boolean enabled, long timestamp, int index, int changed, int kind) {
        this.kind = kind;
        this.$modifier = modifier;
        this.$label = label;
        this.$state = state;
        this.$enabled = enabled;
        this.$timestamp = timestamp;
        this.$index = index;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    q_2 composer = (q_2) composerArg;
                    // The stored changed value gets its lowest bit set before Q is applied, so a
                    // stored 0 reaches Q as 1.
                    int changed = e0.r_2.Q(this.$changed | 1);
                    LauncherWallpaperKt.WallpaperImage(
                        this.$modifier, this.$label, this.$state, this.$enabled, this.$timestamp, this.$index, composer, changed
                    );
                    return z_2.a;
                }
            case 1:
                {
                    q_2 composer = (q_2) composerArg;
                    int changed = e0.r_2.Q(this.$changed | 1);
                    LauncherWallpaperKt.WallpaperImage(
                        this.$modifier, this.$label, this.$state, this.$enabled, this.$timestamp, this.$index, composer, changed
                    );
                    return z_2.a;
                }
            default:
                {
                    q_2 composer = (q_2) composerArg;
                    int changed = e0.r_2.Q(this.$changed | 1);
                    LauncherWallpaperKt.WallpaperImage(
                        this.$modifier, this.$label, this.$state, this.$enabled, this.$timestamp, this.$index, composer, changed
                    );
                    return z_2.a;
                }
        }
    }
}
