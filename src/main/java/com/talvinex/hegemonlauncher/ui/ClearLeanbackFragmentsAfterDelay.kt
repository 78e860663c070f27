/*
 * Suspends the calling coroutine for 20 milliseconds, then returns.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay

internal suspend fun clearLeanbackFragmentsAfterDelay(fragmentsToRemove: List<Fragment>) {
    delay(20)
}
