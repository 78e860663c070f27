/*
 * Waits 4.5 seconds only without content, then calls markHomeReady when the context is
 * MainActivity.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.content.Context
import com.talvinex.hegemonlauncher.ui.MainActivity
import kotlinx.coroutines.delay

internal suspend fun markHomeReadyAfterDelay(hasContent: Boolean, context: Context) {
    if (!hasContent) delay(4500)
    (context as? MainActivity)?.markHomeReady()
}
