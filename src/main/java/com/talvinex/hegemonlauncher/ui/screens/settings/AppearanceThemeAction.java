package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Stores the chosen value in the captured state, then applies UI scaling with that same value.
 * Both variants run identical steps.
 */
public final class AppearanceThemeAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Context $context;
    public final androidx.compose.runtime.MutableState $state;
    public final String $value;

    public AppearanceThemeAction(String value, Context context, androidx.compose.runtime.MutableState state, int variant) {
        this.variant = variant;
        this.$value = value;
        this.$context = context;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.MutableState state = this.$state;
                String value = this.$value;
                state.setValue(value);
                AppLogger.INSTANCE.getClass();
                // The raw string is passed through as given, with no check on it here.
                AppearanceSettingsScreenKt.applyUiScaling(this.$context, value);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.MutableState state = this.$state;
                String value = this.$value;
                state.setValue(value);
                AppLogger.INSTANCE.getClass();
                AppearanceSettingsScreenKt.applyUiScaling(this.$context, value);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
