/*
 * Holds the constant PERCENT, set to 85.0, plus a single shared instance.
 */
package com.talvinex.hegemonlauncher.util;

public final class WatchThreshold {
    public static final int $stable = 0;
    public static final double PERCENT = 85.0;
    public static final WatchThreshold INSTANCE = new WatchThreshold();

    private WatchThreshold() {}
}
