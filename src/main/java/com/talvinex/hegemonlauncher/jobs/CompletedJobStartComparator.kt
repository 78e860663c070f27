package com.talvinex.hegemonlauncher.jobs

/**
 * Compares jobs by their start time for sorting.
 *
 * Used to order completed jobs when old ones are cleaned up.
 */
internal class CompletedJobStartComparator : Comparator<Job> {
    /**
     * Ascending by startedAt, so the earliest-started job sorts first.
     */
    override fun compare(
        first: Job,
        second: Job,
    ): Int = compareValues(first.startedAt, second.startedAt)
}
