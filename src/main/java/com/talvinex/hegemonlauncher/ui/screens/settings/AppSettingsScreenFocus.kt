package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Keeps requesting focus on [id] for a while, giving up once focus has moved to some other target.
internal suspend fun focusWhenReady(id: String) {
    // Focus target before the wait; a later non-null tag differing from both this and id means
    // focus moved on.
    val startTag = TVFocusManager.getInstance().getCurrentFocusedId()
    delay(120)
    var movedOnce = false
    // 120 ms wait, then up to 25 checks 70 ms apart: about 1.87 s.
    repeat(25) {
        val current = TVFocusManager.getInstance().getCurrentFocusedId()
        if (current == id) {
            movedOnce = true
        } else if (current != null && current != startTag) {
            return
        } else if (!movedOnce || current == null) {
            TVFocusManager.getInstance().requestFocusNow(id)
        }
        delay(70)
    }
}
