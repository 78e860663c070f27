package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus;

import androidx.compose.animation.core.Transition;

/**
 * Supplies the framing bias as a float (modes 0 and 1), or otherwise whether the
 * animation value has a set time.
 */
public final class FramingValueSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Object source;

    public FramingValueSupplier(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 require a SubjectFocus.Framing source. Its bias value is read as a
                // Number and narrowed to float.
                return Float.valueOf(((Number) ((SubjectFocus.Framing) this.source).getBias().getValue()).floatValue());
            case 1:
                return Float.valueOf(((Number) ((SubjectFocus.Framing) this.source).getBias().getValue()).floatValue());
            default:
                // True while the transition runs (its start time is set, not the unspecified
                // Long.MIN_VALUE).
                return Boolean.valueOf(((Transition) this.source).isRunning());
        }
    }
}
