package com.talvinex.hegemonlauncher.ui.welcome;

import T9.d0_2;
import T9.w0_2;

/**
 * All state is static and INSTANCE carries none. The flag starts as Boolean.FALSE.
 */
public final class WelcomeGuard {
    public static final WelcomeGuard INSTANCE = new WelcomeGuard();

    /** Whether the welcome wizard is currently active. */
    private static final d0_2 activeFlow = T9.t_2.c(Boolean.FALSE);

    private WelcomeGuard() {}

    /**
     * The cast to Boolean holds because the flag starts as Boolean.FALSE and setActive only writes
     * boxed booleans.
     */
    public static boolean isActive() {
        return ((Boolean) ((w0_2) activeFlow).getValue()).booleanValue();
    }

    public static d0_2 getActiveFlow() {
        return activeFlow;
    }

    public static void setActive(boolean value) {
        ((w0_2) activeFlow).j(null, Boolean.valueOf(value));
    }
}
