package com.talvinex.hegemonlauncher.ui

import androidx.fragment.app.Fragment
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * After a short delay, checks whether [fragment] is attached with a view and logs the result.
 */
suspend fun MainActivity.logFragmentReadiness(fragment: Fragment) {
    delay(50)
    // A fragment that is being removed or has no view counts as not ready, even while still added.
    if (fragment.isAdded && !fragment.isRemoving && fragment.view != null) {
        AppLogger.d(logTag, "Fragment ready: ${fragment.javaClass.simpleName}")
    } else {
        AppLogger.w(logTag, "Fragment not ready: ${fragment.javaClass.simpleName}")
        AppLogger.w(logTag, "isRemoving=${fragment.isRemoving}")
    }
}
