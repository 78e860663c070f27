/*
 * Captures all the arguments of TraktProgressBarKt.TraktProgressBar, so the bar can be called
 * again with the composer invoke receives.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class ProgressBarLambda implements B9.e_2 {
    public final boolean enabled;
    public final float progress;
    public final int style;
    public final float width;
    public final s0.r_2 modifier;
    public final long duration;
    public final TraktProgressColors colors;
    public final float value;
    public final boolean animate;
    public final boolean showLabel;
    public final int flags;

    /**
     * Several parameters are stored under other names: value goes into progress, height into
     * width, animate into showLabel, showLabel into enabled, progress into value and
     * currentProgress into animate. invoke reads them back in constructor order, so
     * TraktProgressBar receives its arguments in the same positions they were given here.
     */
    public ProgressBarLambda(float value, s0.r_2 adaptiveModifier, float height, boolean animate, boolean showLabel, int style, TraktProgressColors colors, long duration, float progress, boolean currentProgress, int flags) {
        this.progress = value;
        this.modifier = adaptiveModifier;
        this.width = height;
        this.showLabel = animate;
        this.enabled = showLabel;
        this.style = style;
        this.colors = colors;
        this.duration = duration;
        this.value = progress;
        this.animate = currentProgress;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        // Bit 0 is set on the stored flags first, so flags 0 becomes 1.
        int changed = e0.r_2.Q(this.flags | 1);
        float value = this.value;
        boolean animate = this.animate;
        TraktProgressBarKt.TraktProgressBar(this.progress, this.modifier, this.width, this.showLabel, this.enabled, this.style, this.colors, this.duration, value, animate, composer, changed);
        return n9.z_2.a;
    }
}
