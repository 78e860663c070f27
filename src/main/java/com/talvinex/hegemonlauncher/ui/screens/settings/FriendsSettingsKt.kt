/*
 * Renders a TV settings panel for peer-to-peer friends as a small state machine over the
 * FriendsScreen value held in `screen`, where every branch of the `when` draws one step. Home
 * shows the user's own name, the share toggle, and each friend with what they are watching now.
 * The Add and Join rows launch a host or guest invite coroutine. Its callbacks swap the screen to
 * show a PIN, a short comparison code or an approve/confirm prompt, then suspend on a
 * CompletableDeferred until the user answers, and the result ends on a Message screen. Effects
 * keyed on the screen's class move TV focus and cancel a running invite when Home is shown again.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.friends.FriendGuestResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Area id used by every focusable row in this panel; restoreFocusToArea and updateFocusChain
 * receive the same id, so rows outside it are not part of this panel's focus handling.
 */
private const val FRIENDS_AREA = "app_settings_friends_area"

// Warns about existing friends that share the name of the peer being paired.
@Composable
fun renderFriendsList(list: List<FriendEntity>) {
    // For an empty list nothing is drawn at all, not even the spacer, so screens without
    // collisions keep their normal spacing.
    if (list.isNotEmpty()) {
        Spacer(Modifier.height(12.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(Bw.thin, Pal.warning, Shp.card)
                .padding(12.dp)
        ) {
            Text(
                stringResource(R.string.friends_name_collision),
                color = Pal.warning,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Each same-named friend gets its alias plus the full fingerprint computed from its
            // hex key, so the user can tell the new peer apart from a friend with the same name.
            for (f in list) {
                Text(
                    "${f.alias}  ·  ${Fingerprint.computeFingerprint(f.userKeyHex.hexToBytes())}",
                    color = Pal.textSecondary,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
        }
    }
}

@Composable
fun FriendsSettings(menuIndex: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so that recompositions reuse the same runtime object instead of calling
    // getOrCreate again.
    val runtime = remember { P2pRuntime.getOrCreate(context) }
    // Read once when the panel enters composition; changing the sync setting elsewhere is only
    // seen after the panel leaves and re-enters composition.
    val enabled = remember { P2pBootstrap.isSyncEnabled(context) }

    // Starts on Home; the `when` below picks what to draw from this value, and every navigation
    // step replaces it with a new FriendsScreen instance.
    var screen by remember { mutableStateOf<FriendsScreen>(FriendsScreen.Home) }
    // The friends list comes from the social snapshot's state flow, so adds, renames, blocks and
    // removals done through the runtime reach the UI by recomposition, without a manual reload.
    val socialState by runtime.socialSnapshot().state.collectAsState()
    val friends = socialState.friends
    // Stays null until the Home effect loads it; in the meantime the name row shows an ellipsis.
    var myName by remember { mutableStateOf<String?>(null) }
    // Seeded from the runtime once; after that, the toggle writes both this local state and
    // runtime.setShareSeen, so the two stay in step.
    var shareSeen by remember { mutableStateOf(runtime.isShareSeenEnabled()) }
    val presence by runtime.friendsNowWatching.collectAsState()

    // Keyed on Unit, so the runtime is started once per entry into composition and not on every
    // recomposition.
    LaunchedEffect(Unit) {
        runtime.start()
    }

    // Format strings are resolved here because stringResource can only be called during
    // composition, not inside the produceState coroutine below.
    val nowWatching = stringResource(R.string.friends_now_watching)
    val nowWatchingEpisode = stringResource(R.string.friends_now_watching_episode)
    // Friend key (hex) -> text describing what that friend is watching.
    val nowWatchingText by produceState(emptyMap<String, String>(), presence) {
        // Rebuilt whenever presence changes. Each title is looked up through the movie cache from
        // Room by the movie's id string, and the id string itself is used when no cached title
        // exists. For example, season 2 episode 5 yields the code "S2E5", which is passed as the
        // second format argument.
        value = presence.mapValues { (_, watching) ->
            val title = MovieCacheManager.getInstance(context)
                .getMoviesByIdFromRoom(listOf(watching.movie.toIdString()), false).values.firstOrNull()?.title
                ?: watching.movie.toIdString()
            // An episode number of 0 selects the one-argument format with only the title; any
            // other number adds the season/episode code.
            if (watching.episode == 0) String.format(nowWatching, title)
            else String.format(nowWatchingEpisode, title, "S${watching.season}E${watching.episode}")
        }
    }

    // Cleared by backToHome and before each invite starts.
    var error by remember { mutableStateOf<String?>(null) }
    // The running friend invite, host or guest side; leaving it cancels the invite.
    var pairingJob by remember { mutableStateOf<Job?>(null) }

    // Only resets local state. The Home effect further down notices the class change and cancels a
    // pairing job that is still running.
    fun backToHome() {
        error = null
        screen = FriendsScreen.Home
    }

    // Resolved during composition so that the invite coroutines can format them later. Only the
    // Added and Failed texts take an argument: the peer's profile name or the failure reason.
    val resultAdded = stringResource(R.string.friends_result_added)
    val resultDenied = stringResource(R.string.friends_result_denied)
    val resultCancelled = stringResource(R.string.friends_result_cancelled)
    val resultWrongPin = stringResource(R.string.friends_result_wrong_pin)
    val resultExpired = stringResource(R.string.friends_result_expired)
    val resultTooMany = stringResource(R.string.friends_result_too_many)
    val resultFailed = stringResource(R.string.friends_result_failed)

    // Focus id of this panel's entry in the settings menu. Every row passes it as the LEFT target,
    // so pressing Left from anywhere in the panel goes back to the menu.
    val leftTarget = "app_settings_menu_item_$menuIndex"

    LaunchedEffect(screen, friends) {
        val current = screen
        // Friends are matched by userKeyHex, not by object, so a renamed or blocked copy in a new
        // list still counts as present. Only a friend that is gone, for example removed, sends the
        // Actions screen back to Home and puts focus back into the area.
        if (current is FriendsScreen.Actions && friends.none { it.userKeyHex == current.friend.userKeyHex }) {
            screen = FriendsScreen.Home
            TVFocusManager.getInstance().restoreFocusToArea(FRIENDS_AREA)
        }
    }

    // Up/Down follow the chain of the screen shown (FocusChainUpdate.kt).
    LaunchedEffect(screen, friends) { updateFocusChain(friends, FRIENDS_AREA, mutableStateOf(screen)) }
    // A newly shown screen takes the focus on its first row (not the first Home), as DevicesSettings does.
    val firstShow = remember { booleanArrayOf(true) }
    LaunchedEffect(screen::class) {
        if (firstShow[0]) {
            firstShow[0] = false
            // Only the very first screen shown gets this exception, and only when it is Home, so
            // opening the panel leaves focus where the menu put it.
            if (screen is FriendsScreen.Home) return@LaunchedEffect
        }
        // Keyed on the screen's class, so HostWaiting(null) turning into HostWaiting(pin) does not
        // refocus. The pause gives the new screen's rows a moment to compose before focus is
        // requested.
        delay(150)
        TVFocusManager.getInstance().requestFocus(0L, friendsEntryTarget(screen))
    }

    LaunchedEffect(screen::class) {
        if (screen is FriendsScreen.Message) {
            // On a Message screen, focus also goes straight to the OK row by its id, in addition
            // to the delayed request above.
            TVFocusManager.getInstance().requestFocus("friends_message_ok")
        }
    }

    DisposableEffect(Unit) {
        onDispose { }
    }

    // The first visit to Home must not cancel a pairing session; later returns do.
    val firstRun = remember { booleanArrayOf(true) }
    LaunchedEffect(screen::class) {
        // Does nothing while sync is off or on any screen other than Home; because the effect is
        // keyed on the class, it runs once each time Home is entered.
        if (!enabled || screen !is FriendsScreen.Home) return@LaunchedEffect
        if (firstRun[0]) {
            firstRun[0] = false
        } else {
            // Cancels the host or guest invite coroutine if one is still running. For an invite
            // that already ended with a Message, the Job has completed and cancel changes nothing.
            pairingJob?.cancel()
        }
        // Reloaded on every return to Home, so a name just saved through EditName appears once
        // backToHome runs.
        myName = runtime.loadMyName()
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        SettingsHeader(stringResource(R.string.friends_title))

        // With sync off only this hint is shown, and there are no rows to focus.
        if (!enabled) {
            Text(
                stringResource(R.string.friends_needs_sync),
                color = Pal.textSecondary,
                fontSize = 18.sp,
            )
        } else {
            when (val current = screen) {
                is FriendsScreen.Home -> {
                    // Reads as the label text followed by "…" until loadMyName has finished.
                    val myNameLabel = "${stringResource(R.string.friends_my_name)}: ${myName ?: "…"}"
                    // A null friend in EditName means the user's own name is being edited; the
                    // initial text is empty if the name has not loaded yet.
                    DevicesActionRow(
                        "friends_name",
                        FRIENDS_AREA,
                        leftTarget,
                        myNameLabel,
                        { screen = FriendsScreen.EditName(friend = null, initial = myName.orEmpty()) },
                    )
                    // The local state changes first so the switch flips at once; then the runtime
                    // stores the new value.
                    SettingToggle(
                        title = stringResource(R.string.friends_share_seen),
                        focusId = "friends_share_seen",
                        areaId = FRIENDS_AREA,
                        navigationRules = mapOf(NavigationDirection.LEFT to leftTarget),
                        isChecked = shareSeen,
                        onCheckedChange = { checked ->
                            shareSeen = checked
                            runtime.setShareSeen(checked)
                        },
                    )
                    Spacer(Modifier.height(16.dp))
                    if (friends.isEmpty()) {
                        Text(stringResource(R.string.friends_none), color = Pal.textSecondary)
                    }
                    // Row focus ids follow list position (friends_row_0, friends_row_1, …), so
                    // they move when the list changes; the focus-chain effect above reruns on
                    // friends for that reason.
                    friends.forEachIndexed { index, friend ->
                        val watching = nowWatchingText[friend.userKeyHex]
                        val fingerprint = Fingerprint.computeFingerprint(friend.userKeyHex.hexToBytes())
                        val blocked =
                            if (friend.blockedAtMillis != null) "  ·  " + stringResource(R.string.friends_blocked) else ""
                        val playing = if (watching != null) "  ·  ▶ ".plus(watching) else ""
                        // The label is the alias, the first 9 characters of the fingerprint, then
                        // optional blocked and now-watching parts, each joined by a spaced dot.
                        // The full fingerprint appears only on the Actions screen.
                        val label = "${friend.alias}  ·  ${fingerprint.take(9)}$blocked$playing"
                        DevicesActionRow(
                            "friends_row_$index",
                            FRIENDS_AREA,
                            leftTarget,
                            label,
                            { screen = FriendsScreen.Actions(friend) },
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    DevicesActionRow(
                        "friends_add",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_add),
                        {
                            // The screen switches to HostWaiting(null) before the coroutine
                            // starts, so the "starting" text shows until onListening delivers a
                            // PIN.
                            error = null
                            screen = FriendsScreen.HostWaiting(null)
                            // The Job is kept in state so that a later return to Home can cancel
                            // the whole invite.
                            pairingJob = scope.launch {
                                // hostFriendInvite suspends for the whole exchange. The approve
                                // callback waits on `answer`, which only completes through the
                                // respond lambda, that is, when the user picks Approve or Deny.
                                // Existing friends whose alias matches the incoming profile name,
                                // ignoring case, are passed along as collisions.
                                val result = runtime.hostFriendInvite(
                                    onListening = { pin -> screen = FriendsScreen.HostWaiting(pin) },
                                    approve = { request ->
                                        val answer = CompletableDeferred<Boolean>()
                                        screen = FriendsScreen.HostApproval(
                                            request = request,
                                            collisions = friends.filter { it.alias.equals(request.card.profileName, true) },
                                            respond = { answer.complete(it) },
                                        )
                                        answer.await()
                                    },
                                )
                                // Each host result maps to exactly one message. The `when` covers
                                // all six result kinds, and only Added and Failed fill in an
                                // argument.
                                screen = FriendsScreen.Message(
                                    when (result) {
                                        is FriendHostResult.Added -> resultAdded.format(result.card.profileName)
                                        is FriendHostResult.Denied -> resultDenied
                                        is FriendHostResult.CancelledByGuest -> resultCancelled
                                        is FriendHostResult.Expired -> resultExpired
                                        is FriendHostResult.TooManyAttempts -> resultTooMany
                                        is FriendHostResult.Failed -> resultFailed.format(result.reason)
                                    }
                                )
                            }
                        },
                    )
                    // The keypad starts with an empty PIN.
                    DevicesActionRow(
                        "friends_join",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_join),
                        { screen = FriendsScreen.Keypad("") },
                    )
                }

                is FriendsScreen.EditName -> {
                    Text(
                        stringResource(
                            if (current.friend == null) R.string.friends_edit_my_name
                            else R.string.friends_edit_alias
                        ),
                        color = Pal.textSecondary,
                        fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Keyed on `current`, so each new EditName screen starts from its own initial
                    // text; NameInput reports every edit through onChange.
                    var nameText by remember(current) { mutableStateOf(current.initial) }
                    // The prefix "friends" gives the input the id friends_name_input and a Down
                    // target of friends_name_save, which matches the save row below.
                    NameInput("friends", FRIENDS_AREA, leftTarget, current.initial, onChange = { nameText = it })
                    Spacer(Modifier.height(16.dp))
                    DevicesActionRow(
                        "friends_name_save",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_save),
                        {
                            // Leading and trailing spaces are trimmed before saving; a name of
                            // only spaces becomes an empty string and is passed on unchanged.
                            val newName = nameText.trim()
                            scope.launch {
                                val friend = current.friend
                                // A null friend saves the user's own name; otherwise the friend is
                                // renamed by its key bytes. The screen only goes back to Home
                                // after the runtime call returns.
                                if (friend == null) runtime.setMyName(newName)
                                else runtime.renameFriend(friend.userKeyHex.hexToBytes(), newName)
                                backToHome()
                            }
                        },
                    )
                    DevicesActionRow(
                        "friends_name_cancel",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { backToHome() },
                    )
                }

                is FriendsScreen.HostWaiting -> {
                    Text(
                        stringResource(R.string.friends_host_waiting),
                        color = Pal.textSecondary,
                        fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(24.dp))
                    // Shows the "starting" text until onListening supplies the PIN.
                    Text(
                        current.pin ?: stringResource(R.string.devices_host_starting),
                        color = Pal.textPrimary,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(24.dp))
                    DevicesActionRow(
                        "friends_cancel",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { backToHome() },
                    )
                }

                is FriendsScreen.HostApproval -> {
                    Text(
                        stringResource(R.string.friends_request_title, current.request.card.profileName),
                        color = Pal.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        Fingerprint.computeFingerprint(current.request.card.userKey),
                        color = Pal.textSecondary,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.friends_sas_hint),
                        color = Pal.textSecondary,
                        fontSize = 16.sp,
                    )
                    Text(
                        current.request.sas,
                        color = Pal.textPrimary,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                    // Lists existing friends with the same name only when there are any.
                    renderFriendsList(current.collisions)
                    Spacer(Modifier.height(16.dp))
                    // respond completes the deferred that the approve callback is awaiting, and
                    // the invite continues to its result. A second press finds the deferred
                    // already completed; complete then returns false and nothing changes.
                    DevicesActionRow(
                        "friends_approve",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_approve),
                        { current.respond(true) },
                    )
                    DevicesActionRow(
                        "friends_deny",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_deny),
                        { current.respond(false) },
                    )
                }

                is FriendsScreen.Keypad -> {
                    Text(
                        stringResource(R.string.friends_join_prompt),
                        color = Pal.textSecondary,
                        fontSize = 18.sp,
                    )
                    Spacer(Modifier.height(16.dp))
                    // The first callback stores each edited PIN as a new Keypad screen. The second
                    // one takes the finished PIN and starts the guest invite.
                    pinKeypad(
                        current.pin,
                        "friends",
                        FRIENDS_AREA,
                        leftTarget,
                        "friends_cancel",
                        { pin -> screen = FriendsScreen.Keypad(pin) },
                        { pin ->
                            error = null
                            // Shows the waiting text until onSas provides the code to compare.
                            screen = FriendsScreen.GuestWaiting(null)
                            pairingJob = scope.launch {
                                // Mirrors the host flow: confirm suspends on `answer` until the
                                // user taps Add or Cancel on GuestConfirm, and friends with the
                                // same name, ignoring case, are shown as collisions.
                                val result = runtime.joinFriendInvite(
                                    pin = pin,
                                    onSas = { sas -> screen = FriendsScreen.GuestWaiting(sas) },
                                    confirm = { peer, sas ->
                                        val answer = CompletableDeferred<Boolean>()
                                        screen = FriendsScreen.GuestConfirm(
                                            peer = peer,
                                            sas = sas,
                                            collisions = friends.filter { it.alias.equals(peer.profileName, true) },
                                            respond = { answer.complete(it) },
                                        )
                                        answer.await()
                                    },
                                )
                                // The `when` covers all five guest result kinds; only Added and
                                // Failed format an argument into the message.
                                screen = FriendsScreen.Message(
                                    when (result) {
                                        is FriendGuestResult.Added -> resultAdded.format(result.card.profileName)
                                        is FriendGuestResult.Denied -> resultDenied
                                        is FriendGuestResult.Cancelled -> resultCancelled
                                        is FriendGuestResult.WrongPin -> resultWrongPin
                                        is FriendGuestResult.Failed -> resultFailed.format(result.reason)
                                    }
                                )
                            }
                        },
                    )
                    Spacer(Modifier.height(16.dp))
                    DevicesActionRow(
                        "friends_cancel",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { backToHome() },
                    )
                }

                is FriendsScreen.GuestWaiting -> {
                    val sas = current.sas
                    // A null code means the connection is still being set up; once the code
                    // arrives, it is shown with the hint to compare it with the host.
                    if (sas == null) {
                        Text(
                            stringResource(R.string.devices_join_wait),
                            color = Pal.textSecondary,
                            fontSize = 18.sp,
                        )
                    } else {
                        Text(
                            stringResource(R.string.friends_sas_hint),
                            color = Pal.textSecondary,
                            fontSize = 18.sp,
                        )
                        Text(
                            sas,
                            color = Pal.textPrimary,
                            fontSize = 56.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                    Spacer(Modifier.height(24.dp))
                    DevicesActionRow(
                        "friends_cancel",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { backToHome() },
                    )
                }

                is FriendsScreen.GuestConfirm -> {
                    Text(
                        stringResource(R.string.friends_confirm_title, current.peer.profileName),
                        color = Pal.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        Fingerprint.computeFingerprint(current.peer.userKey),
                        color = Pal.textSecondary,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.friends_sas_hint),
                        color = Pal.textSecondary,
                        fontSize = 16.sp,
                    )
                    Text(
                        current.sas,
                        color = Pal.textPrimary,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                    renderFriendsList(current.collisions)
                    Spacer(Modifier.height(16.dp))
                    DevicesActionRow(
                        "friends_confirm_yes",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_confirm_add),
                        { current.respond(true) },
                    )
                    DevicesActionRow(
                        "friends_confirm_no",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { current.respond(false) },
                    )
                }

                is FriendsScreen.Actions -> {
                    val friend = current.friend
                    Text(
                        friend.alias,
                        color = Pal.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        Fingerprint.computeFingerprint(friend.userKeyHex.hexToBytes()),
                        color = Pal.textSecondary,
                        fontSize = 16.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    // The friend's own profile name is shown only when the local alias differs
                    // from it; the comparison is exact and case-sensitive.
                    if (friend.alias != friend.profileName) {
                        Text(
                            stringResource(R.string.friends_calls_themselves, friend.profileName),
                            color = Pal.muted,
                            fontSize = 14.sp,
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // Keyed on the friend's key, so switching to another friend resets the switch;
                    // the switch flips before the runtime call in the coroutine finishes.
                    var sharePresence by remember(friend.userKeyHex) { mutableStateOf(friend.sharePresence) }
                    SettingToggle(
                        title = stringResource(R.string.friends_share_presence),
                        focusId = "friends_action_presence",
                        areaId = FRIENDS_AREA,
                        navigationRules = mapOf(NavigationDirection.LEFT to leftTarget),
                        isChecked = sharePresence,
                        onCheckedChange = { checked ->
                            sharePresence = checked
                            scope.launch { runtime.setFriendSharePresence(friend.userKeyHex.hexToBytes(), checked) }
                        },
                    )
                    Spacer(Modifier.height(8.dp))
                    // Both the label and the action depend on blockedAtMillis: null shows Block
                    // and passes true, a timestamp shows Unblock and passes false.
                    DevicesActionRow(
                        "friends_action_block",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(
                            if (friend.blockedAtMillis == null) R.string.friends_block else R.string.friends_unblock
                        ),
                        {
                            // Goes back to Home only after the runtime call returns; the updated
                            // list then arrives through the social state flow.
                            scope.launch {
                                runtime.blockFriend(friend.userKeyHex.hexToBytes(), friend.blockedAtMillis == null)
                                backToHome()
                            }
                        },
                    )
                    DevicesActionRow(
                        "friends_action_rename",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_rename),
                        { screen = FriendsScreen.EditName(friend = friend, initial = friend.alias) },
                    )
                    DevicesActionRow(
                        "friends_action_remove",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.friends_remove),
                        {
                            scope.launch {
                                // Once the friend is gone from the list, the effect keyed on
                                // friends would also leave Actions, but backToHome gets there
                                // directly.
                                runtime.removeFriend(friend.userKeyHex.hexToBytes())
                                backToHome()
                            }
                        },
                    )
                    DevicesActionRow(
                        "friends_action_back",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_cancel),
                        { backToHome() },
                    )
                }

                is FriendsScreen.Message -> {
                    Text(
                        current.text,
                        color = Pal.textPrimary,
                        fontSize = 20.sp,
                    )
                    Spacer(Modifier.height(24.dp))
                    // OK goes back to Home; the pairing job has already completed by then, so the
                    // cancel in the Home effect has no effect.
                    DevicesActionRow(
                        "friends_message_ok",
                        FRIENDS_AREA,
                        leftTarget,
                        stringResource(R.string.devices_done),
                        { backToHome() },
                    )
                }
            }
        }
    }
}

/**
 * Bridges a native single-line EditText into the TV focus system. The surrounding Box is the
 * element the focus manager focuses, and the EditText only receives native focus when the
 * manager's current key equals "<prefix>_name_input" or when the Box is activated. Text changes
 * flow out through onChange, and the text is never read back from state. The LaunchedEffect keyed
 * on focus and the view clears native focus and hides the keyboard once focus moves away.
 */
@Composable
fun NameInput(
    prefix: String,
    area: String,
    leftTarget: String,
    initial: String,
    onChange: (String) -> Unit,
) {
    val context = LocalContext.current
    // The id of the element the TV focus manager currently has focused; it is compared against
    // inputKey below.
    val focusedKey by TVFocusManager.getInstance().currentFocusState.collectAsState()
    var editText by remember { mutableStateOf<EditText?>(null) }

    val inputKey = prefix + "_name_input"

    // Keeps the native EditText's focus in step with the TV focus manager.
    LaunchedEffect(focusedKey, editText) {
        // editText stays null until the AndroidView factory has run; because it is one of the
        // effect's keys, the effect runs again once the view exists.
        val field = editText ?: return@LaunchedEffect
        if (focusedKey == inputKey) {
            field.requestFocus()
        } else if (field.hasFocus()) {
            // When D-pad navigation moves off the field, native focus is dropped and the soft
            // keyboard is hidden, so it does not stay open over other rows.
            field.clearFocus()
            context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(field.windowToken, 0)
        }
    }

    val shape = Shp.card
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .tvFocusable(
                focusId = inputKey,
                areaId = area,
                navigationRules = mapOf(
                    NavigationDirection.LEFT to leftTarget,
                    NavigationDirection.DOWN to prefix + "_name_save",
                ),
                autoActivate = false,
                onActivate = {
                    editText?.let { field ->
                        field.requestFocus()
                        // Activating the Box, not just focusing it, is what gives the EditText
                        // focus and asks the input method to show the keyboard.
                        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(field, 0)
                    }
                },
            )
            .glassFieldBackground(Pal.muted.copy(alpha = 0.3f), shape),
        contentAlignment = Alignment.CenterStart
    ) {
        // The factory runs only when the view is created, so `initial` sets the starting text just
        // once; later changes to `initial` are not pushed into the existing view.
        AndroidView(
            factory = { ctx ->
                EditText(ctx).also {
                    it.tag = prefix
                    it.setText(initial)
                    // One line of at most 20 characters; the keyboard's Done hides the keyboard and
                    // moves to the save row ("<prefix>_name_save").
                    it.filters = arrayOf(InputFilter.LengthFilter(20))
                    it.setSingleLine(true)
                    it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                    it.imeOptions = EditorInfo.IME_ACTION_DONE
                    it.setOnEditorActionListener(EditorActionHandler(0, ctx, prefix))
                    // All text is selected on focus, so typing replaces the previous name instead
                    // of adding to it.
                    it.setSelectAllOnFocus(true)
                    it.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        // Reports the whole current text after every change; a cleared field, or a
                        // null sequence, is reported as an empty string.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            onChange(s?.toString() ?: "")
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })
                    // Storing the view in Compose state is what lets the focus-sync effect and
                    // onActivate reach it.
                    editText = it
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
