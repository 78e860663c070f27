/*
 * Immutable value holding an enabled flag, a dim delay and a hide delay in minutes, and a dimmed
 * level as a percent. Getters convert the minutes to milliseconds and the percent to a fraction.
 * coerced clamps the stored numbers into range, and the static copy rebuilds an instance from a
 * bitmask that says which values to keep. Static lists give the selectable choices for each
 * number.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import kotlin.ranges.RangesKt;

import java.util.List;


public final class SimpleIdleConfig {
    private final boolean enabled;
    private final int dimAfterMinutes;
    private final int hideAfterMinutes;
    private final int dimmedPercent;
    public static final Companion Companion = new Companion(0);
    public static final int $stable = 0;
    private static final List<Integer> DIMMED_CHOICES;
    private static final List<Integer> DIM_AFTER_CHOICES;
    private static final List<Integer> HIDE_AFTER_CHOICES;

    /**
     * Arguments arrive as dim delay, hide delay, percent, enabled, which is not the order toString
     * prints. No range check happens here, so callers that need bounded values go through coerced.
     */
    public SimpleIdleConfig(int dimAfterMinutes, int hideAfterMinutes, int dimmedPercent, boolean enabled) {
        this.enabled = enabled;
        this.dimAfterMinutes = dimAfterMinutes;
        this.hideAfterMinutes = hideAfterMinutes;
        this.dimmedPercent = dimmedPercent;
    }

    /**
     * The int is ignored. Every instance made here or by the no-argument constructor has both
     * delays at 5 minutes, 15 percent and enabled false.
     */
    public SimpleIdleConfig(int unused) {
        this(5, 5, 15, false);
    }

    public SimpleIdleConfig() {
        this(0);
    }

    static {
        // Every delay choice (1 to 60) lies inside the 1 to 120 range that coerced enforces, and
        // every percent choice (5 to 40) lies inside 0 to 100, so a value picked from these lists
        // passes coerced unchanged.
        Integer[] dimAfterChoices = new Integer[]{1, 2, 5, 10, 15, 30, 60};
        DIM_AFTER_CHOICES = kotlin.collections.CollectionsKt.listOf(dimAfterChoices);
        Integer[] hideAfterChoices = new Integer[]{1, 2, 5, 10, 15, 30, 60};
        HIDE_AFTER_CHOICES = kotlin.collections.CollectionsKt.listOf(hideAfterChoices);
        Integer[] dimmedChoices = new Integer[]{5, 10, 15, 25, 40};
        DIMMED_CHOICES = kotlin.collections.CollectionsKt.listOf(dimmedChoices);
    }

    public static final List<Integer> getDIMMED_CHOICES() {
        return DIMMED_CHOICES;
    }

    public static final List<Integer> getDIM_AFTER_CHOICES() {
        return DIM_AFTER_CHOICES;
    }

    public static final List<Integer> getHIDE_AFTER_CHOICES() {
        return HIDE_AFTER_CHOICES;
    }

    public final long getDimAfterMillis() {
        // Widening to long before multiplying keeps the product from overflowing int for large
        // minute counts. For example, 120 minutes gives 7,200,000 ms.
        return (long)this.dimAfterMinutes * 60000L;
    }

    public final long getHideAfterMillis() {
        return (long)this.hideAfterMinutes * 60000L;
    }

    public final float getDimmedFraction() {
        // The division is done in float, so 15 percent gives 0.15 rather than the 0 that integer
        // division would give.
        return (float)this.dimmedPercent / 100.0F;
    }

    /**
     * Mask 1 keeps enabled from this config. The three numbers come from coerceIn with bounds 1 to
     * 120 minutes for both delays and 0 to 100 for the percent.
     */
    public final SimpleIdleConfig coerced() {
        int dimAfter = this.dimAfterMinutes;
        int hideAfter = this.hideAfterMinutes;
        int dimmed = this.dimmedPercent;
        // For example, dim 0, hide 500 and percent -5 become 1, 120 and 0, and the false passed
        // for enabled is discarded by mask 1.
        return copy(this, false, RangesKt.coerceIn(dimAfter, 1, 120), RangesKt.coerceIn(hideAfter, 1, 120), RangesKt.coerceIn(dimmed, 0, 100), 1);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getDimAfterMinutes() {
        return this.dimAfterMinutes;
    }

    public final int getHideAfterMinutes() {
        return this.hideAfterMinutes;
    }

    public final int getDimmedPercent() {
        return this.dimmedPercent;
    }

    // Each set bit of mask keeps the matching value of config instead of the given one.
    public static SimpleIdleConfig copy(SimpleIdleConfig config, boolean enabled, int dimAfterMinutes, int hideAfterMinutes, int dimmedPercent, int mask) {
        // Bits 1, 2, 4 and 8 select enabled, dim delay, hide delay and percent in that order. Mask
        // 14 keeps all three numbers from config and takes the given enabled, and mask 15 returns
        // an equal copy.
        if ((mask & 1) != 0) {
            enabled = config.enabled;
        }

        if ((mask & 2) != 0) {
            dimAfterMinutes = config.dimAfterMinutes;
        }

        if ((mask & 4) != 0) {
            hideAfterMinutes = config.hideAfterMinutes;
        }

        if ((mask & 8) != 0) {
            dimmedPercent = config.dimmedPercent;
        }

        return new SimpleIdleConfig(dimAfterMinutes, hideAfterMinutes, dimmedPercent, enabled);
    }

    public String toString() {
        return new StringBuilder("SimpleIdleConfig(enabled=").append(this.enabled).append(", dimAfterMinutes=")
                .append(this.dimAfterMinutes).append(", hideAfterMinutes=").append(this.hideAfterMinutes)
                .append(", dimmedPercent=").append(this.dimmedPercent).append(')').toString();
    }

    public int hashCode() {
        // Fields are combined in the same order that equals compares them, so equal configs give
        // equal hashes.
        int result = Boolean.hashCode(this.enabled) * 31;
        result = (result + Integer.hashCode(this.dimAfterMinutes)) * 31;
        result = (result + Integer.hashCode(this.hideAfterMinutes)) * 31;
        return Integer.hashCode(this.dimmedPercent) + result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SimpleIdleConfig)) {
            return false;
        } else {
            SimpleIdleConfig config = (SimpleIdleConfig)other;
            if (this.enabled != config.enabled) {
                return false;
            } else if (this.dimAfterMinutes != config.dimAfterMinutes) {
                return false;
            } else if (this.hideAfterMinutes != config.hideAfterMinutes) {
                return false;
            } else {
                return this.dimmedPercent == config.dimmedPercent;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
