/*
 * Puts the most-used apps first by passing b before a to compareValues, which reverses its
 * ascending order.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo

class AppUsageDescendingComparator : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int {
        return compareValues(b.usageCount, a.usageCount)
    }
}
