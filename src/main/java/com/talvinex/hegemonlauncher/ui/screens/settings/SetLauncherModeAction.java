/*
 * Receives a Boolean toggle value and starts one of two settings tasks with it, each built from
 * the captured SettingsDataStore, the toggle value and a Context. Variant 0 builds the
 * LauncherModeSettings task. Any other variant builds the ScreensaverSettings task. The task is
 * passed with the captured scope to Q9.C_2.D.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;

import n9.z_2;

public final class SetLauncherModeAction implements B9.c_2 {
    // Selects which coroutine invoke() launches.
    public final int variant;
    public final Context context;
    public final Q9.A_2 scope;
    public final SettingsDataStore store;

    public SetLauncherModeAction(Q9.A_2 scope, SettingsDataStore store, Context context, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.store = store;
        this.context = context;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a non-null Boolean. Anything else fails at the cast or unboxing
        // before any task is built.
        boolean enabled = ((Boolean) obj).booleanValue();
        switch (variant) {
            case 0:
                Q9.C_2.D(this.scope, null, null, new AppearanceSettingsScreenKt$LauncherModeSettings$1$1$1$1(this.store, enabled, this.context, null), 3);
                return z_2.a;
            default:
                {
                    int zeroIndex = ScreensaverSettingsKt.ZERO_INDEX;
                    // The toggle value is captured in the task object at this moment, so later
                    // toggles build separate tasks.
                    Q9.C_2.D(this.scope, null, null, new ScreensaverSettingsKt$ScreensaverSettings$3$1$1$1(this.store, enabled, this.context, null), 3);
                    return z_2.a;
                }
        }
    }
}
