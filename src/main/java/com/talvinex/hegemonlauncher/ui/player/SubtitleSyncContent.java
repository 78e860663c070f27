/*
 * Stores the arguments of SubtitleSyncOverlay and replays them when invoked as a two-argument
 * function. The first invoke argument fills the modifier position, and the second is never read.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class SubtitleSyncContent implements B9.e_2 {
    public final boolean enabled;
    public final String labelLabel;
    public final B9.a_2 onAction;
    /**
     * A long passed through unchanged as the fourth argument of SubtitleSyncOverlay.
     */
    public final long valueLabel;
    public final String pressCount;
    public final B9.c_2 onChange;
    public final B9.a_2 onReset;
    public final int changed;

    public SubtitleSyncContent(boolean enabled, String labelLabel, B9.a_2 onAction, long valueLabel, String pressCount, B9.c_2 onChange, B9.a_2 onReset, int changed) {
        this.enabled = enabled;
        this.labelLabel = labelLabel;
        this.onAction = onAction;
        this.valueLabel = valueLabel;
        this.pressCount = pressCount;
        this.onChange = onChange;
        this.onReset = onReset;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 modifier = (e0.q_2) obj;
        // ORs in the lowest bit before e0.r_2.Q, as OverlayContentLambda does with its stored
        // value. For example, a stored 4 goes in as 5.
        int changed = e0.r_2.Q(this.changed | 1);
        B9.c_2 onChange = this.onChange;
        B9.a_2 onReset = this.onReset;
        SubtitleSyncOverlayKt.SubtitleSyncOverlay(this.enabled, this.labelLabel, this.onAction, this.valueLabel, this.pressCount, onChange, onReset, modifier, changed);
        return n9.z_2.a;
    }
}
