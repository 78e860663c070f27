/*
 * Runs one of two reset steps on a state holder. Mode 0 sets a boolean state to false and launches
 * a coroutine in the scope passed as payload. Any other mode replaces the DiscoveryCriteria in
 * state with a copy carrying the payload as its sort option.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ResetFilterAction implements Function0 {
    public final int mode;
    public final Object payload;
    public final e0.c0_2 state;

    public ResetFilterAction(int mode, e0.c0_2 state, Object payload) {
        this.mode = mode;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        e0.c0_2 state = this.state;
        switch (this.mode) {
            case 0:
                {
                    // The state is set to false before the coroutine is launched, so the new value
                    // is already written when the launch happens.
                    state.setValue(Boolean.FALSE);
                    NewDiscoverScreenKt$NewDiscoverScreen$15$1$1 action = new NewDiscoverScreenKt$NewDiscoverScreen$15$1$1(2,
                            null);
                    Q9.C_2.D((CoroutineScope) payload, null, null, action, 3);
                    return unit;
                }
            default:
                {
                    int defaultIndex = FilterPanelOverlayKt.DEFAULT_INDEX;
                    // The current criteria are read from the same holder and passed to copy with
                    // the new sort option, so the write builds on the latest value. The other
                    // arguments are null or false, with 509 as the last.
                    state.setValue(DiscoveryCriteria.copy((DiscoveryCriteria) state.getValue(), null, (SortOption) payload, null, null,
                            null, null, null, null, false, 509));
                    return unit;
                }
        }
    }
}
