/*
 * Immutable pair of a logo bitmap of type F_2 and a light flag, exposed through getters.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import z0.F_2;

final class PickLogo {

    private final boolean light;

    private final F_2 bitmap;

    public PickLogo(F_2 bitmap, boolean light) {
        this.bitmap = bitmap;
        this.light = light;
    }

    public final F_2 getBitmap() {
        return this.bitmap;
    }

    public final boolean getLight() {
        return this.light;
    }
}
