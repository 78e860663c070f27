/*
 * Stores every argument of LauncherWallpaperKt.LiveWallpaper except the composer, and on invoke
 * replays that call with the composer passed in as the first argument. The kind field selects a
 * branch, but all three branches make the identical call, so its value does not change behaviour.
 * The second invoke argument is not read, and the stored changed value is used instead.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import e0.c0_2;
import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class WallpaperContent implements B9.e_2 {
    public final int kind;
    public final r_2 $modifier;
    public final c0_2 $state;
    public final boolean $enabled;
    public final long $timestamp;
    public final int $index;
    public final String $source;
    public final String $label;
    public final int $changed;
    public final int $default;

    /**
     * Parameter order mirrors the LiveWallpaper call, except that the composer, which sits between
     * label and changed in the call, is supplied at invoke time, and kind is appended last.
     */
    public WallpaperContent(
        r_2 modifier, c0_2 state, boolean enabled, long timestamp, int index, String source, String label, int changed, int defaults,
        int kind
    ) {
        this.kind = kind;
        this.$modifier = modifier;
        this.$state = state;
        this.$enabled = enabled;
        this.$timestamp = timestamp;
        this.$index = index;
        this.$source = source;
        this.$label = label;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                {
                    // The first argument has to be a q_2, because it is cast before use.
                    q_2 composer = (q_2) composerArg;
                    // In every branch the stored changed value has its lowest bit set before Q is
                    // applied, and the defaults value passes through untouched.
                    int changed = e0.r_2.Q(this.$changed | 1);
                    String label = this.$label;
                    int defaults = this.$default;
                    LauncherWallpaperKt.LiveWallpaper(
                        this.$modifier, this.$state, this.$enabled, this.$timestamp, this.$index, this.$source, label, composer,
                        changed, defaults
                    );
                    return z_2.a;
                }
            case 1:
                {
                    q_2 composer = (q_2) composerArg;
                    int changed = e0.r_2.Q(this.$changed | 1);
                    String label = this.$label;
                    int defaults = this.$default;
                    LauncherWallpaperKt.LiveWallpaper(
                        this.$modifier, this.$state, this.$enabled, this.$timestamp, this.$index, this.$source, label, composer,
                        changed, defaults
                    );
                    return z_2.a;
                }
            default:
                {
                    q_2 composer = (q_2) composerArg;
                    int changed = e0.r_2.Q(this.$changed | 1);
                    String label = this.$label;
                    int defaults = this.$default;
                    LauncherWallpaperKt.LiveWallpaper(
                        this.$modifier, this.$state, this.$enabled, this.$timestamp, this.$index, this.$source, label, composer,
                        changed, defaults
                    );
                    return z_2.a;
                }
        }
    }
}
