package com.talvinex.hegemonlauncher.ui.player;

/**
 * Captures every SubtitleSyncOverlay argument so it can be re-invoked with only the first invoke
 * argument. The second invoke argument is ignored.
 */
public final class SubtitleSyncContent implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final String labelLabel;
    public final kotlin.jvm.functions.Function0 onAction;
    /**
     * A long, passed unchanged as the fourth argument of SubtitleSyncOverlay.
     */
    public final long valueLabel;
    public final String pressCount;
    public final kotlin.jvm.functions.Function1 onChange;
    public final kotlin.jvm.functions.Function0 onReset;
    public final int changed;

    public SubtitleSyncContent(boolean enabled, String labelLabel, kotlin.jvm.functions.Function0 onAction, long valueLabel, String pressCount, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function0 onReset, int changed) {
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
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        kotlin.jvm.functions.Function1 onChange = this.onChange;
        kotlin.jvm.functions.Function0 onReset = this.onReset;
        SubtitleSyncOverlayKt.SubtitleSyncOverlay(this.enabled, this.labelLabel, this.onAction, this.valueLabel, this.pressCount, onChange, onReset, modifier, changed);
        return kotlin.Unit.INSTANCE;
    }
}
