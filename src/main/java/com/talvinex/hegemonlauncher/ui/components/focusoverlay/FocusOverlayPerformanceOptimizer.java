/*
 * Singleton holding the current optimization level, which starts at NORMAL. It also holds lookup
 * tables that map PerformanceImpact and OptimizationLevel constants to switch case numbers.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

/**
 * 焦点覆盖系统性能优化器
 */
public final class FocusOverlayPerformanceOptimizer {
    public static final int $stable = 8;
    public static final FocusOverlayPerformanceOptimizer INSTANCE = new FocusOverlayPerformanceOptimizer();
    /**
     * Static, so one level is shared by every user of the class.
     */
    private static OptimizationLevel currentOptimizationLevel = OptimizationLevel.NORMAL;

    private FocusOverlayPerformanceOptimizer() {
    }

    /**
     * Each array is indexed by enum ordinal and holds a 1-based case number, and any slot left
     * unassigned stays 0. For example, MEDIUM has ordinal 1, so $EnumSwitchMapping$0[1] is 2.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;
        public static final int[] $EnumSwitchMapping$1;

        static {
            int[] impactMapping = new int[PerformanceImpact.values().length];
            // Each assignment has its own try block, so a constant missing at run time leaves only
            // its own slot at 0 and the rest of the table is still filled.
            try {
                impactMapping[PerformanceImpact.LOW.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                impactMapping[PerformanceImpact.MEDIUM.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                impactMapping[PerformanceImpact.HIGH.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = impactMapping;
            int[] levelMapping = new int[OptimizationLevel.values().length];
            try {
                levelMapping[OptimizationLevel.QUALITY.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                levelMapping[OptimizationLevel.NORMAL.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                levelMapping[OptimizationLevel.PERFORMANCE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$1 = levelMapping;
        }
    }
}
