/*
 * Holds app-wide visibility for an overlay, plus a dismiss callback and the focus to restore. show
 * records the current focus and the callback, then makes the overlay visible. dismiss hides it,
 * runs the callback, restores the saved focus and then clears both.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

object TraktDebugOverlayState {
    /**
     * Compose state, so composables that read visible recompose when it changes.
     */
    private val _isVisible = mutableStateOf(false)

    val visible: Boolean
        get() = _isVisible.value

    private var _onDismissCallback: (() -> Unit)? = null
    private var _savedFocusId: String? = null

    // Remembers the currently focused element so it can be restored on dismiss.
    fun show(onDismiss: () -> Unit) {
        _savedFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
        _onDismissCallback = onDismiss
        _isVisible.value = true
        AppLogger.d("TraktDebugOverlayState", "show")
    }

    fun dismiss() {
        // A second dismiss is a no-op, so the callback runs at most once per show.
        if (!_isVisible.value) return
        _isVisible.value = false
        _onDismissCallback?.invoke()
        _savedFocusId?.let {
            AppLogger.d("TraktDebugOverlayState", "restore focus $it")
            TVFocusManager.getInstance().requestFocus(0L, it)
        }
        // Cleared so that a later show starts without stale focus or callback.
        _savedFocusId = null
        _onDismissCallback = null
    }
}
