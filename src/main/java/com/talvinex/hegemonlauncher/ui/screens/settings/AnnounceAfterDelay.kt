/*
 * Announces a Friends screen's default focus target to TVFocusManager after a short pause, and
 * also starts a refresh coroutine whenever the screen is Home.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun announceAfterDelay(
    firstShow: BooleanArray,
    screenState: MutableState<FriendsScreen>,
    scope: CoroutineScope,
    syncEnabled: Boolean,
    runtime: P2pRuntime?,
    myNameState: MutableState<String>,
) {
    // The refresh is launched in its own coroutine, so the announcement below never waits for it.
    if (screenState.value is FriendsScreen.Home) scope.launch { refresh(syncEnabled, runtime, myNameState) }
    // firstShow is a one-element array used as a mutable flag the caller keeps; it is cleared on
    // the first call whatever the screen.
    if (firstShow[0]) {
        firstShow[0] = false
        // On the very first show of Home, nothing is announced here.
        if (screenState.value is FriendsScreen.Home) return
    }
    // screenState is read after the pause, so the target matches whatever screen is current 150 ms
    // later.
    delay(150)
    // This mirrors friendsEntryTarget, so a new FriendsScreen subtype needs a branch in both.
    val target = when (screenState.value) {
        is FriendsScreen.Home -> "friends_name"
        is FriendsScreen.EditName -> "friends_name_input"
        is FriendsScreen.HostWaiting, is FriendsScreen.GuestWaiting -> "friends_cancel"
        is FriendsScreen.HostApproval -> "friends_approve"
        is FriendsScreen.Keypad -> "friends_key_0"
        is FriendsScreen.GuestConfirm -> "friends_confirm_yes"
        is FriendsScreen.Actions -> "friends_action_presence"
        is FriendsScreen.Message -> "friends_message_ok"
    }
    TVFocusManager.getInstance().announce(target, 0L)
}
