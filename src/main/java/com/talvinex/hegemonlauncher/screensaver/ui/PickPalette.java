/*
 * Holds ink, dimmed ink and outline colours as longs, along with a shadow built from the outline
 * colour.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import z0.T_2;

final class PickPalette {

    private final T_2 shadow;

    private final long ink;

    private final long inkDim;

    private final long outline;

    public PickPalette(long ink, long inkDim, long outline) {
        this.ink = ink;
        this.inkDim = inkDim;
        this.outline = outline;
        // The shadow is created once here, so it always matches the outline this palette was built
        // with.
        this.shadow = new T_2(outline, 0L, 18.0f);
    }

    public final long getInk() {
        return this.ink;
    }

    public final long getInkDim() {
        return this.inkDim;
    }

    public final long getOutline() {
        return this.outline;
    }

    public final T_2 getShadow() {
        return this.shadow;
    }
}
