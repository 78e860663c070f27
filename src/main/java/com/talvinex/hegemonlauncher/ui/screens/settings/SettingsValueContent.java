package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Renders a title-only section: variant 0 through AppearanceSettings, any other through
 * SectionHeader. Both take the flags first and the title last.
 */
public final class SettingsValueContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final String $title;

    public SettingsValueContent(String title, int flags, int variant) {
        this.variant = variant;
        this.$title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                AppearanceSettingsScreenKt.AppearanceSettings(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49), composer, this.$title);
                return kotlin.Unit.INSTANCE;
            default:
                ScreensaverSettingsKt.SectionHeader(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), composer, this.$title);
                return kotlin.Unit.INSTANCE;
        }
    }
}
