/*
 * Zero-argument provider returning, boxed, the opposite of the boolean captured at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

public final class NegatedBooleanProvider implements B9.a_2 {
    public final boolean value;

    public NegatedBooleanProvider(boolean value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return !value;
    }
}
