/*
 * Stateless holder with no members; the private constructor leaves INSTANCE as its single
 * instance.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;

public final class SpotlightAutoCycle {
    public static final int $stable = 0;
    public static final SpotlightAutoCycle INSTANCE = new SpotlightAutoCycle();

    private SpotlightAutoCycle() {
    }
}
