/*
 * Holds one compile-time constant, SHOW_VIEWPORT_BORDER, set to true, inside a singleton whose
 * constructor is private.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public final class ViewportConfig {
    public static final int $stable = 0;

    public static final boolean SHOW_VIEWPORT_BORDER = true;

    public static final ViewportConfig INSTANCE = new ViewportConfig();

    private ViewportConfig() {
    }
}
