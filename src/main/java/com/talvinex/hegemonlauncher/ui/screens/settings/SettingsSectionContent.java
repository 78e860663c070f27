package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.update.AppUpdateRowKt;

/**
 * Renders a title-and-description section chosen by variant: 0 UI scaling, 1 flying border, 2 skin
 * sharing, 3 home layout, and any other value the app-update row.
 */
public final class SettingsSectionContent implements B9.e_2 {
    public final int variant;
    public final int $$changed;
    public final String $description;
    public final String $title;

    public SettingsSectionContent(int changed, int variant, String title, String description) {
        this.variant = variant;
        this.$title = title;
        this.$description = description;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // Every branch forwards the changed bits captured at construction with bit 0
                // forced on. The changed value given to invoke is ignored.
                AppearanceSettingsScreenKt.UiScalingSettings(this.$title, this.$description, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
            case 1:
                AppearanceSettingsScreenKt.FlyingBorderSettings(this.$title, this.$description, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
            case 2:
                AppearanceSettingsScreenKt.SkinShareSettings(this.$title, this.$description, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
            case 3:
                HomeLayoutSettingsKt.HomeLayoutSettings(this.$title, this.$description, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
            default:
                AppUpdateRowKt.AppUpdateRow(this.$title, this.$description, composer, e0.r_2.Q(this.$$changed | 1));
                return n9.z_2.a;
        }
    }
}
