/*
 * Sorts jobs earliest startedAt first; a null startedAt ranks lowest.
 */
package com.talvinex.hegemonlauncher.jobs

class SmartCacheCleanupComparator2 : Comparator<Job> {
        override fun compare(o1: Job, o2: Job): Int {
            return compareValues(o1.startedAt, o2.startedAt)
        }
    }
