/*
 * Joins a watch party from an overlay: it closes the secondary overlay, resets overlays, then asks
 * the activity to open the party with the stored match details plus the received party id, host
 * flag, peer id and port.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.ui.MainActivity

class PartyOverlayAction(
    val activity: MainActivity?,
    val matchId: String,
    val mode: String,
    val region: String,
    val source: String,
    val isPrivate: Boolean,
    val note: String,
) : (String, Boolean, Int?, Int?) -> Unit {
    override fun invoke(partyId: String, isHost: Boolean, localPeerId: Int?, serverPort: Int?) {
        OverlayController.clearSecondaryOverlay()
        OverlayController.resetOverlays()
        // With a null activity the overlays still close but no party opens; a null peer id or port
        // is passed as -1.
        if (activity != null) {
            activity.openWatchParty(
                matchId = matchId,
                mode = mode,
                partyId = partyId,
                isHost = isHost,
                region = region,
                source = source,
                isPrivate = isPrivate,
                localPeerId = localPeerId ?: -1,
                serverPort = serverPort ?: -1,
                note = note,
            )
        }
    }
}
