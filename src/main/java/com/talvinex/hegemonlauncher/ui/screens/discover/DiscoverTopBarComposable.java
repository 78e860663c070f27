/*
 * Defers drawing an option line: mode 0 calls OptionHeader and any other mode OptionRow, each with
 * the captured text, enabled flag, click callback, label and p9.e_2 state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DiscoverTopBarComposable implements Function2 {
    public final int mode;
    public final String text;
    public final boolean enabled;
    public final Function0 onClick;
    public final String label;
    public final p9.e_2 state;

    /**
     * The sixth argument is not stored.
     */
    public DiscoverTopBarComposable(String text, boolean enabled, Function0 onClick, String label, p9.e_2 state, int unused, int mode) {
        this.mode = mode;
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.mode) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    // No caller flags are kept, so the mask is always e0.r_2.Q(1); the change
                    // argument above is dereferenced only so that a null fails.
                    int changed = e0.r_2.Q(1);
                    p9.e_2 state = this.state;
                    DiscoverScreenKt.OptionHeader(text, enabled, onClick, label, state, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(1);
                    p9.e_2 state = this.state;
                    DiscoverScreenKt.OptionRow(text, enabled, onClick, label, state, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
