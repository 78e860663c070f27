/*
 * Feeds each event to the listener in list order; a throwing call doesn't stop the rest.
 */
package com.talvinex.hegemonlauncher.jobs

fun dispatchSortedJobEvents(sortedEvents: List<JobEvent>, listener: (JobEvent) -> Unit) {
            for (event in sortedEvents) {
                try {
                    listener(event)
                } catch (e: Exception) {
                }
            }
        }
