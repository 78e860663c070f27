/*
 * Callback object that asks OverlayController to dismiss the secondary overlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

private object WatchPartyDismissSecond : () -> Unit {
    override fun invoke() {
        OverlayController.dismissSecondaryOverlay()
    }
}
