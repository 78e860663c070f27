/*
 * Immutable holder for a spotlight button's size, two fills, two text values and an icon flag. The
 * constructor sets every value once, and the getters return them unchanged. primaryFill is stored
 * as a t_2 object, while focusFill, primaryText and focusText are plain longs, so the primary fill
 * and the focus fill have different types.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import z0.t_2;

public final class SpotlightButtonStyle {
    public static final int $stable = 0;
    private final float size;
    private final t_2 primaryFill;
    private final long primaryText;
    private final long focusFill;
    private final long focusText;
    private final boolean showIcons;

    public SpotlightButtonStyle(float size, t_2 primaryFill, long primaryText, long focusFill, long focusText, boolean showIcons) {
        this.size = size;
        this.primaryFill = primaryFill;
        this.primaryText = primaryText;
        this.focusFill = focusFill;
        this.focusText = focusText;
        this.showIcons = showIcons;
    }

    public final t_2 getPrimaryFill() {
        return this.primaryFill;
    }

    public final long getFocusFill() {
        return this.focusFill;
    }

    public final long getFocusText() {
        return this.focusText;
    }

    public final boolean getShowIcons() {
        return this.showIcons;
    }

    public final long getPrimaryText() {
        return this.primaryText;
    }

    public final float getSize() {
        return this.size;
    }
}
