/*
 * Defers one call of the stored callback with the stored string until invoke runs. Both branches
 * of the mode switch make the same call, so mode does not change the behaviour, and invoke returns
 * n9.z_2.a afterward.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public final class StringCallbackAction implements B9.a_2 {
    public StringCallbackAction(B9.c_2 callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    public final int mode;
    public final B9.c_2 callback;
    public final String value;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
            this.callback.invoke(this.value);
            return n9.z_2.a;

            default:
            this.callback.invoke(this.value);
            return n9.z_2.a;
        }
    }
}
