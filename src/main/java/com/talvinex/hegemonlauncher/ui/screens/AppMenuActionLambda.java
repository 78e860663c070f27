/*
 * Runs one of three app menu actions, chosen by kind, and each of them then closes the menu
 * through AppsScreenKt.dismissMenuAnimated with the same scope, dismiss callback and four pairs of
 * offset states and animations. kind 0 uses target as a Context to open the system application
 * details screen for the app's package. kind 1 passes the app to target as a B9.c_2 callback. Any
 * other kind uses target as an AppsViewModel to toggle the app's hidden flag. target must match
 * the type its kind expects, or invoke throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel;

import e0.c0_2;

public final class AppMenuActionLambda implements B9.a_2 {
    // Selects which action this instance runs
    public final int kind;
    public final AppInfo app;
    /**
     * Holds a Context, a B9.c_2 or an AppsViewModel depending on kind; it is typed as Object and
     * cast inside invoke according to kind.
     */
    public final Object target;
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
     * Builds the kind 0 action; the context becomes target, so invoke opens the app's settings
     * page.
     */
    public AppMenuActionLambda(AppInfo app, Context context, Q9.A_2 scope, B9.a_2 onDismiss, c0_2 fabTranslationYPx,
            u.d_2 fabTranslationYAnimation, c0_2 navOffsetPx, u.d_2 navOffsetAnimation, c0_2 statusOffsetPx,
            u.d_2 statusOffsetAnimation, c0_2 clockOffsetPx, u.d_2 clockOffsetAnimation) {
        kind = 0;
        this.app = app;
        target = context;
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
        switch (kind) {
            case 0:
                {
                    // The intent's data is a URI with scheme package and the app's package name as
                    // its part, for example com.example.app gives package:com.example.app.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", app.getPackageName(), null));
                    intent.addFlags(268435456);
                    ((Context) target).startActivity(intent);
                    // Dismissal comes after startActivity, so if startActivity throws, the
                    // exception leaves invoke and the menu is not dismissed.
                    AppsScreenKt.dismissMenuAnimated(scope, onDismiss, fabTranslationYPx, fabTranslationYAnimation,
                            navOffsetPx, navOffsetAnimation, statusOffsetPx, statusOffsetAnimation, clockOffsetPx,
                            clockOffsetAnimation);
                    return n9.z_2.a;
                }
            case 1:
                {
                    ((B9.c_2) target).invoke(app);
                    // The callback is invoked before dismissal starts, so it runs while the menu
                    // is still shown.
                    AppsScreenKt.dismissMenuAnimated(scope, onDismiss, fabTranslationYPx, fabTranslationYAnimation,
                            navOffsetPx, navOffsetAnimation, statusOffsetPx, statusOffsetAnimation, clockOffsetPx,
                            clockOffsetAnimation);
                    return n9.z_2.a;
                }
            default:
                {
                    // Any kind other than 0 or 1 lands here, so kind 2 and kind -1 both toggle the
                    // hidden state.
                    String packageName = app.getPackageName();
                    ((AppsViewModel) target).toggleAppHidden(packageName);
                    AppsScreenKt.dismissMenuAnimated(scope, onDismiss, fabTranslationYPx, fabTranslationYAnimation,
                            navOffsetPx, navOffsetAnimation, statusOffsetPx, statusOffsetAnimation, clockOffsetPx,
                            clockOffsetAnimation);
                    return n9.z_2.a;
                }
        }
    }

    /**
     * The parameter order differs from the first constructor: target comes first and kind last. A
     * kind outside 0 and 1 selects the hidden-toggle branch.
     */
    public AppMenuActionLambda(Object target, AppInfo app, Q9.A_2 scope, B9.a_2 onDismiss, c0_2 fabTranslationYPx,
            u.d_2 fabTranslationYAnimation, c0_2 navOffsetPx, u.d_2 navOffsetAnimation, c0_2 statusOffsetPx,
            u.d_2 statusOffsetAnimation, c0_2 clockOffsetPx, u.d_2 clockOffsetAnimation, int kind) {
        this.kind = kind;
        this.target = target;
        this.app = app;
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
}
