package com.talvinex.hegemonlauncher.ui.components.verticalscroll;

/**
 * Helper for scrolling content within a fixed viewport.
 */
public final class FixedViewportScrollHelper {
    /**
     * Stateless singleton. The private constructor blocks any other instance.
     */
    public static final FixedViewportScrollHelper INSTANCE = new FixedViewportScrollHelper();

    private FixedViewportScrollHelper() {}
}
