/*
 * Keeps an immutable snapshot of six monitoring figures: jobs monitored, active alerts, snapshot
 * count, average execution time, memory use and uptime. Value equality, hashing and toString cover
 * all six fields.
 */
package com.talvinex.hegemonlauncher.jobs;



public final class MonitorStats {
    public static final int $stable = 0;
    private final long averageExecutionTime;
    private final int activeAlerts;
    private final long memoryUsage;
    private final long monitoringUptime;
    private final int performanceSnapshots;
    private final int totalJobsMonitored;

    public MonitorStats() {
        this(0);
    }

    /**
     * Ignores its argument and zeroes every field; the no-argument constructor routes through
     * here.
     */
    public MonitorStats(int i) {
        this(0, 0, 0, 0L, 0L, 0L);
    }

    /**
     * Takes the three int counts first, then the three long values, which differs from the field
     * declaration order; there is no range check.
     */
    public MonitorStats(int totalJobsMonitored, int activeAlerts, int performanceSnapshots, long averageExecutionTime, long memoryUsage, long monitoringUptime) {
        this.totalJobsMonitored = totalJobsMonitored;
        this.activeAlerts = activeAlerts;
        this.performanceSnapshots = performanceSnapshots;
        this.averageExecutionTime = averageExecutionTime;
        this.memoryUsage = memoryUsage;
        this.monitoringUptime = monitoringUptime;
    }

    /**
     * Compares all six fields with ==, in constructor order, stopping at the first mismatch.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonitorStats)) {
            return false;
        }
        MonitorStats monitorStats = (MonitorStats) other;
        return this.totalJobsMonitored == monitorStats.totalJobsMonitored && this.activeAlerts == monitorStats.activeAlerts && this.performanceSnapshots == monitorStats.performanceSnapshots && this.averageExecutionTime == monitorStats.averageExecutionTime && this.memoryUsage == monitorStats.memoryUsage && this.monitoringUptime == monitorStats.monitoringUptime;
    }

    /**
     * Uses the same fields as equals, in reverse order; Objects.hash boxes each value, so equal
     * snapshots hash alike.
     */
    public final int hashCode() {
        return java.util.Objects.hash(this.monitoringUptime, this.memoryUsage, this.averageExecutionTime, this.performanceSnapshots, this.activeAlerts, this.totalJobsMonitored);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("MonitorStats(totalJobsMonitored=");
        builder.append(this.totalJobsMonitored);
        builder.append(", activeAlerts=");
        builder.append(this.activeAlerts);
        builder.append(", performanceSnapshots=");
        builder.append(this.performanceSnapshots);
        builder.append(", averageExecutionTime=");
        builder.append(this.averageExecutionTime);
        builder.append(", memoryUsage=");
        builder.append(this.memoryUsage);
        builder.append(", monitoringUptime=");
        // Prints the fields in constructor order as bare numbers, with no units attached.
        return builder.append(this.monitoringUptime).append(')').toString();
    }
}
