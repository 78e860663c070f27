/*
 * Shares two process-wide Compose snapshot float states, a top and a bottom offset that each start
 * at 1.0, through static getters and setters. Composables that read them are invalidated and
 * recompose when a setter stores a new value.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;

public final class DetailEntrance {
    public static final int $stable = 0;
    public static final DetailEntrance INSTANCE = new DetailEntrance();

    /**
     * Static, so every caller in the process reads and writes the same two values.
     */
    private static final MutableFloatState topState = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0f);
    private static final MutableFloatState bottomState = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0f);
    public static final int TRAVEL_DP = 72;

    private DetailEntrance() {}

    public static float getTopOffset() {
        return topState.getFloatValue();
    }

    public static void setTopOffset(float f) {
        topState.setFloatValue(f);
    }

    public static float getBottomOffset() {
        return bottomState.getFloatValue();
    }

    public static void setBottomOffset(float f) {
        bottomState.setFloatValue(f);
    }
}
