/*
 * Singleton with one static flag recording whether integration has happened. The flag starts
 * false, and no code here sets it.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

/**
 * 统一化焦点覆盖系统集成
 */
public final class FocusOverlayUnifiedIntegration {
    public static final int $stable = 8;
    public static final FocusOverlayUnifiedIntegration INSTANCE = new FocusOverlayUnifiedIntegration();
    private static boolean isIntegrated;

    private FocusOverlayUnifiedIntegration() {
    }
}
