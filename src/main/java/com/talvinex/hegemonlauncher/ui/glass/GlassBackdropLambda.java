/*
 * Packages the arguments of one of two glass backdrop composables so the composer can run the call
 * again later. The constructor stores the text, values, modifier, shape and content once, and each
 * invoke hands them back together with the composer it receives. Mode 0 runs GlassBackdropDefault
 * again, and every other mode runs GlassImageOverride.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import e0.q_2;

import n9.z_2;

import p1.m_2;

import s0.r_2;

// Restart lambda for the glass backdrop composables; mode selects which one is recomposed.
public final class GlassBackdropLambda implements B9.e_2 {
    public final int mode;
    public final String text;
    public final float[] values;
    public final r_2 modifier;
    public final m_2 shape;
    public final m0.e_2 composer;

    public GlassBackdropLambda(String text, float[] values, r_2 modifier, m_2 shape, m0.e_2 composer, int changed, int mode) {
        this.mode = mode;
        this.text = text;
        this.values = values;
        this.modifier = modifier;
        this.shape = shape;
        this.composer = composer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both branches cast the first argument to q_2 and treat the second as an Integer, so a
        // null or non-Integer second argument throws before any call is made.
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // Each branch passes its own fixed constant through e0.r_2.Q rather than a stored
                // value, and returns z_2.a.
                GlassBackdropKt.GlassBackdropDefault(this.text, this.values, this.modifier, this.shape, this.composer, composer, e0.r_2.Q(24577));
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                GlassBackdropKt.GlassImageOverride(this.text, this.values, this.modifier, this.shape, this.composer, composer, e0.r_2.Q(196609));
                return z_2.a;
            }
        }
    }
}
