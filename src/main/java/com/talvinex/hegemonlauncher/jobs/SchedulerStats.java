/*
 * Keeps an immutable snapshot of scheduler counts: total, recurring, conditional and pending jobs,
 * plus the next execution time. Equality, hashing and toString cover all five fields, and only the
 * total has a getter.
 */
package com.talvinex.hegemonlauncher.jobs;



public final class SchedulerStats {
    public static final int $stable = 0;
    private final int conditionalJobs;
    private final long nextExecutionTime;
    private final int pendingExecutions;
    private final int recurringJobs;
    private final int totalScheduledJobs;

    public SchedulerStats() {
        this(0);
    }

    /**
     * Ignores its argument. The counts start at 0 but nextExecutionTime starts at -1, so a default
     * snapshot is not equal to one built with five zeros.
     */
    public SchedulerStats(int i) {
        this(0, 0, 0, 0, -1L);
    }

    /**
     * Stores the arguments as given, with no range or consistency checks, for example between
     * pendingExecutions and nextExecutionTime.
     */
    public SchedulerStats(int totalScheduledJobs, int recurringJobs, int conditionalJobs, int pendingExecutions, long nextExecutionTime) {
        this.totalScheduledJobs = totalScheduledJobs;
        this.recurringJobs = recurringJobs;
        this.conditionalJobs = conditionalJobs;
        this.pendingExecutions = pendingExecutions;
        this.nextExecutionTime = nextExecutionTime;
    }

    /**
     * Compares all five fields with ==, so the default -1 next time counts like any other value.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SchedulerStats)) {
            return false;
        }
        SchedulerStats schedulerStats = (SchedulerStats) other;
        return this.totalScheduledJobs == schedulerStats.totalScheduledJobs && this.recurringJobs == schedulerStats.recurringJobs && this.conditionalJobs == schedulerStats.conditionalJobs && this.pendingExecutions == schedulerStats.pendingExecutions && this.nextExecutionTime == schedulerStats.nextExecutionTime;
    }

    public final int getTotalScheduledJobs() {
        return this.totalScheduledJobs;
    }

    /**
     * Hashes the fields in reverse constructor order; because these are the fields equals checks,
     * equal snapshots hash alike.
     */
    public final int hashCode() {
        return java.util.Objects.hash(this.nextExecutionTime, this.pendingExecutions, this.conditionalJobs, this.recurringJobs, this.totalScheduledJobs);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("SchedulerStats(totalScheduledJobs=");
        builder.append(this.totalScheduledJobs);
        builder.append(", recurringJobs=");
        builder.append(this.recurringJobs);
        builder.append(", conditionalJobs=");
        builder.append(this.conditionalJobs);
        builder.append(", pendingExecutions=");
        builder.append(this.pendingExecutions);
        builder.append(", nextExecutionTime=");
        return builder.append(this.nextExecutionTime).append(')').toString();
    }
}
