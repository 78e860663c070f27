/*
 * Hands a new AppsScreenKt$AppMenuDialog$3$1$2$4$1$5$1$1 block, built from the context, the
 * zeroLocked flag, the app and the menu-open state, to Q9.C_2.D together with the stored scope. It
 * then closes the menu with AppsScreenKt.dismissMenuAnimated, using the same scope, the dismiss
 * callback and the four offset states with their animations. Both steps happen within one invoke,
 * in that order, and invoke returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;

import com.talvinex.hegemonlauncher.model.AppInfo;

import e0.c0_2;

public final class AppMenuDialogLambda implements B9.a_2 {
    public final Q9.A_2 scope;
    public final Context context;
    public final boolean zeroLocked;
    public final AppInfo app;
    public final c0_2 isMenuOpen;
    public final B9.a_2 onDismiss;
    public final c0_2 fabTranslationYPx;
    public final u.d_2 fabTranslationYAnimation;
    public final c0_2 navOffsetPx;
    public final u.d_2 navOffsetAnimation;
    public final c0_2 statusOffsetPx;
    public final u.d_2 statusOffsetAnimation;
    public final c0_2 clockOffsetPx;
    public final u.d_2 clockOffsetAnimation;

    public AppMenuDialogLambda(Q9.A_2 scope, Context context, boolean zeroLocked, AppInfo app, c0_2 isMenuOpen,
            B9.a_2 onDismiss, c0_2 fabTranslationYPx, u.d_2 fabTranslationYAnimation, c0_2 navOffsetPx,
            u.d_2 navOffsetAnimation, c0_2 statusOffsetPx, u.d_2 statusOffsetAnimation, c0_2 clockOffsetPx,
            u.d_2 clockOffsetAnimation) {
        this.scope = scope;
        this.context = context;
        this.zeroLocked = zeroLocked;
        this.app = app;
        this.isMenuOpen = isMenuOpen;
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
        // A new block is built on every invoke, so each press captures the context, flag, app and
        // state held at that moment. The trailing null is passed to the block's constructor as is.
        AppsScreenKt$AppMenuDialog$3$1$2$4$1$5$1$1 block = new AppsScreenKt$AppMenuDialog$3$1$2$4$1$5$1$1(context,
                zeroLocked, app, isMenuOpen, null);
        // The block is handed over before dismissMenuAnimated is called, and both calls receive
        // the same scope.
        Q9.C_2.D(scope, null, null, block, 3);
        AppsScreenKt.dismissMenuAnimated(scope, onDismiss, fabTranslationYPx, fabTranslationYAnimation, navOffsetPx,
                navOffsetAnimation, statusOffsetPx, statusOffsetAnimation, clockOffsetPx, clockOffsetAnimation);
        return n9.z_2.a;
    }
}
