package com.talvinex.hegemonlauncher.ui.focus;

import e0.c0_2;
import e0.k1_2;
import e0.r_2;

/**
 * Global setting for the focus indicator style.
 */
public final class FocusIndicatorMode {
    public static final int $stable = 0;
    public static final FocusIndicatorMode INSTANCE = new FocusIndicatorMode();

    /**
     * Starts at TRUE, so the classic style is active until setIsClassic(false) runs.
     */
    private static final c0_2 _isClassic = r_2.C(Boolean.TRUE);

    /** Read-only view of whether the classic indicator style is active. */
    private static final k1_2 isClassic = _isClassic;

    private FocusIndicatorMode() {
    }

    public static k1_2 isClassic() {
        return isClassic;
    }

    /**
     * Both fields point to one object, so this change shows through isClassic().
     */
    public static void setIsClassic(boolean enabled) {
        _isClassic.setValue(enabled);
    }
}
