/*
 * Builds the ordered focus tags for the rooms area from the current screen and room data,
 * registers them with TVFocusManager under areaId, and records the entry target used when focus
 * arrives from the sibling tab. Home lists one row per room, then create and join; Detail depends
 * on the viewer's membership and rights; every other screen gets an empty chain.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomRole
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomSummary
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Register the focus chain for the rooms area based on the current [RoomsScreen]. */
@Composable
internal fun UpdateFocusChain(
    rooms: List<RoomSummary>,
    detail: RoomState?,
    myUserKey: ByteArray?,
    areaId: String,
    screen: MutableState<RoomsScreen>,
) {
    // Keyed on the screen's class rather than the screen itself, so a change within the same
    // screen type reruns only if rooms, detail or myUserKey change.
    LaunchedEffect(screen.value::class, rooms, detail, myUserKey) {
        val chain =
            when (screen.value) {
                is RoomsScreen.Home ->
                    rooms.indices.map { "rooms_row_$it" } + listOf("rooms_create", "rooms_join")
                is RoomsScreen.Detail -> {
                    val d = detail
                    val uk = myUserKey
                    // If detail is not loaded, the key is unknown or the viewer is not a member,
                    // only the invite tag is offered.
                    if (d == null || uk == null || !d.isMember(uk)) listOf("rooms_invite")
                    else {
                        val ids = mutableListOf<String>()
                        val isPrivileged = d.hasAdminRights(uk)
                        val isCreator = d.getRole(uk) == RoomRole.CREATOR
                        if (isPrivileged) ids.add("rooms_invite")
                        // One tag per member by position, e.g. three members give rooms_member_0
                        // to rooms_member_2.
                        for (i in d.members.values.indices) ids.add("rooms_member_$i")
                        if (isPrivileged) {
                            ids.add("rooms_rename")
                        }
                        // The creator closes the room; a joiner leaves.
                        ids.add(if (isCreator) "rooms_close" else "rooms_leave")
                        ids.add("rooms_back")
                        ids.toList()
                    }
                }
                else -> emptyList()
            }

        TVFocusManager.getInstance().setFocusChain(areaId, chain)
        // The first focus of the current screen, for the bumper jump from the
        // sibling tab; other screens keep their current entry target.
        PanelEntryTargets.rooms =
            if (screen.value is RoomsScreen.Home) chain.firstOrNull() ?: "rooms_create"
            else if (screen.value is RoomsScreen.Detail) chain.firstOrNull() ?: "rooms_create"
            else PanelEntryTargets.rooms
    }
}
