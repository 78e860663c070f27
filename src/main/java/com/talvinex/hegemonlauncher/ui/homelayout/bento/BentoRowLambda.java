/*
 * Holds a width, colors, a click handler and a modifier until invoked with a Composer, then passes
 * them to BentoHomeKt.BentoRow.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

import B9.Function0;
import B9.Function2;

import e0.Composer;

import n9.Unit;

import s0.r_2;

public final class BentoRowLambda implements Function2 {
    private final float width;
    private final Function0 onClick;
    private final r_2 colors;
    private final m0.e_2 modifier;

    public BentoRowLambda(float width, r_2 colors, Function0 onClick, m0.e_2 modifier, int changedFlags) {
        this.width = width;
        this.colors = colors;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags sent to Q are the constant 3079, whatever changedFlags was given to the
        // constructor.
        int updatedFlags = e0.r_2.Q(3079);
        m0.e_2 modifier = this.modifier;
        BentoHomeKt.BentoRow(this.width, colors, onClick, modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
