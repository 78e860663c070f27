package com.talvinex.hegemonlauncher.ui.skin.effects;

import kotlin.ranges.RangesKt;

/**
 * Pure effect math helpers.
 */
public final class EffectMath {

    public static final EffectMath INSTANCE = new EffectMath();
    private EffectMath() {}

    public static final int MIN_LAYERS = 3;
    public static final int MAX_LAYERS = 8;

    /**
     * Per-layer alphas for a stack of {@code dp} identical translucent edge layers.
     *
     * The target coverage for layer {@code k} (k = 0 innermost … dp-1 outermost) is
     * {@code F_k = clamp(eff * (1 - (k + 0.5) / dp)^2, 0, 1)}. Each layer's alpha is chosen so
     * that drawing it over the coverage of the layers outside it yields its target:
     * {@code a_k = 1 - (1 - F_k) / (1 - F_{k+1})}. The outermost layer takes its target
     * directly, and a layer gets 0 where the coverage outside it is already full.
     *
     * @param dp  layer count
     * @param eff curve strength
     */
    public static float[] layerFalloff(int dp, float eff) {
        // dp must be at least 1: with dp = 0 both arrays are empty and a[dp - 1] throws.
        float[] f = new float[dp];
        for (int k = 0; k < dp; k++) {
            // Samples each layer at its midpoint. With dp = 4, t runs 0.875, 0.625, 0.375, 0.125
            // from innermost to outermost, so eff = 1 gives F_0 ≈ 0.766 and F_3 ≈ 0.016.
            float t = 1f - ((float) k + 0.5f) / dp;
            f[k] = RangesKt.coerceIn(eff * t * t, 0f, 1f);
        }
        float[] a = new float[dp];
        a[dp - 1] = f[dp - 1];
        // Walks from outside in, because a[k] depends on the target of the layer just outside it.
        for (int k = dp - 2; k >= 0; k--) {
            float fNext = f[k + 1];
            // The fNext >= 1 branch keeps (1 - fNext) from being zero in the division.
            a[k] = fNext >= 1f ? 0f : RangesKt.coerceIn(1f - (1f - f[k]) / (1f - fNext), 0f, 1f);
        }
        return a;
    }

    /**
     * Cosine pulse. {@code t} and {@code period} share one unit (any).
     * Returns a value in [1 − amplitude, 1]: 1 at the start of each period, dipping smoothly
     * to 1 − amplitude at mid-period and back to 1 at its end. Returns 1 when the amplitude
     * or the period is not positive.
     */
    public static float pulseWave(float t, float period, float amplitude) {
        if (amplitude <= 0f || period <= 0f) return 1f;
        // Java's % keeps the sign of t, so a negative t gives a negative phase. Cosine is even, so
        // the dip is the same.
        float phase = (t / period) % 1f;
        // 0.5 − 0.5·cos(2π·phase): 0 at phase 0 and 1, rising to 1 at phase 0.5.
        // Scaling by amplitude and subtracting gives [1 − amplitude, 1].
        float dip = 0.5f - 0.5f * (float) Math.cos((float) (phase * 6.283185307179586));
        return 1f - amplitude * dip;
    }
}
