/*
 * Keeps an immutable snapshot of job counters. Lifetime totals cover enqueued, completed and
 * failed jobs, and current counts cover running, paused, queued and in-memory completed jobs. The
 * only derived value is the success rate, computed from the completed and failed totals. Equality,
 * hashing and toString cover all seven counters.
 */
package com.talvinex.hegemonlauncher.jobs;



public final class JobStats {
    public static final int $stable = 0;
    private final int completedJobsInMemory;
    private final int currentlyPaused;
    private final int currentlyRunning;
    private final int queueSize;
    private final int totalCompleted;
    private final int totalEnqueued;
    private final int totalFailed;

    public JobStats() {
        this(0);
    }

    /**
     * Ignores its argument and builds an all-zero snapshot, the same one the no-argument
     * constructor yields.
     */
    public JobStats(int i) {
        this(0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Takes the counters in the same order toString prints them; there is no range check, so
     * negative counts are stored as given.
     */
    public JobStats(int totalEnqueued, int totalCompleted, int totalFailed, int currentlyRunning, int currentlyPaused, int queueSize, int completedJobsInMemory) {
        this.totalEnqueued = totalEnqueued;
        this.totalCompleted = totalCompleted;
        this.totalFailed = totalFailed;
        this.currentlyRunning = currentlyRunning;
        this.currentlyPaused = currentlyPaused;
        this.queueSize = queueSize;
        this.completedJobsInMemory = completedJobsInMemory;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobStats)) {
            return false;
        }
        JobStats jobStats = (JobStats) other;
        return this.totalEnqueued == jobStats.totalEnqueued && this.totalCompleted == jobStats.totalCompleted && this.totalFailed == jobStats.totalFailed && this.currentlyRunning == jobStats.currentlyRunning && this.currentlyPaused == jobStats.currentlyPaused && this.queueSize == jobStats.queueSize && this.completedJobsInMemory == jobStats.completedJobsInMemory;
    }

    public final int getCurrentlyRunning() {
        return this.currentlyRunning;
    }

    public final int getQueueSize() {
        return this.queueSize;
    }

    /**
     * Rates only finished jobs: totalEnqueued and the running, paused and queued counts play no
     * part. Example: 8 completed and 2 failed give 8 / 10 = 0.8f.
     */
    public final float getSuccessRate() {
        int completed = this.totalCompleted;
        int failed = this.totalFailed;
        // Guards the division, because with no finished jobs 0/0 would give NaN, so 0.0f is
        // returned instead. If completed plus failed overflows int to a negative sum, this branch
        // is skipped too and 0.0f comes back.
        if (completed + failed > 0) {
            return (float) completed / (completed + failed);
        }
        return 0.0f;
    }

    public final int getTotalCompleted() {
        return this.totalCompleted;
    }

    public final int getTotalEnqueued() {
        return this.totalEnqueued;
    }

    public final int getTotalFailed() {
        return this.totalFailed;
    }

    /**
     * Hashes the same seven fields that equals compares, in reverse order, so equal snapshots
     * always share a hash.
     */
    public final int hashCode() {
        return java.util.Objects.hash(this.completedJobsInMemory, this.queueSize, this.currentlyPaused, this.currentlyRunning, this.totalFailed, this.totalCompleted, this.totalEnqueued);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("JobStats(totalEnqueued=");
        builder.append(this.totalEnqueued);
        builder.append(", totalCompleted=");
        builder.append(this.totalCompleted);
        builder.append(", totalFailed=");
        builder.append(this.totalFailed);
        builder.append(", currentlyRunning=");
        builder.append(this.currentlyRunning);
        builder.append(", currentlyPaused=");
        builder.append(this.currentlyPaused);
        builder.append(", queueSize=");
        builder.append(this.queueSize);
        builder.append(", completedJobsInMemory=");
        return builder.append(this.completedJobsInMemory).append(')').toString();
    }
}
