/*
 * Singleton with a private constructor; only its shared instance is declared.
 */
package com.talvinex.hegemonlauncher.player.selection;

public final class BitrateEstimator {
    public static final int $stable = 0;
    public static final BitrateEstimator INSTANCE = new BitrateEstimator();

    private BitrateEstimator() {
    }
}
