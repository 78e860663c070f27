/*
 * Holds every argument of one call to PreloadedAsyncImageKt.a so the same call can be made again
 * later through invoke. The constructor only stores the values. invoke casts its first argument to
 * q_2, passes it on, and repeats the call with the stored text, position, layout, priority, view
 * model and config values. The second invoke argument is never read, and each call returns z_2.a.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import Q0.h;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import e0.q_2;

import n9.z_2;

import s0.j;
import s0.r_2;

public final class PreloadedAsyncImageLambda implements B9.e_2 {
    public final String primaryText;
    public final String secondaryText;
    public final int position;
    public final r_2 modifier;
    public final j alignment;
    public final h contentScale;
    public final float alpha;
    public final int count;
    public final boolean enabled;
    public final PreloadPriority priority;
    public final ContentRowViewModel viewModel;
    public final w4.a_2 config;
    public final boolean animate;
    /**
     * These are flag words forwarded on each invoke. changed gets bit 0 set before going through
     * e0.r_2.Q, changed1 goes through Q as is, and defaults is passed unchanged.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public PreloadedAsyncImageLambda(String primaryText, String secondaryText, int position, r_2 modifier, j alignment, h contentScale, float alpha, int count, boolean enabled, PreloadPriority priority, ContentRowViewModel viewModel, w4.a_2 config, boolean animate, int changed, int changed1, int defaults) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.position = position;
        this.modifier = modifier;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.count = count;
        this.enabled = enabled;
        this.priority = priority;
        this.viewModel = viewModel;
        this.config = config;
        this.animate = animate;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // A first argument of any other type throws ClassCastException here.
        q_2 composer = (q_2) composerObject;
        // Bit 0 is forced on before Q. For example, a stored changed of 0x30 reaches Q as 0x31,
        // and 0x31 stays 0x31.
        int changedFlags = e0.r_2.Q(this.changed | 1);
        PreloadedAsyncImageKt.a(this.primaryText, this.secondaryText, this.position, this.modifier, this.alignment, this.contentScale, this.alpha, this.count, this.enabled, this.priority, this.viewModel, this.config, this.animate, composer, changedFlags, e0.r_2.Q(this.changed1), this.defaults);
        return z_2.a;
    }
}
