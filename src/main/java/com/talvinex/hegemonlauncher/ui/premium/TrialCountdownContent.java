/*
 * Defers a call to TrialCountdownKt.ButtonLabel until invoked with an e0.q_2 and an Integer,
 * passing the label, the three long times, the text style and the modifier in constructor order.
 */
package com.talvinex.hegemonlauncher.ui.premium;

public final class TrialCountdownContent implements B9.e_2 {

    public final String label;
    public final long startMs;
    public final long endMs;
    public final long nowMs;
    public final h1.x_2 textStyle;
    public final s0.r_2 modifier;
    public final int changedBits;

    /**
     * startMs, endMs and nowMs are stored and passed as given, with no check of their order.
     */
    public TrialCountdownContent(String label, long startMs, long endMs, long nowMs, h1.x_2 textStyle, s0.r_2 modifier, int changed, int changedBits) {
        this.label = label;
        this.startMs = startMs;
        this.endMs = endMs;
        this.nowMs = nowMs;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer)obj2).getClass();
        e0.q_2 composer = (e0.q_2)obj;
        // The flags are Q of a fixed constant on every call, not derived from any constructor
        // argument; changedBits follows them as the final argument.
        int changed = e0.r_2.Q(25009);
        s0.r_2 modifier = this.modifier;
        int defaults = this.changedBits;
        h1.x_2 style = this.textStyle;
        long end = this.endMs;
        int changedFlags = changed;
        long endTime = end;
        int defaultFlags = defaults;
        long now = this.nowMs;
        String text = this.label;
        long start = this.startMs;
        TrialCountdownKt.ButtonLabel(text, start, endTime, now, style, modifier, composer, changedFlags, defaultFlags);
        return n9.z_2.a;
    }
}
