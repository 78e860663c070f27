/*
 * Runs one of four zero-argument callbacks on the target, chosen by variant. Variant 0 returns the
 * target as a String, 1 returns the current float of a SubjectFocus.Framing, 2 asks a
 * DiscoverViewModel to refresh, and any other value notifies a MainActivity.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus;

public final class DiscoverCallbackAction implements B9.a_2 {
    public final int variant;
    public final Object target;

    public DiscoverCallbackAction(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Object target = this.target;
        switch (this.variant) {
            case 0:
                return (String) target;
            case 1:
                // Boxed by invoke's Object return type, so callers receive a Float.
                return ((Number) ((SubjectFocus.Framing) target).getFloatState().getValue()).floatValue();
            case 2:
                {
                    ((DiscoverViewModel) target).refresh();
                    return unit;
                }
            default:
                {
                    MainActivity activity = (MainActivity) target;
                    // A null target skips the call and still returns the same result object as
                    // variant 2.
                    if (activity != null) {
                        activity.onDiscoverAction();
                    }
                    return unit;
                }
        }
    }
}
