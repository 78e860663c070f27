/*
 * Records the focus id the Friends panel is entered on, derived from the current FriendsScreen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState

private fun updatePanelEntry(screenState: MutableState<FriendsScreen>) {
    // screenState is read once, at call time; a later screen change needs another call.
    PanelEntryTargets.friends = friendsEntryTarget(screenState.value)
}

/** The row a Friends screen is entered on. */
internal fun friendsEntryTarget(screen: FriendsScreen): String =
    when (screen) {
        is FriendsScreen.Home -> "friends_name"
        is FriendsScreen.EditName -> "friends_name_input"
        is FriendsScreen.HostWaiting, is FriendsScreen.GuestWaiting -> "friends_cancel"
        is FriendsScreen.HostApproval -> "friends_approve"
        is FriendsScreen.Keypad -> "friends_key_0"
        is FriendsScreen.GuestConfirm -> "friends_confirm_yes"
        is FriendsScreen.Actions -> "friends_action_presence"
        is FriendsScreen.Message -> "friends_message_ok"
    }
