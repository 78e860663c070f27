/*
 * Singleton that keeps the latest UpNextDebugInfo in a Compose MutableState, starting at null.
 * Structural equality means storing an equal value again does not count as a change.
 */
package com.talvinex.hegemonlauncher.ui.player;

/**
 * Holds the latest Up Next debug info in Compose state.
 */
public final class UpNextDebug {
    public static final int $stable = 0;
    public static final UpNextDebug INSTANCE = new UpNextDebug();
    private static final androidx.compose.runtime.MutableState info$delegate = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    private UpNextDebug() {}

    public static void setInfo(UpNextDebugInfo info) {
        info$delegate.setValue(info);
    }
}
