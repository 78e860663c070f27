package com.talvinex.hegemonlauncher.ui.screens.settings;

/**
 * Renders a title-only section: variant 0 through AppearanceSettings, any other through
 * SectionHeader. Both take the flags first and the title last.
 */
public final class SettingsValueContent implements B9.e_2 {
    public final int variant;
    public final String $title;

    public SettingsValueContent(String title, int flags, int variant) {
        this.variant = variant;
        this.$title = title;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                AppearanceSettingsScreenKt.AppearanceSettings(e0.r_2.Q(49), composer, this.$title);
                return n9.z_2.a;
            default:
                ScreensaverSettingsKt.SectionHeader(e0.r_2.Q(1), composer, this.$title);
                return n9.z_2.a;
        }
    }
}
