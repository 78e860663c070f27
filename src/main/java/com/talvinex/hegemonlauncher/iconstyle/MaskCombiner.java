/*
 * Singleton that holds only constants here: cover bounds of 0.005 and 0.9 and a text pad of 2.
 */
package com.talvinex.hegemonlauncher.iconstyle;

public final class MaskCombiner {
    public static final int $stable = 0;
    private static final float MAX_COVER = 0.9f;
    private static final float MIN_COVER = 0.005f;
    private static final int TEXT_PAD = 2;

    public static final MaskCombiner INSTANCE = new MaskCombiner();

    private MaskCombiner() {
    }
}
