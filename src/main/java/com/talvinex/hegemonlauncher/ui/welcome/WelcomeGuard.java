/*
 * Keeps one static flag in a MutableStateFlow that starts as false. isActive reads the current
 * value and setActive writes it. getActiveFlow exposes the flow itself so observers can collect
 * changes; anyone holding it can also set the value directly.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class WelcomeGuard {
    public static final WelcomeGuard INSTANCE = new WelcomeGuard();

    /** Whether the welcome wizard is currently active. */
    private static final MutableStateFlow<Boolean> activeFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    private WelcomeGuard() {}

    public static boolean isActive() {
        return activeFlow.getValue().booleanValue();
    }

    public static MutableStateFlow<Boolean> getActiveFlow() {
        return activeFlow;
    }

    public static void setActive(boolean value) {
        activeFlow.setValue(Boolean.valueOf(value));
    }
}
