/*
 * Writes a captured string into one MutableState and sets a second MutableState to false, giving a
 * single click target that restores a value and clears its companion flag. Every variant runs the
 * same two steps in the same order, so the variant value does not change the outcome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class ResetValueAction implements kotlin.jvm.functions.Function0<Unit> {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final String value;
    public final MutableState<Object> flagState;
    public final MutableState<Object> valueState;

    /**
     * The raw MutableState parameters are stored in MutableState<Object> fields, so the state must
     * accept a String for value and a Boolean for the flag.
     */
    public ResetValueAction(String value, MutableState valueState, MutableState flagState, int variant) {
        this.variant = variant;
        this.value = value;
        this.valueState = valueState;
        this.flagState = flagState;
    }

    @Override
    public Unit invoke() {
        switch (variant) {
            case 0:
                {
                    // The value is written before the flag is cleared, so an observer that sees
                    // the flag become false also sees the new value.
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
            default:
                {
                    valueState.setValue(value);
                    flagState.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
        }
    }
}
