package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle;

/**
 * Sets one boolean main-menu style property from the toggle and saves the copy. The argument must
 * be a non-null Boolean.
 */
public final class MainMenuStyleToggle implements B9.c_2 {
    // Selects which boolean style property this toggle sets.
    public final int variant;
    public final Q9.A_2 $scope;
    public final SettingsDataStore $store;
    public final MainMenuStyle $style;

    public MainMenuStyleToggle(MainMenuStyle style, Q9.A_2 scope, SettingsDataStore store, int variant) {
        this.variant = variant;
        this.$style = style;
        this.$scope = scope;
        this.$store = store;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0: {
                boolean enabled = ((Boolean) value).booleanValue();
                // The masks select which argument copy$default applies: 125 clears bit 1, 123 bit
                // 2 and 63 bit 6. The other placeholder arguments are replaced by current values.
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(this.$style, null, enabled, false, 0, 0, 0, false, 125));
                return n9.z_2.a;
            }
            case 1: {
                boolean enabled = ((Boolean) value).booleanValue();
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(this.$style, null, false, enabled, 0, 0, 0, false, 123));
                return n9.z_2.a;
            }
            default: {
                boolean enabled = ((Boolean) value).booleanValue();
                MainMenuSettingsKt.save(this.$scope, this.$store, MainMenuStyle.copy$default(this.$style, null, false, false, 0, 0, 0, enabled, 63));
                return n9.z_2.a;
            }
        }
    }
}
