/*
 * Stores the arguments of a settings-overlay composable call and replays them when invoked as a
 * two-argument function. Only the first invoke argument is forwarded, and kind alone decides which
 * target runs.
 */
package com.talvinex.hegemonlauncher.ui.player;

import java.util.Map;

/** Settings overlay content: an audio or subtitle language dropdown, or a sync direction button. */

public final class OverlaySettingsContent implements B9.e_2 {
    public final int kind;
    public final String label;
    /**
     * Declared loosely because kinds 0 and 1 cast it to B9.c_2 while the default branch casts it
     * to B9.a_2. The caller must supply the type that matches kind, or the cast in invoke throws
     * ClassCastException.
     */
    public final n9.e_2 onAction;
    public final String valueLabel;
    /**
     * Always cast to Map in invoke. The default branch passes it under the name flags.
     */
    public final Object langCounts;

    /**
     * The flags argument is not stored. Every branch passes the constant 3457 through e0.r_2.Q
     * instead.
     */
    public OverlaySettingsContent(String labelLabel, n9.e_2 onAction, String valueLabel, Map langCounts, int flags, int kind) {
        this.kind = kind;
        this.label = labelLabel;
        this.onAction = onAction;
        this.valueLabel = valueLabel;
        this.langCounts = langCounts;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(3457);
                B9.c_2 onSelect = (B9.c_2) this.onAction;
                Map langCounts = (Map) this.langCounts;
                AudioSettingsOverlayKt.AudioLanguageDropdown(this.label, onSelect, this.valueLabel, langCounts, it, changed);
                return n9.z_2.a;
            }
            case 1: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(3457);
                B9.c_2 onSelect = (B9.c_2) this.onAction;
                Map langCounts = (Map) this.langCounts;
                SubtitleSettingsOverlayKt.LanguageDropdown(this.label, onSelect, this.valueLabel, langCounts, it, changed);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 it = (e0.q_2) obj;
                int changed = e0.r_2.Q(3457);
                B9.a_2 onAction = (B9.a_2) this.onAction;
                Map flags = (Map) this.langCounts;
                SubtitleSyncOverlayKt.DirectionButton(this.label, onAction, this.valueLabel, flags, it, changed);
                return n9.z_2.a;
            }
        }
    }
}
