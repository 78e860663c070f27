/*
 * Turns a one-argument B9.c_2 callback into a no-argument one that passes a fixed value chosen by
 * variant. Variants 0 and 1 pass Boolean.FALSE or Boolean.TRUE. Variants 2 to 4 pass the font keys
 * "default", "serif" and "sans", and any other integer passes "monospace".
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import n9.z_2;

public final class SelectFontAction implements B9.a_2 {
    // Selects which value invoke() passes on.
    public final int variant;
    public final B9.c_2 onSelect;

    public SelectFontAction(B9.c_2 onSelect, int variant) {
        this.variant = variant;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke() {
        // The callback must accept the type its variant sends: a Boolean for 0 and 1, a String for
        // every other value.
        switch (variant) {
            case 0:
                this.onSelect.invoke(Boolean.FALSE);
                return z_2.a;
            case 1:
                this.onSelect.invoke(Boolean.TRUE);
                return z_2.a;
            case 2:
                this.onSelect.invoke("default");
                return z_2.a;
            case 3:
                this.onSelect.invoke("serif");
                return z_2.a;
            case 4:
                this.onSelect.invoke("sans");
                return z_2.a;
            default:
                this.onSelect.invoke("monospace");
                return z_2.a;
        }
    }
}
