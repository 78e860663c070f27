package com.talvinex.hegemonlauncher.util

import android.content.pm.ActivityInfo

/**
 * Orders activities by descending [AccessibilityResolver.scoreComponent] of their class name,
 * so the highest-scoring entry comes first.
 */
class AccessibilityIntentComparator : Comparator<ActivityInfo> {
    override fun compare(a: ActivityInfo, b: ActivityInfo): Int {
        // b's score comes before a's, so higher scores sort earlier. Ties return 0, so a stable
        // sort keeps their existing order.
        return compareValues(
            AccessibilityResolver.scoreComponent(b.name),
            AccessibilityResolver.scoreComponent(a.name),
        )
    }
}
