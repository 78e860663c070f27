/*
 * Two-argument function that takes the composer and a flags value and calls one settings screen
 * chosen by id: 0 DevicesSettings, 1 FriendsSettings, 2 InternalPlayerSettingsScreen, 3
 * NetworkSharesSettings, 4 RoomsSettings, and any other id SystemSettingsScreen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class SettingsPageContent implements B9.e_2 {
    public final int $$id;
    public final int $page;
    public final int $$changed;

    public SettingsPageContent(int page, int changed, int id) {
        this.$$id = id;
        this.$page = page;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flagsArg).intValue();
        switch (this.$$id) {
            case 0:
                // Each screen receives the stored page, then e0.r_2.Q of changed ORed with 1, then
                // the composer last. For example, a changed of 2 passes Q(3).
                DevicesSettingsKt.DevicesSettings(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
            case 1:
                FriendsSettingsKt.FriendsSettings(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
            case 2:
                InternalPlayerSettingsScreenKt.InternalPlayerSettingsScreen(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
            case 3:
                NetworkSharesSettingsKt.NetworkSharesSettings(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
            case 4:
                RoomsSettingsKt.RoomsSettings(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
            // The default covers 5 and every unlisted id, so an unexpected id shows the system
            // settings screen rather than failing.
            default:
                SystemSettingsScreenKt.SystemSettingsScreen(this.$page, e0.r_2.Q(this.$$changed | 1), composer);
                return n9.z_2.a;
        }
    }
}
