package com.talvinex.hegemonlauncher.jobs

    // Sorts job events by timestamp for ordered processing
    private class RegisterJobEventListenerComparator : Comparator<JobEvent> {
        override fun compare(o1: JobEvent, o2: JobEvent): Int {
            // Ascending timestamp, so older events are processed first.
            return compareValues(o1.timestamp, o2.timestamp)
        }
    }
