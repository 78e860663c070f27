/*
 * Replays one of six composables that each take a single text, with a composer supplied at invoke
 * time. Variant picks the target: 0 SendToOverlayKt.showStatus, 1 WatchPartyOverlayKt.message, 2
 * BentoHomeKt.TileTitle, 3 PlayerDiagnosticOverlayKt.SectionHeader, 4
 * AppearanceSettingsScreenKt.IconStyleSettings, and any other value SocialScreenKt.EmptyStateText.
 * Every target takes the flags first, the composer second and the text last.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoHomeKt;
import com.talvinex.hegemonlauncher.ui.player.PlayerDiagnosticOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.AppearanceSettingsScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.social.SocialScreenKt;

public final class OverlayScreenContent implements B9.e_2 {
    public final int variant;
    public final String text;
    public final int changed;

    public OverlayScreenContent(String text, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        // The Integer cast happens before the switch, so a non-Integer second argument fails
        // before any branch runs; each branch then reads the value without using it.
        Integer changedFlags = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                changedFlags.intValue();
                // The stored changed mask is passed with its lowest bit set, e.g. 2 becomes 3.
                SendToOverlayKt.showStatus(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
            case 1:
                changedFlags.intValue();
                WatchPartyOverlayKt.message(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
            case 2:
                changedFlags.intValue();
                BentoHomeKt.TileTitle(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
            case 3:
                changedFlags.intValue();
                PlayerDiagnosticOverlayKt.SectionHeader(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
            case 4:
                changedFlags.intValue();
                AppearanceSettingsScreenKt.IconStyleSettings(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
            default:
                changedFlags.intValue();
                SocialScreenKt.EmptyStateText(e0.r_2.Q(this.changed | 1), composer, this.text);
                return n9.z_2.a;
        }
    }
}
