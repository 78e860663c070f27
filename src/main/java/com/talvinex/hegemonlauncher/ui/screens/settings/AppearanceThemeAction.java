package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Stores the chosen value in the captured state, then applies UI scaling with that same value.
 * Both variants run identical steps.
 */
public final class AppearanceThemeAction implements B9.a_2 {
    public final int variant;
    public final Context $context;
    public final e0.c0_2 $state;
    public final String $value;

    public AppearanceThemeAction(String value, Context context, e0.c0_2 state, int variant) {
        this.variant = variant;
        this.$value = value;
        this.$context = context;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                e0.c0_2 state = this.$state;
                String value = this.$value;
                state.setValue(value);
                AppLogger.INSTANCE.getClass();
                // The raw string is passed through as given, with no check on it here.
                AppearanceSettingsScreenKt.applyUiScaling(this.$context, value);
                return n9.z_2.a;
            }
            default: {
                e0.c0_2 state = this.$state;
                String value = this.$value;
                state.setValue(value);
                AppLogger.INSTANCE.getClass();
                AppearanceSettingsScreenKt.applyUiScaling(this.$context, value);
                return n9.z_2.a;
            }
        }
    }
}
