/*
 * Orders notifications newest first by comparing b's timestamp before a's.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.HegemonNotification

class TimestampDescendingComparator : Comparator<HegemonNotification> {
    override fun compare(a: HegemonNotification, b: HegemonNotification): Int =
        compareValues(b.timestamp, a.timestamp)
}
