/*
 * Each time it is invoked, produces a horizontal focus value between 0 and 1 from two Compose
 * states. It returns 0.5 instead when disabled or when threshold is 1 or more; the states are read
 * only in the enabled branch.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;



import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class SpotlightFocusLambda implements kotlin.jvm.functions.Function0 {
    public final boolean $enabled;
    public final androidx.compose.runtime.MutableState $pointState$delegate;
    public final androidx.compose.runtime.State $scaleState$delegate;
    public final float $threshold;

    public SpotlightFocusLambda(boolean enabled, float threshold, androidx.compose.runtime.State scaleState, androidx.compose.runtime.MutableState pointState) {
        this.$enabled = enabled;
        this.$threshold = threshold;
        this.$scaleState$delegate = scaleState;
        this.$pointState$delegate = pointState;
    }

    @Override
    public final Object invoke() {
        SubjectFocus subjectFocus = SubjectFocus.INSTANCE;
        float threshold;
        float focus;
        if (this.$enabled && (threshold = this.$threshold) < 1.0f) {
            // Offset of the visible window, driven by the animated value mapped from [-1, 1] to [0, 1]
            float offset = (1.0f - threshold) * ((((Number) this.$scaleState$delegate.getValue()).floatValue() + 1.0f) / 2.0f);
            // Example: threshold 0.5 and scale 0 give offset 0.25, so x 0.5 maps to (0.5 - 0.25) /
            // 0.5 = 0.5. With scale 1 the offset is 0.5 and the same x maps to 0. Results outside
            // 0 to 1 are clamped.
            focus = kotlin.ranges.RangesKt.coerceIn((((SubjectFocus.Point) this.$pointState$delegate.getValue()).getX() - offset) / threshold, 0.0f, 1.0f);
        } else {
            focus = 0.5f;
        }
        return Float.valueOf(focus);
    }
}
