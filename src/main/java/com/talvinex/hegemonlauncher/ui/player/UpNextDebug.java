package com.talvinex.hegemonlauncher.ui.player;

/**
 * Holds the latest Up Next debug info in Compose state.
 */
public final class UpNextDebug {
    public static final int $stable = 0;
    public static final UpNextDebug INSTANCE = new UpNextDebug();
    /**
     * Starts as null and stays null until setInfo is first called.
     */
    private static final e0.c0_2 info$delegate = e0.r_2.C(null);

    private UpNextDebug() {}

    public static void setInfo(UpNextDebugInfo info) {
        info$delegate.setValue(info);
    }
}
