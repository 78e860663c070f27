/*
 * Holds the latest DecoderColorSnapshot in one process-wide Compose state, so composables reading
 * it recompose when a new snapshot is set.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class DecoderColorState {
    public static final int $stable = 0;
    public static final DecoderColorState INSTANCE = new DecoderColorState();

    private static final MutableState lastOutputColor;

    private DecoderColorState() {
    }

    static {
        // Starts null until a snapshot is set; structural equality means setting an equal snapshot
        // counts as no change.
        lastOutputColor = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static DecoderColorSnapshot getLastOutputColor() {
        return (DecoderColorSnapshot) lastOutputColor.getValue();
    }

    public static void setLastOutputColor(DecoderColorSnapshot value) {
        lastOutputColor.setValue(value);
    }
}
