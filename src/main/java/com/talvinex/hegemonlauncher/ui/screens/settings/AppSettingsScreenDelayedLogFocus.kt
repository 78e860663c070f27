/*
 * Suspends 200 ms, then calls w_2.v with TVFocusManager.Companion, "tab_2" and 0L; cancelling the
 * caller during the wait skips the call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun delayedLogFocus() {
                delay(200)
                            w_2.v(TVFocusManager.Companion, "tab_2", 0L)
}
