/*
 * Orders jobs by ascending startedAt; compareValues places a null startedAt first.
 */
package com.talvinex.hegemonlauncher.jobs

class SmartCacheCleanupComparator1 : Comparator<Job> {
            override fun compare(o1: Job, o2: Job): Int {
                return compareValues(o1.startedAt, o2.startedAt)
            }
        }
