package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoHomeKt;
import com.talvinex.hegemonlauncher.ui.player.PlayerDiagnosticOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.AppearanceSettingsScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.social.SocialScreenKt;

/**
 * Draws one line of text in a place chosen by variant. 0 is the send-to status, 1 the watch party
 * message, 2 a bento tile title, 3 a diagnostic section header, 4 the icon style settings. Any
 * other value gives the social empty state.
 */
public final class OverlayScreenContent implements kotlin.jvm.functions.Function2 {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        Integer changedFlags = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                changedFlags.intValue();
                // These callees take the flags and the composer before the text. For example,
                // changed 6 is passed as 7.
                SendToOverlayKt.showStatus(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
            case 1:
                changedFlags.intValue();
                WatchPartyOverlayKt.message(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
            case 2:
                changedFlags.intValue();
                BentoHomeKt.TileTitle(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
            case 3:
                changedFlags.intValue();
                PlayerDiagnosticOverlayKt.SectionHeader(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
            case 4:
                changedFlags.intValue();
                AppearanceSettingsScreenKt.IconStyleSettings(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
            default:
                changedFlags.intValue();
                SocialScreenKt.EmptyStateText(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
