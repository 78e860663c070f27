package com.talvinex.hegemonlauncher.ui.components;

public final class SettingsTextContent implements kotlin.jvm.functions.Function2 {
    public final String title;

    public SettingsTextContent(String title, int changed) {
        this.title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // SettingsHeader takes the mask before the composer and the title.
        SettingsComponentsKt.SettingsHeader(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), composer, this.title);
        return kotlin.Unit.INSTANCE;
    }
}
