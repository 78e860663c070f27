package com.talvinex.hegemonlauncher.ui.skin.effects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Global, runtime-only motion-reduction switch. Defaults off (motion on).
 */
public final class EffectsPolicy {

    private EffectsPolicy() {}

    public static final EffectsPolicy INSTANCE = new EffectsPolicy();

    /**
     * Lives only in memory and starts FALSE, so motion stays on until setReduced(true) is called.
     */
    private static final MutableState<Boolean> reducedState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    /** Reactive read of the motion-reduction flag (FALSE=motion on, TRUE=reduce). */
    public static boolean isReduced() { return reducedState.getValue(); }

    /** Runtime mutator for the flag. */
    public static void setReduced(boolean reduced) {
        reducedState.setValue(reduced);
    }
}
