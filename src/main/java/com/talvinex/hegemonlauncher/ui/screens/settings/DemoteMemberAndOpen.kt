/*
 * Demotes a member of the room named by the MemberActions screen, then reopens that room's detail.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomMember
import kotlinx.coroutines.Job

private suspend fun demoteMemberAndOpen(
    target: RoomsScreen,
    member: RoomMember,
    runtime: Lazy<P2pRuntime>,
    job: MutableState<Job?>,
    screen: MutableState<RoomsScreen>,
) {
    // Target must be MemberActions or the cast throws; an exception here also skips openDetail.
    runtime.value.demoteMember(
        hexToBytes((target as RoomsScreen.MemberActions).roomHex),
        member.userKey,
    )
    openDetail(job, screen, (target as RoomsScreen.MemberActions).roomHex)
}
