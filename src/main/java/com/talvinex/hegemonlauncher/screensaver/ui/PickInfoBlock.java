/*
 * Callback that passes its stored title, palette, two colours, modifier, size and light flag to
 * drawPickText when invoked, then returns z_2.a.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import e0.q_2;
import e0.r_2;

import h1.x_2;

import n9.z_2;

public final class PickInfoBlock implements B9.e_2 {

    public final int changed;

    public final int changedExtra;

    public final int height;

    public final int width;

    public final long color;

    public final long colorDim;

    public final PickPalette palette;

    public final String title;

    public final x_2 modifier;

    public final boolean light;

    public PickInfoBlock(String title, PickPalette palette, long color, long colorDim, x_2 modifier, int width, int height, boolean light, int changed, int changedExtra) {
        this.title = title;
        this.palette = palette;
        this.color = color;
        this.colorDim = colorDim;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.light = light;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        // changed is ORed with 1 before being passed, so its low bit is always set. changedExtra
        // is forwarded unchanged.
        PickInfoBlockKt.drawPickText(this.title, this.palette, this.color, this.colorDim, this.modifier, this.width, this.height, this.light, composer, r_2.Q(this.changed | 1), this.changedExtra);
        return z_2.a;
    }
}
