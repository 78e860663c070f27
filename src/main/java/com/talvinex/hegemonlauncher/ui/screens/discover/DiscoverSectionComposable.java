/*
 * Defers drawing a labelled section: mode 0 calls LabelSection and any other mode calls LabelRow,
 * each with the captured label, click callback and a mask derived from flags.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverSectionComposable implements Function2 {
    public final int mode;
    public final String label;
    public final Function1 onClick;
    public final int flags;

    public DiscoverSectionComposable(String label, Function1 onClick, int flags, int mode) {
        this.mode = mode;
        this.label = label;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int mode = this.mode;
        // The composer cast and the Integer unboxing run before the switch, so a wrong argument
        // type fails before either call is made.
        e0.q_2 composer = (e0.q_2) composerObj;
        ((Integer) changedObj).intValue();
        switch (mode) {
            case 0:
                {
                    // Bit 0 of flags is set before the value goes through e0.r_2.Q.
                    int changed = e0.r_2.Q(flags | 1);
                    DiscoverScreenKt.LabelSection(label, onClick, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    int changed = e0.r_2.Q(flags | 1);
                    DiscoverScreenKt.LabelRow(label, onClick, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
