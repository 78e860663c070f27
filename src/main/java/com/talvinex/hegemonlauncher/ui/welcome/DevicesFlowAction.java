/*
 * A no-argument callback that calls handleBack on the stored DevicesFlow. The 0 branch and the
 * default branch do the same thing, so every mode behaves identically.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DevicesFlowAction implements Function0 {
    public final int mode;
    public final DevicesFlow flow;

    public DevicesFlowAction(DevicesFlow d, int m) {
        this.mode = m;
        this.flow = d;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                flow.handleBack();
                return Unit.INSTANCE;
            }
            default: {
                flow.handleBack();
                return Unit.INSTANCE;
            }
        }
    }
}
