package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils;

import e0.Z;
import e0.h0_2;

/**
 * Process-wide entrance offsets. Every caller reads and writes the same two static values, and
 * both start at 1.0.
 */
public final class DetailEntrance {
    public static final int $stable = 0;
    public static final DetailEntrance INSTANCE = new DetailEntrance();

    private static final Z topState = new h0_2(1.0f);
    private static final Z bottomState = new h0_2(1.0f);
    /**
     * Kept beside the offsets but not read anywhere in this class.
     */
    public static final int TRAVEL_DP = 72;

    private DetailEntrance() {}

    public static float getTopOffset() {
        return ((h0_2) topState).k();
    }

    public static void setTopOffset(float f) {
        ((h0_2) topState).l(f);
    }

    public static float getBottomOffset() {
        return ((h0_2) bottomState).k();
    }

    public static void setBottomOffset(float f) {
        ((h0_2) bottomState).l(f);
    }
}
