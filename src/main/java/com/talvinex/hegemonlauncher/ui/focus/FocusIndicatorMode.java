package com.talvinex.hegemonlauncher.ui.focus;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

/**
 * Global setting for the focus indicator style.
 */
public final class FocusIndicatorMode {
    public static final int $stable = 0;
    public static final FocusIndicatorMode INSTANCE = new FocusIndicatorMode();

    /**
     * Starts at TRUE, so the classic style is active until setIsClassic(false) runs.
     */
    private static final MutableState<Boolean> _isClassic = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());

    /** Read-only view of whether the classic indicator style is active. */
    private static final State<Boolean> isClassic = _isClassic;

    private FocusIndicatorMode() {
    }

    public static State<Boolean> isClassic() {
        return isClassic;
    }

    /**
     * Both fields point to one object, so this change shows through isClassic().
     */
    public static void setIsClassic(boolean enabled) {
        _isClassic.setValue(enabled);
    }
}
