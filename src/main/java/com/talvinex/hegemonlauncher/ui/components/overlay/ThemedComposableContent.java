/*
 * A two-argument composable callback that, when invoked with a composer and a change value,
 * renders one of three views chosen by kind. Each constructor fixes the kind. The String-payload
 * constructor sets 1, which renders AppearanceSettingsScreenKt.LauncherModeSettings. The
 * B9.c_2-payload constructor sets 0, which renders WatchPartyPickersKt.DayPickerList. The
 * Object-payload constructor sets 2, which calls SkinPreviewKt.drawSelectionIndicator. invoke
 * casts payload back to the type its kind's constructor stored.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.screens.settings.AppearanceSettingsScreenKt;
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinPreviewKt;

public final class ThemedComposableContent implements B9.e_2 {
    /**
     * For kind 0 this is passed as the first argument to DayPickerList. For kinds 1 and 2 it is
     * ORed with 0x1 and passed through e0.r_2.Q to produce the change value.
     */
    public final int changedFlags;
    public final boolean flag;
    public final Object payload;

    public ThemedComposableContent(final int changedFlags, final String payload, final boolean flag) {
        this.kind = 1;
        this.payload = payload;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    public ThemedComposableContent(final int changedFlags, final boolean flag, final B9.c_2 payload, final int changed) {
        this.kind = 0;
        this.changedFlags = changedFlags;
        this.flag = flag;
        this.payload = payload;
    }


    public final int kind;

    public ThemedComposableContent(final boolean flag, final Object payload, final int changedFlags) {
        this.kind = 2;
        this.flag = flag;
        this.payload = payload;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object composerObj, final Object changedObj) {
        final int kind = this.kind;
        final e0.q_2 composer = (e0.q_2) composerObj;
        ((Number) changedObj).intValue();
        switch (kind) {
            case 0: {
                // Kind 0 does not use changedFlags for the change value; it always passes
                // e0.r_2.Q(385) to the day picker.
                this.renderDayPicker(composer, e0.r_2.Q(385));
                return n9.z_2.a;
            }
            case 1: {
                final int changedFlags = e0.r_2.Q(this.changedFlags | 0x1);
                final String content = (String) this.payload;
                final boolean flag = this.flag;
                AppearanceSettingsScreenKt.LauncherModeSettings(content, flag, composer, changedFlags);
                return n9.z_2.a;
            }
            default: {
                final int changedFlags2 = e0.r_2.Q(this.changedFlags | 0x1);
                SkinPreviewKt.drawSelectionIndicator(this.flag, this.payload, composer, changedFlags2);
                return n9.z_2.a;
            }
        }
    }

    private void renderDayPicker(final e0.q_2 composer, final int changed) {
        final int changedFlags = this.changedFlags;
        final boolean flag = this.flag;
        final B9.c_2 onDaySelected = (B9.c_2) this.payload;
        WatchPartyPickersKt.DayPickerList(changedFlags, flag, onDaySelected, composer, changed);
    }
}
