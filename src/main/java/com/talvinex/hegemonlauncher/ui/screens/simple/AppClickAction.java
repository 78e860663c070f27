/*
 * Wraps a callback and an app so the pair can be invoked later with no arguments, passing either
 * the whole AppInfo or only its package name depending on kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import com.talvinex.hegemonlauncher.model.AppInfo;

import n9.z_2;

public final class AppClickAction implements B9.a_2 {
    public final int kind;
    public final B9.c_2 $callback;
    public final AppInfo $app;

    public AppClickAction(B9.c_2 callback, AppInfo app, int kind) {
        this.kind = kind;
        this.$callback = callback;
        this.$app = app;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes the AppInfo itself, while kind 1 and every other value pass the result of
        // getPackageName, so the callback has to accept whichever one the chosen kind sends.
        switch (this.kind) {
            case 0:
                {
                    this.$callback.invoke(this.$app);
                    return z_2.a;
                }
            case 1:
                {
                    String packageName = this.$app.getPackageName();
                    this.$callback.invoke(packageName);
                    return z_2.a;
                }
            default:
                {
                    String packageName = this.$app.getPackageName();
                    this.$callback.invoke(packageName);
                    return z_2.a;
                }
        }
    }
}
