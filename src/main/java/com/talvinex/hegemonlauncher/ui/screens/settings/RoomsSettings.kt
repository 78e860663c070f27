/*
 * Draws the Rooms settings sheet: it lists the rooms this device belongs to, creates rooms, joins
 * one with a PIN, runs invites, manages members, and renames, leaves or closes a room. One
 * `screen` state picks which sheet is drawn. Each row either swaps that state or launches a
 * coroutine on the P2P runtime that sets the next screen when it finishes. Room data comes from
 * the runtime's social-state flow, with a one-room read as a fallback. Invite and join flows pause
 * on a CompletableDeferred until the user answers the approval or confirmation sheet. Effects
 * keyed on the screen type move focus, refresh rooms missing from the list, and leave member
 * sheets whose member is gone.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.node.SocialState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomMember
import com.talvinex.hegemonlauncher.p2p.rooms.RoomGuestResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomHostResult
import kotlinx.coroutines.CompletableDeferred
import com.talvinex.hegemonlauncher.p2p.rooms.RoomRole
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Used only once, before the first check for an open room that is missing from the list. Later
 * screen-type changes check at once.
 */
private const val SCAN_DELAY_MS = 400L

/**
 * Focus area tag passed to every row on this sheet and to the focus chain, so Up/Down stay among
 * these controls.
 */
private const val ROOMS_AREA = "app_settings_rooms_area"

@Composable
fun RoomsSettings(menuIndex: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Delegates to a Lazy, so getOrCreate runs on first access only. With sync off, no path
    // reaches `runtime`: the flow is a local stub, refresh returns first, and no action rows are
    // drawn.
    val runtime: P2pRuntime by remember { lazy { P2pRuntime.getOrCreate(context) } }
    // With sync off there is no social plane to read; the sheet only explains that.
    val syncEnabled = remember { P2pBootstrap.isSyncEnabled(context) }
    // Single source of which sheet is shown. Screens carry their own data, such as the room hex,
    // PIN, SAS or a decide callback.
    var screen by remember { mutableStateOf<RoomsScreen>(RoomsScreen.Home) }
    // Remembered once, like syncEnabled. With sync off, an empty MutableStateFlow stands in so
    // collectAsState below still has a flow to read.
    val socialFlow: StateFlow<SocialState> = remember {
        if (syncEnabled) runtime.socialSnapshot().state else MutableStateFlow(SocialState.empty)
    }
    // Each new SocialState recomposes the sheet, so room list, membership and roles update while a
    // screen is open.
    val social by socialFlow.collectAsState()
    // Entries carry `stateHex`, `state` and `myRole`. The hex string is how screens refer to a
    // room.
    val rooms = social.rooms
    // May be null. Detail then shows the gone text, and the admin and creator checks in
    // MemberActions come out false.
    val myKey = social.myUserKey

    // Last state read for the open room, used while the list does not carry it.
    var detailRoom by remember { mutableStateOf<RoomState?>(null) }

    // Only Detail and MemberActions show a specific room. Every other screen leaves `state` null.
    val openRoomHex = when (val current = screen) {
        is RoomsScreen.Detail -> current.roomHex
        is RoomsScreen.MemberActions -> current.roomHex
        else -> null
    }
    // Look the open room up live in the list so membership and roles stay fresh.
    val state: RoomState? = if (openRoomHex != null) {
        // The live list wins. The fallback is used only when detailRoom belongs to the same room.
        // Example: detailRoom holds room A while room B is open and absent from the list, so state
        // is null and Detail shows the gone text.
        rooms.firstOrNull { it.stateHex == openRoomHex }?.state
            ?: detailRoom?.takeIf { it.roomId.toHex() == openRoomHex }
    } else {
        // With no room open, the member-sheet check below has no state to test.
        null
    }

    // Clearing this reference in openDetail or goHome does not cancel the job. Only the host and
    // guest waiting cancel rows call cancel().
    var activeJob by remember { mutableStateOf<Job?>(null) }

    // stringResource is composable and cannot be called inside the coroutines below, so the texts
    // are read during composition and captured by those lambdas.
    val added = stringResource(R.string.rooms_result_added)
    val joined = stringResource(R.string.rooms_result_joined)
    val denied = stringResource(R.string.friends_result_denied)
    val declined = stringResource(R.string.rooms_result_declined)
    val notAllowed = stringResource(R.string.rooms_result_not_allowed)
    val wrongPin = stringResource(R.string.friends_result_wrong_pin)
    val expired = stringResource(R.string.friends_result_expired)
    val tooMany = stringResource(R.string.friends_result_too_many)
    val failedResult = stringResource(R.string.friends_result_failed)
    val limitText = stringResource(R.string.rooms_limit)
    // Example: menuIndex 3 gives "app_settings_menu_item_3". It is passed unchanged to every row
    // and input.
    val keyPrefix = "app_settings_menu_item_" + menuIndex

    // Goes back to a room's detail sheet. Used after member actions, rename, cancel rows and room
    // creation.
    fun openDetail(roomHex: String) {
        activeJob = null
        screen = RoomsScreen.Detail(roomHex)
    }

    // Returns to the room list. Used by cancel, done and after leaving or closing a room.
    fun goHome() {
        activeJob = null
        screen = RoomsScreen.Home
    }

    /** Re-reads the state of one room from the runtime. */
    fun refresh(roomHex: String) {
        // Runs off the composition. The result lands in detailRoom, which the `state` lookup above
        // uses when the list has no entry for the room.
        scope.launch {
            if (!syncEnabled) return@launch
            // Overwrites any earlier fallback. The `state` lookup then ignores it unless its
            // roomId hex matches the room shown.
            detailRoom = runtime.roomState(hexToBytes(roomHex))
        }
    }

    // Restarts on every change of screen, list, room state or own key, so a removal from any
    // source is seen.
    LaunchedEffect(screen, rooms, state, myKey) {
        // A member sheet whose member has left falls back to the room detail.
        val current = screen
        // Members are compared by key content, not reference, because userKey is a ByteArray. A
        // null state skips the check, so the sheet stays until the room can be read.
        if (current is RoomsScreen.MemberActions && state != null &&
            state.members.values.none { it.userKey.contentEquals(current.member.userKey) }
        ) {
            // Keeps the same room open. The Detail branch then shows the current member list or
            // the gone text.
            screen = RoomsScreen.Detail(current.roomHex)
        }
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // A one-element array is mutable without causing recomposition. It survives effect restarts
    // because it is remembered.
    val firstRun = remember { booleanArrayOf(true) }
    // Keyed on the screen type only. Detail(roomA) to Detail(roomB), or HostWaiting(null) to
    // HostWaiting(pin), do not restart it.
    LaunchedEffect(screen::class) {
        // Only the first launch in this composition waits. Every later type change checks
        // immediately.
        if (firstRun[0]) {
            firstRun[0] = false
            delay(SCAN_DELAY_MS)
        }
        val current = screen
        // `screen` is read after the wait, so the check uses the sheet shown then. It refreshes
        // only when the list has no entry with that hex.
        if (current is RoomsScreen.Detail && rooms.none { it.stateHex == current.roomHex }) {
            refresh(current.roomHex)
        }
    }

    // Logs the simple class name once per screen-type change, not for updates within the same
    // type.
    LaunchedEffect(screen::class) {
        Log.d("RoomsSettings", "sheet " + screen::class.simpleName)
    }
    // A newly shown screen takes the focus on its primary control (the targets of SyncRoomsFocus.kt, which stays out:
    // its refresh and focusViewByTagId are in the tree in no form), not the first Home.
    val firstShow = remember { booleanArrayOf(true) }
    // The focus effect below waits 150 ms. Reading the list through this updated state gives the
    // current rooms after that wait, not those from launch time.
    val latestRooms by rememberUpdatedState(rooms)
    // Restarts only on a screen-type change. Typing PIN digits or a PIN arriving in HostWaiting
    // does not move focus away from the control in use.
    LaunchedEffect(screen::class) {
        // On the very first launch, a Home sheet takes no focus, so focus stays where it was when
        // the sheet opened. Any other first screen gets its target below.
        if (firstShow[0]) {
            firstShow[0] = false
            if (screen is RoomsScreen.Home) return@LaunchedEffect
        }
        // Gives the new sheet time to compose its rows before their tag is looked up.
        delay(150)
        // A `when` used as a value must be exhaustive, so a new screen type needs a target here.
        // Example: Home with three rooms gets "rooms_row_0"; Home with none gets "rooms_create".
        val target = when (screen) {
            is RoomsScreen.Home -> if (latestRooms.isNotEmpty()) "rooms_row_0" else "rooms_create"
            is RoomsScreen.Detail -> "rooms_invite"
            is RoomsScreen.HostWaiting, is RoomsScreen.GuestWaiting -> "rooms_cancel"
            is RoomsScreen.HostApproval -> "rooms_approve"
            is RoomsScreen.CreateName -> "rooms_create_name_input"
            is RoomsScreen.Rename -> "rooms_rename_name_input"
            is RoomsScreen.MemberActions -> "rooms_member_back"
            is RoomsScreen.ConfirmLeave -> "rooms_confirm_no"
            is RoomsScreen.Message -> "rooms_message_ok"
            is RoomsScreen.Keypad -> "rooms_key_0"
            is RoomsScreen.GuestConfirm -> "rooms_confirm_yes"
        }
        // Asks the shared focus manager to focus the view with this tag. The first argument is
        // passed as 0.
        TVFocusManager.getInstance().requestFocus(0L, target)
    }
    // Up/Down follow the chain of the screen shown (UpdateFocusChain.kt).
    UpdateFocusChain(rooms, state, myKey, ROOMS_AREA, mutableStateOf(screen))

    // The whole sheet scrolls as one column, so long member lists stay reachable.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        SettingsHeader(stringResource(R.string.rooms_title))

        // With sync off, only the header and this explanation are drawn, and no runtime call can
        // be reached from the UI.
        if (!syncEnabled) {
            Text(
                text = stringResource(R.string.friends_needs_sync),
                color = Pal.textSecondary, fontSize = 18.sp,
            )
        } else {
            // `s` is the smart-cast screen. Lambdas in each branch capture it, so callbacks act on
            // the room or request they were drawn for.
            when (val s = screen) {
                is RoomsScreen.Home -> {
                    // Empty text only. The create and join rows below are still drawn.
                    if (rooms.isEmpty()) {
                        Text(stringResource(R.string.rooms_none), color = Pal.textSecondary)
                    }
                    // Row tags follow list order ("rooms_row_0", "rooms_row_1", ...), which the
                    // Home focus target relies on. A row shows name, member count and own role.
                    rooms.forEachIndexed { index, summary ->
                        DevicesActionRow(
                            "rooms_row_" + index, ROOMS_AREA, keyPrefix,
                            summary.state.name + "  ·  " +
                                stringResource(R.string.rooms_members_count, summary.state.members.size) +
                                "  ·  " + roleLabel(summary.myRole),
                        ) { openDetail(summary.stateHex) }
                    }
                    // Separates the room rows from the create and join actions.
                    Spacer(Modifier.height(16.dp))
                    // Starts with an empty draft name.
                    DevicesActionRow(
                        "rooms_create", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.rooms_create),
                    ) { screen = RoomsScreen.CreateName("") }
                    // Opens the keypad with no digits entered.
                    DevicesActionRow(
                        "rooms_join", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.rooms_join),
                    ) { screen = RoomsScreen.Keypad("") }
                }

                is RoomsScreen.CreateName -> {
                    // Prompt for the name of the new room.
                    Text(
                        text = stringResource(R.string.rooms_create_prompt),
                        color = Pal.textSecondary, fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Keyed on `s`, so a new CreateName screen resets the draft to its initial
                    // text instead of keeping the last one.
                    var nameDraft by remember(s) { mutableStateOf(s.initial) }
                    // The input starts from s.initial and reports every edit into the draft.
                    NameInput("rooms_create", ROOMS_AREA, keyPrefix, s.initial) { nameDraft = it }
                    Spacer(Modifier.height(16.dp))
                    // The draft is trimmed before it is sent, so leading and trailing spaces never
                    // reach the runtime.
                    DevicesActionRow(
                        "rooms_create_name_save", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.rooms_create_confirm),
                    ) {
                        // Stored in activeJob, but nothing on this sheet cancels a create.
                        activeJob = scope.launch {
                            // The provider refuses a new room once the limit is reached.
                            val created = runtime.createRoom(nameDraft.trim())
                            // A null result is shown as the room-limit message.
                            if (created == null) {
                                // The message screen's only exit is Done, which returns to Home.
                                screen = RoomsScreen.Message(limitText)
                            } else {
                                // The new room is opened by the hex of its id. Until the list
                                // carries it, the screen-type effect above reads it through
                                // refresh.
                                openDetail(created.roomId.toHex())
                            }
                        }
                    }
                    // Drops the draft and returns to the list without calling the runtime.
                    DevicesActionRow(
                        "rooms_create_name_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) { goHome() }
                }

                is RoomsScreen.Detail -> {
                    // All three must hold. A room that is missing, an unknown own key or no longer
                    // being a member all fall to the gone text.
                    if (state != null && myKey != null && state.isMember(myKey)) {
                        // hasAdminRights decides who sees invite, rename and member actions,
                        // separately from the exact role.
                        val isAdmin = state.hasAdminRights(myKey)
                        // Only the exact CREATOR role counts here. It selects close over leave.
                        val isCreator = state.getRole(myKey) == RoomRole.CREATOR
                        Text(state.name, color = Pal.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                        Text(
                            stringResource(R.string.rooms_members_count, state.members.size),
                            color = Pal.textTertiary, fontSize = 14.sp,
                        )
                        Spacer(Modifier.height(12.dp))
                        // Non-admins get no invite row.
                        if (isAdmin) {
                            DevicesActionRow(
                                "rooms_invite", ROOMS_AREA, keyPrefix,
                                stringResource(R.string.rooms_invite),
                            ) {
                                // The job is kept so the HostWaiting cancel row can stop the whole
                                // invite, including a pending approval.
                                activeJob = scope.launch {
                                    // A null PIN shows the starting text until the runtime
                                    // supplies one.
                                    screen = RoomsScreen.HostWaiting(s.roomHex, null)
                                    // The two callbacks drive the sheet while the invite runs:
                                    // fallbackPin replaces the waiting screen with one showing the
                                    // PIN, and approve suspends until decide is called from the
                                    // approval rows.
                                    val result = runtime.hostRoomInvite(
                                        hexToBytes(s.roomHex),
                                        fallbackPin = { pin -> screen = RoomsScreen.HostWaiting(s.roomHex, pin) },
                                        approve = { request ->
                                            val answer = CompletableDeferred<Boolean>()
                                            screen = RoomsScreen.HostApproval(s.roomHex, request) { answer.complete(it) }
                                            answer.await()
                                        },
                                    )
                                    // Maps each result to a message. Added fills the guest's
                                    // profile name into the text. Any result not listed gets the
                                    // generic failure text.
                                    screen = RoomsScreen.Message(
                                        when (result) {
                                            is RoomHostResult.Added -> added.format(result.card.profileName)
                                            is RoomHostResult.Denied -> denied
                                            is RoomHostResult.DeclinedByGuest -> declined
                                            is RoomHostResult.NotAllowed -> notAllowed
                                            is RoomHostResult.Expired -> expired
                                            is RoomHostResult.TooManyAttempts -> tooMany
                                            else -> failedResult
                                        }
                                    )
                                }
                            }
                        }
                        // Rows are tagged by position in the member map's values. Own row gets the
                        // "you" suffix by key content.
                        state.members.values.forEachIndexed { index, member ->
                            DevicesActionRow(
                                "rooms_member_" + index,
                                ROOMS_AREA, keyPrefix,
                                member.card.profileName + "  ·  " + roleLabel(member.role) +
                                    if (member.userKey.contentEquals(myKey)) "  ·  " +
                                        stringResource(R.string.rooms_you) else "",
                            ) {
                                // Only admins get actions, and never on themselves.
                                if (isAdmin && !member.userKey.contentEquals(myKey)) {
                                    // Opens the action sheet with the member as shown. That sheet
                                    // reads the member's live role from `state` where it can.
                                    screen = RoomsScreen.MemberActions(s.roomHex, member)
                                }
                            }
                        }
                        Spacer(Modifier.height(12.dp))
                        // Renaming is offered to admins only.
                        if (isAdmin) {
                            DevicesActionRow(
                                "rooms_rename", ROOMS_AREA, keyPrefix,
                                stringResource(R.string.rooms_rename),
                            ) { screen = RoomsScreen.Rename(s.roomHex, state.name) }
                        }
                        // The creator closes the room; everybody else leaves it.
                        if (isCreator) {
                            // Opens the confirmation with close = true. The confirm row then calls
                            // closeRoom.
                            DevicesActionRow(
                                "rooms_close", ROOMS_AREA, keyPrefix,
                                stringResource(R.string.rooms_close),
                            ) { screen = RoomsScreen.ConfirmLeave(s.roomHex, true) }
                        } else {
                            // Opens the confirmation with close = false. The confirm row then
                            // calls leaveRoom.
                            DevicesActionRow(
                                "rooms_leave", ROOMS_AREA, keyPrefix,
                                stringResource(R.string.rooms_leave),
                            ) { screen = RoomsScreen.ConfirmLeave(s.roomHex, false) }
                        }
                        // Labelled with the cancel text but returns to the room list.
                        DevicesActionRow(
                            "rooms_back", ROOMS_AREA, keyPrefix,
                            stringResource(R.string.devices_cancel),
                        ) { goHome() }
                    } else {
                        // Shown when the room cannot be read or this user is not a member of it.
                        Text(stringResource(R.string.rooms_gone), color = Pal.textSecondary)
                        Spacer(Modifier.height(16.dp))
                        // Reuses the "rooms_invite" tag, so the Detail focus target still lands
                        // here. The row returns to the list.
                        DevicesActionRow(
                            "rooms_invite", ROOMS_AREA, keyPrefix,
                            stringResource(R.string.devices_done),
                        ) { goHome() }
                    }
                }

                is RoomsScreen.HostWaiting -> {
                    // Explains that the host is waiting for a guest.
                    Text(
                        text = stringResource(R.string.rooms_host_waiting),
                        color = Pal.textSecondary, fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(24.dp))
                    // Shows the PIN once fallbackPin delivered one, else the starting text.
                    Text(
                        text = s.pin ?: stringResource(R.string.devices_host_starting),
                        color = Pal.textPrimary, fontSize = 56.sp,
                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(24.dp))
                    // Tag "rooms_cancel" is the focus target for both waiting screens.
                    DevicesActionRow(
                        "rooms_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) {
                        // Cancelling the job ends the invite coroutine, so its result message is
                        // never set. Clearing the reference alone would not stop it.
                        activeJob?.cancel()
                        // Returns to the same room's detail instead of the list.
                        openDetail(s.roomHex)
                    }
                }

                is RoomsScreen.HostApproval -> {
                    // The request carries the guest's card and the SAS shown on both devices.
                    val req = s.request
                    Text(
                        stringResource(R.string.rooms_request_title, req.card.profileName),
                        color = Pal.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    // Fingerprint of the guest's key, for comparison on the guest's device.
                    Text(
                        Fingerprint.computeFingerprint(req.card.userKey), color = Pal.textSecondary, fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(stringResource(R.string.friends_sas_hint), color = Pal.textSecondary, fontSize = 16.sp)
                    // Large monospace SAS for reading across the room.
                    Text(
                        text = req.sas, color = Pal.textPrimary, fontSize = 56.sp,
                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Completes the deferred with true, so the suspended approve callback returns
                    // and hostRoomInvite continues.
                    DevicesActionRow(
                        "rooms_approve", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_approve),
                    ) { s.decide(true) }
                    // Completes the deferred with false.
                    DevicesActionRow(
                        "rooms_deny", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_deny),
                    ) { s.decide(false) }
                }

                is RoomsScreen.GuestWaiting -> {
                    // SAS stays null until onStage delivers it.
                    val sas = s.sas
                    // Before the SAS arrives, only the waiting text is shown.
                    if (sas == null) {
                        Text(
                            text = stringResource(R.string.devices_join_wait),
                            color = Pal.textSecondary, fontSize = 18.sp,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.friends_sas_hint),
                            color = Pal.textSecondary, fontSize = 18.sp,
                        )
                        Text(
                            text = sas, color = Pal.textPrimary, fontSize = 56.sp,
                            fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    // Same tag as the host cancel row, so both waiting screens share one focus
                    // target.
                    DevicesActionRow(
                        "rooms_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) {
                        // Ends the join coroutine before the result message can be shown, then
                        // returns to the list.
                        activeJob?.cancel()
                        goHome()
                    }
                }

                is RoomsScreen.GuestConfirm -> {
                    // Room name from the invite, before joining.
                    Text(
                        stringResource(R.string.rooms_confirm_title, s.roomName),
                        color = Pal.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                    )
                    // Inviting host's name and the member count from the invite fill this text.
                    Text(
                        stringResource(R.string.rooms_invited_by, s.host.profileName, s.members),
                        color = Pal.textSecondary, fontSize = 16.sp,
                    )
                    // Fingerprint of the host's key, to check against the host's device.
                    Text(
                        Fingerprint.computeFingerprint(s.host.userKey), color = Pal.textSecondary, fontSize = 14.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(stringResource(R.string.friends_sas_hint), color = Pal.textSecondary, fontSize = 16.sp)
                    Text(
                        text = s.sas, color = Pal.textPrimary, fontSize = 56.sp,
                        fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Completes the deferred with true. The join coroutine then waits for the
                    // result and shows its message.
                    DevicesActionRow(
                        "rooms_confirm_yes", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.rooms_confirm_join),
                    ) { s.decide(true) }
                    // Completes the deferred with false. The runtime then returns a result, which
                    // is shown as a message.
                    DevicesActionRow(
                        "rooms_confirm_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) { s.decide(false) }
                }

                is RoomsScreen.MemberActions -> {
                    // The member as it was when the row was opened.
                    val member: RoomMember = s.member
                    Text(
                        member.card.profileName,
                        color = Pal.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold,
                    )
                    Text(
                        Fingerprint.computeFingerprint(member.userKey),
                        color = Pal.textSecondary, fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    // The live room state wins over the role the row was opened with.
                    Text(
                        roleLabel(state?.getRole(member.userKey) ?: member.role),
                        color = Pal.textTertiary, fontSize = 14.sp,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Live role if the room state still has this member, else the role from the
                    // row.
                    val currentRole = state?.getRole(member.userKey) ?: member.role
                    // False when own key or room state is missing.
                    val viewerCreator = myKey != null && state?.getRole(myKey) == RoomRole.CREATOR
                    // Any admin may promote a plain member.
                    if (currentRole == RoomRole.MEMBER) {
                        DevicesActionRow(
                            "rooms_member_promote", ROOMS_AREA, keyPrefix,
                            stringResource(R.string.rooms_promote),
                        ) {
                            // The promote result is not checked. The sheet always returns to the
                            // room detail.
                            activeJob = scope.launch {
                                // The new role appears once the social state or a refresh carries
                                // it.
                                runtime.promoteMember(hexToBytes(s.roomHex), member.userKey)
                                openDetail(s.roomHex)
                            }
                        }
                    }
                    // Only the creator demotes admins.
                    if (currentRole == RoomRole.ADMIN && viewerCreator) {
                        // Shown only for an admin target when the viewer is the creator.
                        DevicesActionRow(
                            "rooms_member_demote", ROOMS_AREA, keyPrefix,
                            stringResource(R.string.rooms_demote),
                        ) {
                            // The demote result is not checked. The sheet returns to the room
                            // detail afterwards.
                            activeJob = scope.launch {
                                runtime.demoteMember(hexToBytes(s.roomHex), member.userKey)
                                openDetail(s.roomHex)
                            }
                        }
                    }
                    // Plain members can be removed by any admin. The creator may remove a member
                    // of any role shown here. Example: an admin viewing another admin sees only
                    // the back row.
                    if (currentRole == RoomRole.MEMBER || viewerCreator) {
                        DevicesActionRow(
                            "rooms_member_remove", ROOMS_AREA, keyPrefix,
                            stringResource(R.string.rooms_remove_member),
                        ) {
                            // The removal result is not checked. The sheet returns to the room
                            // detail afterwards.
                            activeJob = scope.launch {
                                runtime.removeMember(hexToBytes(s.roomHex), member.userKey)
                                openDetail(s.roomHex)
                            }
                        }
                    }
                    // Back to the room detail, without calling the runtime.
                    DevicesActionRow(
                        "rooms_member_back", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) { openDetail(s.roomHex) }
                }

                is RoomsScreen.ConfirmLeave -> {
                    // `close` picks both the prompt text and the action of the confirm row.
                    Text(
                        text = stringResource(if (s.close) R.string.rooms_close_confirm else R.string.rooms_leave_confirm),
                        color = Pal.textPrimary, fontSize = 22.sp,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Tag "rooms_confirm_no" is the focus target, so the non-destructive choice
                    // takes focus first.
                    DevicesActionRow(
                        "rooms_confirm_no", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) {
                        openDetail(s.roomHex)
                    }
                    // Label follows the same `close` flag as the prompt.
                    DevicesActionRow(
                        "rooms_confirm_yes", ROOMS_AREA, keyPrefix,
                        stringResource(if (s.close) R.string.rooms_close else R.string.rooms_leave),
                    ) {
                        // The job is stored but no row on this path cancels it.
                        activeJob = scope.launch {
                            val roomId = hexToBytes(s.roomHex)
                            // Close for the creator, leave for everyone else, as chosen on the
                            // detail sheet.
                            if (s.close) runtime.closeRoom(roomId) else runtime.leaveRoom(roomId)
                            // Returns to the list after either call, whatever its outcome.
                            goHome()
                        }
                    }
                }

                is RoomsScreen.Rename -> {
                    // Title for the rename prompt.
                    Text(
                        text = stringResource(R.string.rooms_rename),
                        color = Pal.textSecondary, fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Keyed on `s`, so a new Rename screen starts from the room's current name.
                    var nameDraft by remember(s) { mutableStateOf(s.initial) }
                    // Same input as on the create sheet, under the "rooms_rename" prefix, starting
                    // from the current name.
                    NameInput("rooms_rename", ROOMS_AREA, keyPrefix, s.initial) { nameDraft = it }
                    Spacer(Modifier.height(16.dp))
                    // The trimmed draft is sent as the new name.
                    DevicesActionRow(
                        "rooms_rename_name_save", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.friends_save),
                    ) {
                        // The job is stored, but no row on this sheet cancels it.
                        activeJob = scope.launch {
                            // The result is not checked. The detail sheet shows the name from the
                            // next state read.
                            runtime.renameRoom(hexToBytes(s.roomHex), nameDraft.trim())
                            openDetail(s.roomHex)
                        }
                    }
                    DevicesActionRow(
                        "rooms_rename_name_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) {
                        // Drops the draft and returns to the room detail.
                        openDetail(s.roomHex)
                    }
                }

                is RoomsScreen.Keypad -> {
                    Text(
                        stringResource(R.string.rooms_join_prompt),
                        color = Pal.textSecondary, fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(16.dp))
                    // The PIN lives in the screen state. Each digit makes a new Keypad(pin), and
                    // the trailing lambda receives the entered PIN to join with.
                    pinKeypad(
                        s.pin,
                        "rooms",
                        ROOMS_AREA,
                        keyPrefix,
                        "rooms_cancel",
                        { screen = RoomsScreen.Keypad(it) },
                    ) { pin ->
                        activeJob = scope.launch {
                            // Shown right away, without a SAS, while the runtime connects.
                            screen = RoomsScreen.GuestWaiting(null)
                            // onStage swaps in the SAS. onConfirm shows the invite details and
                            // suspends until a confirm row calls decide.
                            val result = runtime.joinRoomInvite(
                                pin,
                                onStage = { sas -> screen = RoomsScreen.GuestWaiting(sas) },
                                onConfirm = { roomName, members, host, sas ->
                                    val answer = CompletableDeferred<Boolean>()
                                    screen = RoomsScreen.GuestConfirm(roomName, members, host, sas) { answer.complete(it) }
                                    answer.await()
                                },
                            )
                            // Joined fills the room name from the result state into the text.
                            // Results not listed get the generic failure text.
                            screen = RoomsScreen.Message(
                                when (result) {
                                    is RoomGuestResult.Joined -> joined.format(result.state?.name)
                                    is RoomGuestResult.Denied -> denied
                                    is RoomGuestResult.Declined -> declined
                                    is RoomGuestResult.NotAllowed -> notAllowed
                                    is RoomGuestResult.WrongPin -> wrongPin
                                    else -> failedResult
                                }
                            )
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    // Leaves the keypad without contacting anyone.
                    DevicesActionRow(
                        "rooms_cancel", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_cancel),
                    ) { goHome() }
                }

                is RoomsScreen.Message -> {
                    // Text chosen by the flow that ended. Its only exit is Done below.
                    Text(text = s.text, color = Pal.textPrimary, fontSize = 20.sp)
                    Spacer(Modifier.height(24.dp))
                    // Returns to the room list from any result.
                    DevicesActionRow(
                        "rooms_message_ok", ROOMS_AREA, keyPrefix,
                        stringResource(R.string.devices_done),
                    ) { goHome() }
                }
            }
        }
    }
}

/** Decodes a lowercase or uppercase hex string; a trailing odd digit is ignored. */
fun hexToBytes(hex: String): ByteArray {
    // Integer division drops a last odd digit. Example: "abc" has size 1 and gives [0xab]; ""
    // gives an empty array.
    val size = hex.length / 2
    val bytes = ByteArray(size)
    // Each byte comes from two characters at offset i * 2.
    for (i in 0 until size) {
        val start = i * 2
        // toInt(16) accepts both letter cases and throws NumberFormatException on non-hex
        // characters. toByte keeps the low 8 bits, so "ff" becomes -1.
        bytes[i] = hex.substring(start, start + 2).toInt(16).toByte()
    }
    // Length is always hex.length / 2.
    return bytes
}

/**
 * Composable because stringResource is. It is called from rows while they are composed.
 */
@Composable
fun roleLabel(role: RoomRole): String {
    // Exhaustive over the three roles, so each role maps to one label.
    val label = when (role) {
        RoomRole.CREATOR -> R.string.rooms_role_creator
        RoomRole.ADMIN -> R.string.rooms_role_admin
        RoomRole.MEMBER -> R.string.rooms_role_member
    }
    // Resolved for the current locale at composition time.
    return stringResource(label)
}
