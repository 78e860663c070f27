/*
 * Wraps a single call to AppsScreenKt.dismissMenuAnimated and returns n9.z_2.a. It passes the
 * stored scope, the dismiss callback and the FAB, navigation, status and clock offset states with
 * their animations, in the same order it received them.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import e0.c0_2;

public final class AppsScreenActionLambda implements B9.a_2 {
    public final Q9.A_2 scope;
    public final B9.a_2 onDismiss;
    public final c0_2 fabTranslationYPx;
    public final u.d_2 fabTranslationYAnimation;
    public final c0_2 navOffsetPx;
    public final u.d_2 navOffsetAnimation;
    public final c0_2 statusOffsetPx;
    public final u.d_2 statusOffsetAnimation;
    public final c0_2 clockOffsetPx;
    public final u.d_2 clockOffsetAnimation;

    /**
     * Arguments are stored and forwarded in the same positions, so each offset state and its
     * animation must be passed next to each other, matching the order dismissMenuAnimated takes
     * them in.
     */
    public AppsScreenActionLambda(Q9.A_2 scope, B9.a_2 onDismiss, c0_2 fabTranslationYPx,
            u.d_2 fabTranslationYAnimation, c0_2 navOffsetPx, u.d_2 navOffsetAnimation, c0_2 statusOffsetPx,
            u.d_2 statusOffsetAnimation, c0_2 clockOffsetPx, u.d_2 clockOffsetAnimation) {
        this.scope = scope;
        this.onDismiss = onDismiss;
        this.fabTranslationYPx = fabTranslationYPx;
        this.fabTranslationYAnimation = fabTranslationYAnimation;
        this.navOffsetPx = navOffsetPx;
        this.navOffsetAnimation = navOffsetAnimation;
        this.statusOffsetPx = statusOffsetPx;
        this.statusOffsetAnimation = statusOffsetAnimation;
        this.clockOffsetPx = clockOffsetPx;
        this.clockOffsetAnimation = clockOffsetAnimation;
    }

    @Override
    public final Object invoke() {
        AppsScreenKt.dismissMenuAnimated(scope, onDismiss, fabTranslationYPx, fabTranslationYAnimation, navOffsetPx,
                navOffsetAnimation, statusOffsetPx, statusOffsetAnimation, clockOffsetPx, clockOffsetAnimation);
        return n9.z_2.a;
    }
}
