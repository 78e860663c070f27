/*
 * Holds two values for a glass surface, a brightness flag that starts false and a bounds value
 * that starts null, and picks a text color from the flag. resolveTextColor returns the fixed
 * DARK_TEXT color when the flag is set, and otherwise the default the caller passes in.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import e0.c0_2;
import e0.r_2;

import z0.D_2;

public final class GlassContrast {

    public static final Companion Companion = new Companion(0);
    private static final long DARK_TEXT;
    private final c0_2 brightState;
    private final c0_2 boundsState;

    static {
        // The color is built once when the class loads and is shared by all instances.
        DARK_TEXT = D_2.e(4282006074L);
    }

    public GlassContrast() {
        this.brightState = r_2.C(Boolean.FALSE);
        this.boundsState = r_2.C(null);
    }

    /**
     * The flag is read at call time, so the chosen color always follows the most recent setBright
     * call.
     */
    public static final long resolveTextColor(GlassContrast contrast, long defaultColor) {
        return contrast.isBright() ? DARK_TEXT : defaultColor;
    }

    public final y0.c_2 getBounds() {
        return (y0.c_2) this.boundsState.getValue();
    }

    public final boolean isBright() {
        return ((Boolean) this.brightState.getValue()).booleanValue();
    }

    public final void setBounds(y0.c_2 bounds) {
        this.boundsState.setValue(bounds);
    }

    public final void setBright(boolean z2) {
        this.brightState.setValue(Boolean.valueOf(z2));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
