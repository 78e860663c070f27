/*
 * Zero-argument callback that dismisses the secondary overlay through OverlayController.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

private object WatchPartyDismissFirst : () -> Unit {
    override fun invoke() {
        OverlayController.dismissSecondaryOverlay()
    }
}
