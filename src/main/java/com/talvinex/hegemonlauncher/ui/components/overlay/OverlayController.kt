/*
 * Holds global overlay state as StateFlows: each setter writes a private MutableStateFlow, and
 * observers read its read-only view. A primary entry (current) and a secondary entry are kept
 * apart. Closing is a request followed by a clear: requestCloseCurrent, requestHostDismiss and
 * dismissSecondaryOverlay only raise signals for observers, while resetOverlays and
 * clearSecondaryOverlay drop the entries afterward. StateFlow skips a value equal to the one it
 * holds, so writing the same id or flag twice emits nothing new.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object OverlayController {
    private val _current: MutableStateFlow<OverlayEntry?> = MutableStateFlow(null)

    private val _secondaryOverlay: MutableStateFlow<OverlayEntry?> = MutableStateFlow(null)

    private val _requestSecondaryDismiss: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _closeRequest: MutableStateFlow<Any?> = MutableStateFlow(null)

    private val closeRequest: StateFlow<Any?> = _closeRequest.asStateFlow()

    private val _pendingRequest: MutableStateFlow<Pair<String, String?>> = MutableStateFlow(Pair("", null))

    public val pendingRequest: StateFlow<Pair<String, String?>> = _pendingRequest.asStateFlow()

    private val _overlayAtRest: MutableStateFlow<Boolean> = MutableStateFlow(false)

    public val overlayAtRest: StateFlow<Boolean> = _overlayAtRest.asStateFlow()

    private val _overlayShouldClose: MutableStateFlow<String?> = MutableStateFlow(null)

    public val overlayShouldClose: StateFlow<String?> = _overlayShouldClose.asStateFlow()

    private val _requestHostDismiss: MutableStateFlow<String?> = MutableStateFlow(null)

    public val requestHostDismiss: StateFlow<String?> = _requestHostDismiss.asStateFlow()

    public val current: StateFlow<OverlayEntry?> = _current.asStateFlow()

    public val secondaryOverlay: StateFlow<OverlayEntry?> = _secondaryOverlay.asStateFlow()

    public val requestSecondaryDismiss: StateFlow<Boolean> = _requestSecondaryDismiss.asStateFlow()

    /** Secondary dismiss flag as read by the list overlays. */
    public val dismissRequested: StateFlow<Boolean> get() = requestSecondaryDismiss

    @JvmStatic
    public fun requestCloseCurrent() {
        val entry = _current.value
        // With no primary overlay shown, this writes null.
        val safeOverlayId = entry?.elementId
        (_overlayShouldClose).value = safeOverlayId
    }

    public fun clearPendingRequest() {
        (_pendingRequest).value = Pair("", null)
    }

    /**
     * Leaves the secondary overlay and the pending request as they are.
     */
    public fun resetOverlays() {
        (_current).value = null
        (_closeRequest).value = null
        (_overlayAtRest).value = false
        (_overlayShouldClose).value = null
        (_requestHostDismiss).value = null
    }

    /**
     * Also lowers the dismiss flag, so the next secondary overlay starts undismissed.
     */
    public fun clearSecondaryOverlay() {
        (_secondaryOverlay).value = null
        (_requestSecondaryDismiss).value = false
    }

    public fun dismissSecondaryOverlay() {
        (_requestSecondaryDismiss).value = true
    }

    public fun markOverlayAtRest() {
        (_overlayAtRest).value = true
    }

    public fun requestHostDismiss(elementId: String) {
        (_requestHostDismiss).value = elementId
    }

    /**
     * Queuing the same id and payload again gives an equal Pair, so observers see no new emission
     * until clearPendingRequest resets it.
     */
    public fun queuePendingRequest(elementId: String, payload: String?) {
        (_pendingRequest).value = Pair(elementId, payload)
    }

    /**
     * A new entry starts not at rest; overlayAtRest turns true only when markOverlayAtRest is
     * called later.
     */
    public fun showOverlay(elementId: String, content: @Composable () -> Unit) {
        val entry = OverlayEntry(elementId, content)
        (_current).value = entry
        (_overlayAtRest).value = false
    }

    public fun show(elementId: String, content: @Composable () -> Unit) = showOverlay(elementId, content)

    /** Stacks an overlay beside the primary one. */
    public fun push(elementId: String, content: @Composable () -> Unit) = showSecondaryOverlay(elementId, content)

    /** Starts the host's fly-back for [elementId]; the host removes the entry when it ends. */
    public fun close(elementId: String) = requestHostDismiss(elementId)

    /** Removes the primary overlay once its dismiss animation has run. */
    public fun dismiss() = resetOverlays()

    /**
     * Clearing the dismiss flag keeps a request left over from a previous secondary overlay from
     * closing the new one.
     */
    @JvmStatic
    public fun showSecondaryOverlay(elementId: String, content: @Composable () -> Unit) {
        (_secondaryOverlay).value = OverlayEntry(elementId, content)
        (_requestSecondaryDismiss).value = false
    }
}
