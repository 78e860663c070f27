/*
 * Returns the e0.k1_2 state's current value cast to String; every mode does the same. A null value
 * is returned as null, and a non-String value throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens;

public final class StringStateGetter implements B9.a_2 {
    public final e0.k1_2 state;
    public final int switch_mode;

    public StringStateGetter(int i, e0.k1_2 state) {
        switch_mode = i;
        this.state = state;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                return (String) this.state.getValue();
            default:
                return (String) this.state.getValue();
        }
    }
}
