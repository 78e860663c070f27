package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState

/** The tab-local entry key onto the current [RoomsScreen]. `null` — Home and
 * Detail take their target from their focus chain, so it is left unchanged. */
private fun updatePanelRoomsTarget(screen: MutableState<RoomsScreen>) {
    // The when has no else branch, so a new RoomsScreen variant fails to compile here until it
    // gets a target. These targets match those in syncRoomsFocus.
    val target =
        when (val s = screen.value) {
            is RoomsScreen.Home -> null
            is RoomsScreen.Detail -> null
            is RoomsScreen.CreateName -> "rooms_create_name_input"
            is RoomsScreen.Rename -> "rooms_rename_name_input"
            is RoomsScreen.MemberActions -> "rooms_member_back"
            is RoomsScreen.ConfirmLeave -> "rooms_confirm_no"
            is RoomsScreen.HostWaiting, is RoomsScreen.GuestWaiting -> "rooms_cancel"
            is RoomsScreen.HostApproval -> "rooms_approve"
            is RoomsScreen.Keypad -> "rooms_key_0"
            is RoomsScreen.GuestConfirm -> "rooms_confirm_yes"
            is RoomsScreen.Message -> "rooms_message_ok"
        }
    // A null target leaves the entry key as it is, since UpdateFocusChain sets it for Home and
    // Detail.
    if (target != null) PanelEntryTargets.rooms = target
}
