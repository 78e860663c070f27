/*
 * Stateless singleton reached through INSTANCE; the private constructor prevents any other
 * instance.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

/**
 * 焦点覆盖系统调试工具
 */
public final class FocusOverlayDebugUtils {
    public static final int $stable = 0;
    public static final FocusOverlayDebugUtils INSTANCE = new FocusOverlayDebugUtils();

    private FocusOverlayDebugUtils() {
    }
}
