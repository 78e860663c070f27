/*
 * Lists every state the devices settings screen can show as one sealed interface, so a when over
 * it must handle each case.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.pairing.GuestRequest

internal sealed interface DevicesScreen {
    data object Home : DevicesScreen

    data class Keypad(val pin: String = "") : DevicesScreen

    data class HostWaiting(val pin: String?) : DevicesScreen

    data class GuestWaiting(val sas: String?) : DevicesScreen

    /**
     * decide takes whether to share accounts and whether to approve. Because it is a data class
     * field, equals compares this callback by reference.
     */
    data class HostApproval(val request: GuestRequest, val decide: (shareAccounts: Boolean, approved: Boolean) -> Unit) : DevicesScreen

    data class Message(val text: String) : DevicesScreen

    data class ConfirmRevoke(val device: com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity) : DevicesScreen
}
