/*
 * Saves the typed name as either the user's own profile name or a friend's name, then returns the
 * Friends screen to Home.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.Job

private suspend fun submitName(
    screen: FriendsScreen,
    runtime: P2pRuntime,
    textState: MutableState<String>,
    jobState: MutableState<Job?>,
    screenState: MutableState<FriendsScreen>,
) {
    // Precondition: screen must be EditName; any other subtype throws ClassCastException here.
    val edit = screen as FriendsScreen.EditName
    // A null forFriend means the user is editing their own name.
    if (edit.forFriend == null) {
        runtime.setProfileName(textState.value)
    } else {
        runtime.renameFriend(edit.forFriend.userKeyHex.hexToBytes(), textState.value)
    }
    resetToHome(jobState, screenState)
}
