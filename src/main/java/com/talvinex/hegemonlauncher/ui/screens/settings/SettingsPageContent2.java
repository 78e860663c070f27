/*
 * Renders one settings page per variant by calling the matching page function. The call gets the
 * stored index and text, the composer from the first argument, and the stored changed flags with
 * bit 0 set, passed through e0.r_2.Q. Any variant above 4 or below 0 renders the screensaver
 * settings.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class SettingsPageContent2 implements B9.Function2 {
    public final String text;
    public final int index;
    public final int changed;
    // Selects which settings page invoke() renders.
    public final int variant;

    /**
     * Parameter order (index, changed, variant, text) differs from field order, so swapping index
     * and changed at a call site still compiles.
     */
    public SettingsPageContent2(int index, int changed, int variant, String text) {
        this.variant = variant;
        this.index = index;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        ((Integer) changedObject).intValue();
        // The second argument must be a non-null Integer, or the cast and unboxing throw. changed
        // | 1 sets bit 0, so 4 gives 5 and an odd 7 stays 7.
        switch (this.variant) {
            case 0: {
                String text = this.text;
                // The composer must be an e0.q_2, or the cast fails before the page function is
                // called.
                e0.q_2 composer = (e0.q_2) composerObject;
                AboutSettingsScreenKt.AboutSettings(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
            case 1: {
                String text = this.text;
                e0.q_2 composer = (e0.q_2) composerObject;
                AppSettingsSpotlightKt.SpotlightSettingsContent(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
            case 2: {
                String text = this.text;
                e0.q_2 composer = (e0.q_2) composerObject;
                HomeScreenSettingsKt.homeScreenSettings(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
            case 3: {
                String text = this.text;
                e0.q_2 composer = (e0.q_2) composerObject;
                ListManagerSettingsKt.ListManagerSettings(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
            case 4: {
                String text = this.text;
                e0.q_2 composer = (e0.q_2) composerObject;
                MediaServersSettingsKt.mediaServersSettings(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
            default: {
                String text = this.text;
                e0.q_2 composer = (e0.q_2) composerObject;
                ScreensaverSettingsKt.ScreensaverSettings(this.index, text, composer, e0.r_2.Q(this.changed | 1));
                return n9.Unit.INSTANCE;
            }
        }
    }
}
