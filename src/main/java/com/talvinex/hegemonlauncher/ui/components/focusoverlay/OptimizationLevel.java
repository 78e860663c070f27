package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

import G6.G2_2;

import u9.a_2;

/**
 * 优化级别
 */
public enum OptimizationLevel {
    /**
     * Declaration order sets the ordinals that the optimizer's switch tables index.
     */
    QUALITY,
    NORMAL,
    PERFORMANCE;

    private static final a_2 $ENTRIES = G2_2.a(values());
}
