/*
 * Stores a key, an enabled flag, a Map and an action, and on invoke hands them to
 * RatingOverlayKt.RatingStar (kind 0) or SubtitleSettingsOverlayKt.SyncSubtitleButton (kind 1).
 * The two constructors differ only in parameter order, and that order picks the kind. Both accept
 * a changed value that is never stored.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.player.SubtitleSettingsOverlayKt;

import java.util.Map;

public final class MapOverlayLambda implements B9.e_2 {
    public final int kind;
    public final B9.a_2 action;
    public final boolean enabled;
    public final String key;
    public final Object values;

    public MapOverlayLambda(B9.a_2 action, boolean enabled, String key, Map values, int changed) {
        this.kind = 1;
        this.action = action;
        this.enabled = enabled;
        this.key = key;
        this.values = values;
    }

    public MapOverlayLambda(String key, boolean enabled, Map values, B9.a_2 action, int changed) {
        this.kind = 0;
        this.key = key;
        this.enabled = enabled;
        this.values = values;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                e0.q_2 composer = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                // This branch passes the fixed e0.r_2.Q(1) rather than anything derived from the
                // constructor's changed argument.
                RatingOverlayKt.RatingStar(e0.r_2.Q(1), this.action, composer, key, (Map) this.values, this.enabled);
                return n9.z_2.a;
            default:
                e0.q_2 composer2 = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                // Every call uses the fixed constant 385, whatever changed value was given at
                // construction.
                int changedInstance = e0.r_2.Q(385);
                SubtitleSettingsOverlayKt.SyncSubtitleButton(changedInstance, this.action, composer2, key, (Map) this.values, this.enabled);
                return n9.z_2.a;
        }
    }
}
