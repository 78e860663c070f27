/*
 * Value object bundling total and running job counts, whether focus overlay animations are active,
 * how many there are, and an overall PerformanceImpact. Equality and hashing compare the fields
 * one by one.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

/**
 * 综合性能统计信息
 */
public final class FocusOverlayPerformanceStats {
    public static final int $stable = 0;
    private int focusOverlayAnimationCount;
    private boolean focusOverlayAnimationsActive;
    private int runningJobsInSystem;
    /**
     * hashCode calls hashCode on this field directly, so the field must be non-null before the
     * object is hashed.
     */
    private PerformanceImpact systemPerformanceImpact;
    private int totalJobsInSystem;

    @Override
    public final int hashCode() {
        // Hashes the fields in the same order equals compares them: total jobs, running jobs,
        // active flag, animation count, then impact. Objects that are equal therefore always get
        // the same hash.
        return (((((((Integer.hashCode(this.totalJobsInSystem) * 31) + Integer.hashCode(this.runningJobsInSystem)) * 31) + Boolean.hashCode(this.focusOverlayAnimationsActive)) * 31) + Integer.hashCode(this.focusOverlayAnimationCount)) * 31) + this.systemPerformanceImpact.hashCode();
    }

    @Override
    public final String toString() {
        return "FocusOverlayPerformanceStats(totalJobsInSystem=" + this.totalJobsInSystem + ", runningJobsInSystem=" + this.runningJobsInSystem + ", focusOverlayAnimationsActive=" + this.focusOverlayAnimationsActive + ", focusOverlayAnimationCount=" + this.focusOverlayAnimationCount + ", systemPerformanceImpact=" + this.systemPerformanceImpact + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FocusOverlayPerformanceStats)) {
            return false;
        }
        FocusOverlayPerformanceStats other = (FocusOverlayPerformanceStats) o;
        if (this.totalJobsInSystem != other.totalJobsInSystem) {
            return false;
        }
        if (this.runningJobsInSystem != other.runningJobsInSystem) {
            return false;
        }
        if (this.focusOverlayAnimationsActive != other.focusOverlayAnimationsActive) {
            return false;
        }
        if (this.focusOverlayAnimationCount != other.focusOverlayAnimationCount) {
            return false;
        }
        // Enum constants are single instances, so comparing the impact by identity is enough.
        return this.systemPerformanceImpact == other.systemPerformanceImpact;
    }
}
