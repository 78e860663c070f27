package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

import G6.G2_2;

import u9.a_2;

/**
 * 性能影响程度枚举
 */
public enum PerformanceImpact {
    /**
     * Declaration order sets the ordinals that the optimizer's switch tables index.
     */
    LOW,
    MEDIUM,
    HIGH;

    private static final a_2 $ENTRIES = G2_2.a(values());
}
