/*
 * A draw callback that keeps six values fixed at construction and, on each invoke call, passes
 * them to SkinEffectsKt.drawSkinEffects together with the call's argument, then returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.skin.effects;

import B9.c_2;

import S0.J_2;

import e0.Z;
import e0.k1_2;

import java.util.ArrayList;

import n9.z_2;

import z0.U_2;

/**
 * Draw callback that renders the skin effects.
 */
public final class EffectsDrawAction implements c_2 {

        public final boolean active;
        public final Z animationState;
        public final U_2 shape;
        public final boolean reduced;
        /**
         * Stored as the same list reference the caller passed in, so later changes the caller
         * makes to the list are seen by later draws.
         */
        public final ArrayList effects;
        public final k1_2 paramsState;

    public EffectsDrawAction(boolean active, Z animationState,
                             U_2 shape, boolean reduced,
                             ArrayList effects, k1_2 paramsState) {
        this.active = active;
        this.animationState = animationState;
        this.shape = shape;
        this.reduced = reduced;
        this.effects = effects;
        this.paramsState = paramsState;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a J_2; any other type makes this cast throw a ClassCastException
        // before anything is drawn.
        J_2 $this$drawBehind = (J_2) obj;
        SkinEffectsKt.drawSkinEffects(
                active,
                animationState,
                shape,
                reduced,
                effects,
                paramsState,
                $this$drawBehind
        );
        return z_2.a;
    }
}
