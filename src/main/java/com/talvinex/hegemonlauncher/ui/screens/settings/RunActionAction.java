/*
 * Wraps a B9.a_2 callback together with an integer tag and runs that callback once when invoked.
 * The tag only chooses a switch branch. Every branch, including the default for values outside 0
 * to 7, calls action.invoke() exactly once and returns z_2.a. The callback's own result is
 * discarded, so the wrapper always returns z_2.a whatever the inner action returns.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import n9.z_2;

public final class RunActionAction implements B9.a_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final B9.a_2 action;

    /**
     * variant can be any integer. Values outside 0 to 7 reach the default branch, which behaves
     * the same as the others.
     */
    public RunActionAction(int variant, B9.a_2 action) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                {
                    // If the action throws, the exception propagates and z_2.a is not returned.
                    this.action.invoke();
                    return z_2.a;
                }
            case 1:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 2:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 3:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 4:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 5:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 6:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            case 7:
                {
                    this.action.invoke();
                    return z_2.a;
                }
            default:
                {
                    this.action.invoke();
                    return z_2.a;
                }
        }
    }
}
