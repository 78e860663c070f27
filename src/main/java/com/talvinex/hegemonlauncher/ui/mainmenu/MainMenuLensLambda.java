/*
 * Holds a menu lens state, a resolved skin, a scale and a flag word so that invoke, given a q_2
 * composer and an Integer, can compose MainMenuLensKt.LensSurface again with them.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu;

import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin;

import e0.q_2;
import e0.r_2;

import n9.z_2;

/**
 * Ricompone la superficie della lente del menu con gli argomenti catturati.
 */
public final class MainMenuLensLambda implements B9.e_2 {
    public final int mode;
    public final MenuLensState state;
    public final ResolvedSkin skin;
    public final float scale;
    public final int flags;

    public MainMenuLensLambda(MenuLensState menuLensState, ResolvedSkin resolvedSkin, float f, int i, int mode) {
        this.mode = mode;
        this.state = menuLensState;
        this.skin = resolvedSkin;
        this.scale = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        q_2 composer = (q_2) obj;
        ((Integer) obj2).getClass();
        int i = this.flags;
        // Both branches make the same call, so mode has no effect on what is drawn.
        switch (mode) {
            case 0:
                // Bit 1 is always set in the flag word passed on; e.g. captured flags 4 give
                // r_2.Q(5), and flags 5 also give r_2.Q(5).
                MainMenuLensKt.LensSurface(this.state, this.skin, this.scale, composer, r_2.Q(i | 1));
                return z_2.a;
            default:
                MainMenuLensKt.LensSurface(this.state, this.skin, this.scale, composer, r_2.Q(i | 1));
                return z_2.a;
        }
    }
}
