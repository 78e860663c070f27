package com.talvinex.hegemonlauncher.ui.screens.settings;

import androidx.compose.runtime.MutableState;

import n9.z_2;

/**
 * Restores a stored value and clears a companion flag.
 */
public final class ResetValueAction implements kotlin.jvm.functions.Function0 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final String value;
    public final c0_2 flagState;
    public final c0_2 valueState;

    public ResetValueAction(String value, c0_2 valueState, c0_2 flagState, int variant) {
        this.variant = variant;
        this.value = value;
        this.valueState = valueState;
        this.flagState = flagState;
    }

    @Override
    public Object invoke() {
        // Every variant runs the same two writes in the same order: valueState receives value
        // first, then flagState becomes false.
        switch (variant) {
            case 0:
                {
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return z_2.a;
                }
            case 1:
                {
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return z_2.a;
                }
            default:
                {
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return z_2.a;
                }
        }
    }
}
