package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomSummary
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Data refresh + focus when opening a room section. */
private suspend fun syncRoomsFocus(
    scope: CoroutineScope,
    rooms: List<RoomSummary>,
    firstShow: BooleanArray,
    screen: MutableState<RoomsScreen>,
    syncEnabled: Boolean,
    runtime: Lazy<P2pRuntime>,
    detailFallback: MutableState<String?>,
) {
    // Only the first show waits 400 ms before refreshing; later calls refresh at once.
    if (firstShow[0]) delay(400)
    // Home refreshes with no room, Detail and MemberActions refresh their own room, and every
    // other screen skips the refresh.
    when (val s = screen.value) {
        is RoomsScreen.Home -> refresh(scope, syncEnabled, runtime, detailFallback, null)
        is RoomsScreen.Detail -> refresh(scope, syncEnabled, runtime, detailFallback, s.roomHex)
        is RoomsScreen.MemberActions -> run {
            refresh(scope, syncEnabled, runtime, detailFallback, s.roomHex)
        }
        else -> {}
    }
    // On the first entry onto Home, skip the focus jump; any other first
    // screen gets focused right away.
    if (firstShow[0]) {
        // Cleared before the Home check, so later calls on Home do move focus.
        firstShow[0] = false
        if (screen.value is RoomsScreen.Home) return
    }
    // Let the newly composed screen settle, then focus its primary control.
    delay(150)
    // The screen is read again after the delays, so the target follows whatever screen is current
    // by then.
    val target =
        when (val s = screen.value) {
            is RoomsScreen.Home -> if (rooms.isNotEmpty()) "rooms_row_0" else "rooms_create"
            is RoomsScreen.Detail -> "rooms_invite"
            // Both waiting screens focus "Cancel"; HostApproval focuses
            // "Approve", without automatic confirmation.
            is RoomsScreen.HostWaiting, is RoomsScreen.GuestWaiting -> "rooms_cancel"
            is RoomsScreen.HostApproval -> "rooms_approve"
            // CreateName — focus on the name field.
            is RoomsScreen.CreateName -> "rooms_create_name_input"
            is RoomsScreen.Rename -> "rooms_rename_name_input"
            // MemberActions — focus on "Back".
            is RoomsScreen.MemberActions -> "rooms_member_back"
            // ConfirmLeave — focus on the default and safe action: stay.
            is RoomsScreen.ConfirmLeave -> "rooms_confirm_no"
            // Message — focus on "OK".
            is RoomsScreen.Message -> "rooms_message_ok"
            is RoomsScreen.Keypad -> "rooms_key_0"
            // GuestConfirm — focus on the confirming action.
            is RoomsScreen.GuestConfirm -> "rooms_confirm_yes"
        }
    TVFocusManager.focusViewByTagId(target, 0L)
}
