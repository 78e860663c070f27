package com.talvinex.hegemonlauncher.ui.skin.effects;

import e0.c0_2;
import e0.r_2;

/**
 * Global, runtime-only motion-reduction switch. Defaults off (motion on).
 */
public final class EffectsPolicy {

    private EffectsPolicy() {}

    public static final EffectsPolicy INSTANCE = new EffectsPolicy();

    /**
     * Lives only in memory and starts FALSE, so motion stays on until setReduced(true) is called.
     */
    private static final c0_2 reducedState = r_2.C(Boolean.FALSE);

    /** Reactive read of the motion-reduction flag (FALSE=motion on, TRUE=reduce). */
    public static boolean isReduced() { return (Boolean) reducedState.getValue(); }

    /** Runtime mutator for the flag. */
    public static void setReduced(boolean reduced) {
        reducedState.setValue(reduced);
    }
}
