/*
 * Runs the media servers page as a small state machine. screenState holds an MsScreen value, the
 * when block draws the one screen it names, and the card and row handlers move between screens by
 * assigning it. Connecting, the PIN login, rescans and tests run as coroutines on the composition
 * scope. jobState keeps the current Job so a later action or a cancel row can stop it, and many
 * flows end by setting a Message screen whose next value says where Done leads. Saved servers and
 * accounts are collected as state from the registry's flows, so the screens recompose when those
 * flows emit. The top-level helpers take the states as parameters and write to them.
 * ServerTextInput and ServerTypeCard are the focusable pieces whose navigation rules make up the
 * TV focus chain.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.ConnectionResult
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.discovery.DiscoveredServer
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAuth
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassBorder
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.glass.glassTint
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Media servers page (settings item 12): Jellyfin, Plex and Emby cards, the add forms with LAN
 * discovery, the Plex PIN / manual / pick flows, account and server details.
 */
@Composable
fun MediaServersSettings(menuIndex: Int, groupId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Fetched once for the life of this composition and shared by every handler and helper below.
    val registry = remember { MediaServerRegistry.getOrCreate(context) }
    // Until the flow first emits, the list is empty, and Home then shows its cards without
    // subtitles.
    val allServers by registry.dao.observeServers().collectAsState(initial = emptyList())
    // Shared entries are not managed from this screen.
    val servers = remember(allServers) { allServers.filter { it.type != "SHARE" } }
    // Kept as a State instead of a delegated value. Helpers and handlers then read the accounts at
    // the moment they run, not the list seen when their lambda was made.
    val accountsState = registry.observeAccounts().collectAsState(initial = emptyList())
    // Uids ticked on the pick screen. openPlexPick fills it with every fresh uid before showing
    // that screen.
    val selectedIds = remember { mutableStateOf(emptySet<String>()) }
    // Every card and text input sends LEFT back to the menu item for menuIndex.
    val leftTarget = "app_settings_menu_item_$menuIndex"
    // The current page. Each branch of the when below draws one value, and handlers change pages
    // by assigning it.
    val screenState = remember { mutableStateOf<MsScreen>(MsScreen.Home) }
    // The page's background job. launchJob, startPlexPin, openPlexPick and the test row cancel the
    // old one before storing a new one.
    val jobState = remember { mutableStateOf<Job?>(null) }
    // Status text shown on the Detail screen. Handlers that lead to a new server clear it first.
    val statusState = remember { mutableStateOf<String?>(null) }
    // The Add form fields live as long as the page. Cancel clears only the password, and a
    // successful add clears user and password, so the URL stays.
    val urlState = remember { mutableStateOf("") }
    val userState = remember { mutableStateOf("") }
    val passwordState = remember { mutableStateOf("") }
    // The Plex manual form fields. Cancel clears the token and keeps the URL.
    val plexUrlState = remember { mutableStateOf("") }
    val plexTokenState = remember { mutableStateOf("") }
    // The code shown on the PlexPin screen. It stays null until requestPin succeeds.
    val pinCodeState = remember { mutableStateOf<String?>(null) }
    // Revision counters travel with the URL text into ServerTextInput; a discovered pick bumps them.
    val urlRevision = remember { mutableStateOf(0) }
    val plexUrlRevision = remember { mutableStateOf(0) }
    // The LAN scan results that discoverServers writes. A null value is read as an empty list
    // below.
    val discovered = remember { mutableStateOf<List<DiscoveredServer>?>(emptyList()) }

    // Add looks for its own type and PlexManual for Plex; every other screen scans nothing.
    val discoveryType = when (val current = screenState.value) {
        is MsScreen.Add -> current.type
        is MsScreen.PlexManual -> ServerType.PLEX
        else -> null
    }
    // When discoveryType changes, the running scan coroutine is cancelled and a new one starts
    // with the new type, null included.
    LaunchedEffect(discoveryType, context) { discoverServers(discoveryType, context, discovered) }
    // Discovered servers whose uid is already saved are hidden.
    val knownIds = servers.map { it.serverUid }.toSet()
    // For example, if the scan finds two servers and one uid is already saved, only the other gets
    // a row.
    val newServers = discovered.value.orEmpty().filter { !knownIds.contains(it.uid) }

    // A plain array instead of state, so changing it causes no recomposition. It is handed to
    // syncFocusToScreen each time that effect restarts.
    val firstRun = remember { booleanArrayOf(true) }
    // Keyed on Unit, so it is set up once, and the result from MediaServersSettingsOnDispose runs
    // when the page leaves the composition.
    DisposableEffect(Unit) { MediaServersSettingsOnDispose() }
    // Keyed on the screen's class: one Message replacing another does not move focus again.
    LaunchedEffect(screenState.value::class) { syncFocusToScreen(firstRun, screenState) }

    // Resolved here because the handlers below hold no composer to look them up.
    val pinExpiredText = stringResource(R.string.mediaservers_plex_pin_expired)
    val noServersText = stringResource(R.string.mediaservers_plex_no_servers)
    val noNewServersText = stringResource(R.string.mediaservers_no_new_servers)

    // Lets the Plex card and the reauth row start the same PIN flow with all of the page's states.
    fun plexPin() = startPlexPin(
        scope, pinCodeState, screenState, jobState, registry, context, noServersText, pinExpiredText, servers,
        noNewServersText, accountsState, plexUrlState, plexTokenState, selectedIds,
    )

    // Cancels the running job, shows Connecting (back to [backTo]) and keeps the new job.
    fun launchJob(backTo: MsScreen, block: suspend CoroutineScope.() -> Unit) {
        // Connecting shows before the job is launched, and its cancel row returns to backTo.
        screenState.value = MsScreen.Connecting(backTo)
        // The old job is cancelled before its reference is overwritten. Once replaced, it could no
        // longer be reached to cancel it.
        jobState.value?.cancel()
        jobState.value = scope.launch(block = block)
    }

    // Every action row shares the page's group and LEFT target.
    @Composable
    fun row(id: String, label: String, onClick: () -> Unit) = DevicesActionRow(id, groupId, leftTarget, label, onClick)

    @Composable
    fun prompt(text: String, size: Int = 18) = Text(text, color = Pal.textSecondary, fontSize = size.sp)

    @Composable
    fun gap(height: Int) = Spacer(Modifier.height(height.dp))

    @Composable
    fun header(text: String) = Text(text, color = Pal.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)

    // The "found on your network" rows; a pick copies the URL and focuses [nextId].
    @Composable
    fun discoveredRows(url: MutableState<String>, revision: MutableState<Int>, nextId: String) {
        // Neither the heading nor the gap is drawn when nothing was found or every find is already
        // saved.
        if (newServers.isEmpty()) return
        Text(stringResource(R.string.mediaservers_discovered), color = Pal.textMuted, fontSize = 14.sp)
        newServers.forEachIndexed { index, server ->
            row("mediaservers_found_$index", discoveredLabel(server)) {
                url.value = server.url
                // Bumping the revision is what makes ServerTextInput push the new URL into its
                // EditText. Changing the text state alone would not.
                revision.value = revision.value + 1
                // Focus moves on to the next field so the user can go on typing there.
                TVFocusManager.getInstance().requestFocus(0L, nextId)
            }
        }
        gap(12)
    }

    // The whole page scrolls, and every screen is drawn below the same title.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text(
            stringResource(R.string.mediaservers_title),
            Modifier.fillMaxWidth().padding(bottom = 24.dp),
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        when (val screen = screenState.value) {
            is MsScreen.Home -> {
                // Jellyfin and Emby may have several servers. For Plex, one server and one account
                // are looked up.
                val jellyfinServers = servers.filter { it.type == "JELLYFIN" }
                val jellyfin = jellyfinServers.firstOrNull()
                val plexServer = servers.firstOrNull { it.type == "PLEX" }
                val plexAccount = accountsState.value.firstOrNull { it.type == "PLEX" }
                val embyServers = servers.filter { it.type == "EMBY" }
                val emby = embyServers.firstOrNull()
                // With several servers of a type the subtitle lists them; with one it shows its user.
                val jellyfinSubtitle =
                    if (jellyfinServers.size > 1) jellyfinServers.joinToString(", ") { it.id } else jellyfin?.userName
                // Jellyfin tops the card chain (no UP) and Emby ends it (no DOWN).
                ServerTypeCard(
                    "mediaservers_card_jellyfin", groupId, leftTarget, R.drawable.logo_jellyfin, "Jellyfin",
                    jellyfinSubtitle, downTarget = "mediaservers_card_plex",
                ) {
                    // Status is cleared so a later Detail screen does not show an old test result.
                    // The Plex and Emby cards do the same.
                    statusState.value = null
                    // With a saved server the card opens the type's list, otherwise it goes
                    // straight to the add form.
                    screenState.value = if (jellyfin != null) MsScreen.TypeList(ServerType.JELLYFIN) else MsScreen.Add(ServerType.JELLYFIN)
                }
                // No badge unless the account has pending new servers.
                val pending = plexAccount?.pendingUidList()?.size?.takeIf { it > 0 }
                ServerTypeCard(
                    "mediaservers_card_plex", groupId, leftTarget, R.drawable.logo_plex_x, "Plex",
                    plexAccount?.name ?: plexServer?.userName,
                    pending?.let { stringResource(R.string.mediaservers_rescan_found, it) },
                    "mediaservers_card_jellyfin", "mediaservers_card_emby",
                ) {
                    statusState.value = null
                    // The account wins over a server; with neither, the PIN flow starts.
                    when {
                        plexAccount != null -> screenState.value = MsScreen.PlexAccount(plexAccount.id)
                        plexServer != null -> screenState.value = MsScreen.Detail(plexServer.id)
                        else -> plexPin()
                    }
                }
                // For example, two Emby servers with ids a and b give "a, b". A single server
                // gives its user name, and none gives null, so no subtitle line is drawn.
                val embySubtitle = if (embyServers.size > 1) embyServers.joinToString(", ") { it.id } else emby?.userName
                ServerTypeCard(
                    "mediaservers_card_emby", groupId, leftTarget, R.drawable.logo_emby, "Emby", embySubtitle,
                    upTarget = "mediaservers_card_plex",
                ) {
                    statusState.value = null
                    screenState.value = if (emby != null) MsScreen.TypeList(ServerType.EMBY) else MsScreen.Add(ServerType.EMBY)
                }
            }
            is MsScreen.Add -> {
                prompt(stringResource(R.string.mediaservers_add_prompt, StreamItemMapper.serverLabel(screen.type)))
                gap(12)
                // A discovered pick fills the URL and moves focus to the user field.
                discoveredRows(urlState, urlRevision, "mediaservers_user")
                // The URL field's UP target is the last discovered row, if any.
                val lastFoundId = if (newServers.isNotEmpty()) "mediaservers_found_" + newServers.lastIndex else null
                // The URL text is both the initial text and the external text. Only a change of
                // urlRevision makes the field take the external text.
                ServerTextInput(
                    "mediaservers_url", groupId, leftTarget, lastFoundId, "mediaservers_user", urlState.value,
                    stringResource(R.string.mediaservers_field_url), InputKind.URL, urlState.value, urlRevision.value,
                ) { urlState.value = it }
                gap(8)
                // The fields chain by UP and DOWN: URL, user, password, then the connect row.
                ServerTextInput(
                    "mediaservers_user", groupId, leftTarget, "mediaservers_url", "mediaservers_pass", userState.value,
                    stringResource(R.string.mediaservers_field_user), InputKind.TEXT,
                ) { userState.value = it }
                gap(8)
                ServerTextInput(
                    "mediaservers_pass", groupId, leftTarget, "mediaservers_user", "mediaservers_connect",
                    passwordState.value, stringResource(R.string.mediaservers_field_password), InputKind.PASSWORD,
                ) { passwordState.value = it }
                gap(16)
                row("mediaservers_connect", stringResource(R.string.mediaservers_connect)) {
                    // The job is kept in jobState so the Connecting screen's cancel row can stop
                    // it, and that row returns to this Add form.
                    screenState.value = MsScreen.Connecting(MsScreen.Add(screen.type))
                    jobState.value = scope.launch {
                        connect(registry, screen.type, context, urlState, userState, passwordState, screenState)
                    }
                }
                row("mediaservers_cancel", stringResource(R.string.devices_cancel)) {
                    // Cancel goes to the type's list if servers of this type are saved, else Home.
                    passwordState.value = ""
                    updateTypeScreen(servers, jobState, statusState, screenState, screen.type, null)
                }
            }
            is MsScreen.TypeList -> {
                header(StreamItemMapper.serverLabel(screen.type))
                gap(12)
                // Row ids are numbered within this type only, starting at mediaservers_ts_0.
                servers.filter { it.type == screen.type.name }.forEachIndexed { index, server ->
                    // For example a server "Den" with user "admin" shows "Den  ·  admin".
                    row("mediaservers_ts_$index", server.name + "  \u00b7  " + server.userName) {
                        statusState.value = null
                        screenState.value = MsScreen.Detail(server.id)
                    }
                }
                gap(8)
                // Add opens the form with any URL and user typed earlier still in place.
                row("mediaservers_ts_add", stringResource(R.string.mediaservers_add_servers)) {
                    screenState.value = MsScreen.Add(screen.type)
                }
                row("mediaservers_ts_back", stringResource(R.string.devices_cancel)) {
                    clearToHome(jobState, statusState, screenState)
                }
            }
            is MsScreen.Connecting -> {
                prompt(stringResource(R.string.mediaservers_connecting))
                gap(24)
                row("mediaservers_cancel_connect", stringResource(R.string.devices_cancel)) {
                    // The job is cancelled and the screen goes back to the backTo carried by this
                    // Connecting value.
                    jobState.value?.cancel()
                    screenState.value = screen.backTo
                }
            }
            is MsScreen.PlexPin -> {
                prompt(stringResource(R.string.mediaservers_plex_pin_instructions, PlexAuth.LINK_PAGE))
                gap(24)
                // The starting text shows while the PIN is still null.
                Text(
                    pinCodeState.value ?: stringResource(R.string.devices_host_starting),
                    color = Pal.textPrimary,
                    fontSize = 56.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                )
                gap(16)
                Text(stringResource(R.string.mediaservers_plex_waiting), color = Pal.textMuted, fontSize = 16.sp)
                gap(24)
                row("mediaservers_plex_manual_btn", stringResource(R.string.mediaservers_plex_manual)) {
                    // Manual entry cancels the job from startPlexPin. PlexManual then starts its
                    // own scan for Plex.
                    jobState.value?.cancel()
                    screenState.value = MsScreen.PlexManual
                }
                row("mediaservers_plex_pin_cancel", stringResource(R.string.devices_cancel)) {
                    clearToHome(jobState, statusState, screenState)
                }
            }
            is MsScreen.PlexPick -> {
                prompt(stringResource(R.string.mediaservers_plex_pick_multi))
                gap(12)
                // Row ids follow the resource index. A click adds or removes that uid in
                // selectedIds, and the label redraws.
                screen.servers.forEachIndexed { index, resource ->
                    val selected = selectedIds.value.contains(resource.uid)
                    // A selected "Den" with no owner reads "☑  Den".
                    val sharedBy = resource.ownerName?.let {
                        "  \u00b7  " + stringResource(R.string.mediaservers_shared_by, it)
                    } ?: ""
                    val label = (if (selected) "\u2611  " else "\u2610  ") + resource.name + sharedBy
                    row("mediaservers_plex_server_$index", label) {
                        selectedIds.value =
                            if (selected) selectedIds.value - resource.uid else selectedIds.value + resource.uid
                    }
                }
                gap(16)
                row("mediaservers_plex_pick_add", stringResource(R.string.mediaservers_add_selected)) {
                    // With nothing selected, nothing happens.
                    val chosen = screen.servers.filter { selectedIds.value.contains(it.uid) }
                    if (chosen.isNotEmpty()) {
                        // Both Connecting and the result lead back to this account's page.
                        val back = MsScreen.PlexAccount(screen.account.id)
                        launchJob(back) { connectPlexSelected(registry, screen, chosen, context, back, screenState) }
                    }
                }
                row("mediaservers_plex_pick_cancel", stringResource(R.string.devices_cancel)) {
                    // The account may not be saved yet, so cancel returns to it only if
                    // accountsState already lists it.
                    screenState.value = if (accountsState.value.any { it.id == screen.account.id }) {
                        MsScreen.PlexAccount(screen.account.id)
                    } else {
                        MsScreen.Home
                    }
                }
            }
            is MsScreen.PlexAccount -> {
                // Looked up on every recomposition, so this screen fills in once the accounts flow
                // has the account.
                val account = accountsState.value.firstOrNull { it.id == screen.id }
                if (account == null) {
                    // Unknown (or not yet loaded) account: only Done. It shares its id with the add
                    // row of the other branch.
                    row("mediaservers_acct_add", stringResource(R.string.devices_done)) {
                        clearToHome(jobState, statusState, screenState)
                    }
                } else {
                    header(account.name)
                    Text("Plex", color = Pal.textMuted, fontSize = 14.sp)
                    gap(12)
                    // Only servers linked to this account are listed. Revoked ones get a suffix
                    // but can still be opened.
                    servers.filter { it.accountId == account.id }.forEachIndexed { index, server ->
                        val revoked =
                            if (server.isRevoked) "  \u00b7  " + stringResource(R.string.mediaservers_access_revoked) else ""
                        row("mediaservers_acct_server_$index", server.name + revoked) {
                            statusState.value = null
                            screenState.value = MsScreen.Detail(server.id)
                        }
                    }
                    if (account.needsReauth) {
                        Text(
                            stringResource(R.string.mediaservers_reauth_needed),
                            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = Pal.warning,
                            fontSize = 16.sp,
                        )
                        // Starts the PIN flow again, which cancels and replaces any running job.
                        row("mediaservers_acct_reauth", stringResource(R.string.mediaservers_connect)) { plexPin() }
                    }
                    val pendingIds = account.pendingUidList()
                    if (pendingIds.isNotEmpty()) {
                        Text(
                            stringResource(R.string.mediaservers_rescan_found, pendingIds.size),
                            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = Pal.accent,
                            fontSize = 16.sp,
                        )
                    }
                    gap(12)
                    // Connecting from either row below leads back to this account page.
                    val back = MsScreen.PlexAccount(account.id)
                    row("mediaservers_acct_add", stringResource(R.string.mediaservers_add_servers)) {
                        // Add and Rescan both go through launchJob, so pressing one cancels
                        // whatever the other started.
                        launchJob(back) {
                            addMoreServers(
                                registry, account.id, context, accountsState, screenState, servers, noNewServersText,
                                scope, jobState, plexUrlState, plexTokenState, selectedIds,
                            )
                        }
                    }
                    row("mediaservers_acct_rescan", stringResource(R.string.mediaservers_rescan)) {
                        launchJob(back) { rescanAccount(registry, account.id, context, noNewServersText, screenState) }
                    }
                    row("mediaservers_acct_disconnect", stringResource(R.string.mediaservers_disconnect_account)) {
                        // Nothing is removed here. The confirm screen comes first.
                        screenState.value = MsScreen.ConfirmDisconnect(account.id)
                    }
                    row("mediaservers_acct_back", stringResource(R.string.devices_done)) {
                        clearToHome(jobState, statusState, screenState)
                    }
                }
            }
            is MsScreen.ConfirmDisconnect -> {
                Text(stringResource(R.string.mediaservers_disconnect_confirm), color = Pal.textPrimary, fontSize = 22.sp)
                gap(16)
                row("mediaservers_disc_no", stringResource(R.string.devices_cancel)) {
                    screenState.value = MsScreen.PlexAccount(screen.id)
                }
                row("mediaservers_disc_yes", stringResource(R.string.mediaservers_disconnect_account)) {
                    // Launched on the page scope and not stored in jobState, so launchJob and the
                    // cancel rows do not cancel it.
                    scope.launch { disconnectAndClear(registry, screen, jobState, statusState, screenState) }
                }
            }
            is MsScreen.PlexManual -> {
                prompt(stringResource(R.string.mediaservers_plex_manual_prompt))
                gap(12)
                // Here a discovered pick fills the Plex URL and moves focus to the token field.
                discoveredRows(plexUrlState, plexUrlRevision, "mediaservers_plex_token")
                val lastFoundId = if (newServers.isNotEmpty()) "mediaservers_found_" + newServers.lastIndex else null
                ServerTextInput(
                    "mediaservers_plex_url", groupId, leftTarget, lastFoundId, "mediaservers_plex_token",
                    plexUrlState.value, stringResource(R.string.mediaservers_plex_field_url), InputKind.URL,
                    plexUrlState.value, plexUrlRevision.value,
                ) { plexUrlState.value = it }
                gap(8)
                ServerTextInput(
                    "mediaservers_plex_token", groupId, leftTarget, "mediaservers_plex_url", "mediaservers_plex_connect",
                    plexTokenState.value, stringResource(R.string.mediaservers_field_token), InputKind.PASSWORD,
                ) { plexTokenState.value = it }
                gap(16)
                row("mediaservers_plex_connect", stringResource(R.string.mediaservers_connect)) {
                    // Cancelling Connecting returns to this form with the typed URL and token
                    // still there.
                    launchJob(MsScreen.PlexManual) {
                        connectPlexManual(registry, plexUrlState, plexTokenState, context, screenState)
                    }
                }
                row("mediaservers_plex_manual_cancel", stringResource(R.string.devices_cancel)) {
                    plexTokenState.value = ""
                    clearToHome(jobState, statusState, screenState)
                }
            }
            is MsScreen.Detail -> {
                // Looked up on every recomposition, so a server that is not in the list yet, or no
                // longer in it, takes the branch below.
                val server = servers.firstOrNull { it.id == screen.id }
                if (server == null) {
                    // Not (yet) in the list: only Done, sharing its id with the test row.
                    row("mediaservers_test", stringResource(R.string.devices_done)) {
                        clearToHome(jobState, statusState, screenState)
                    }
                } else {
                    // Up and Down go along the page's rows.
                    LaunchedEffect(server.id) {
                        // Set once per server. UP and DOWN then go sync, test, remove, back, and
                        // the texts between the rows are skipped.
                        TVFocusManager.getInstance().setFocusChain(groupId, listOf("mediaservers_sync", "mediaservers_test", "mediaservers_remove", "mediaservers_back"))
                    }
                    header(server.name)
                    Text(stringResource(R.string.connected_as, server.userName), color = Pal.textMuted, fontSize = 14.sp)
                    // "PLEX" becomes "Plex"; a blank version is dropped.
                    val typeName = server.type.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }
                    val info = listOf(typeName, server.version).filter { !it.isBlank() }.joinToString(" ") +
                        "  \u00b7  " + (server.addressList.firstOrNull() ?: "")
                    Text(info, color = Pal.textMuted, fontSize = 14.sp)
                    gap(12)
                    val syncLabel = if (server.syncPlayback) R.string.mediaservers_sync_on else R.string.mediaservers_sync_off
                    row("mediaservers_sync", stringResource(syncLabel)) {
                        // The label comes from server.syncPlayback, so it changes only once the
                        // observed servers list holds the new value. The job is not in jobState.
                        scope.launch { toggleSyncPlayback(registry, server) }
                    }
                    Text(
                        stringResource(R.string.mediaservers_sync_description),
                        Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
                        color = Pal.textMuted,
                        fontSize = 13.sp,
                    )
                    gap(8)
                    row("mediaservers_test", stringResource(R.string.mediaservers_test)) {
                        // The previous test is cancelled so only the newest run writes the status.
                        statusState.value = context.getString(R.string.mediaservers_testing)
                        jobState.value?.cancel()
                        jobState.value = scope.launch { mediaServersTest(registry, server, context, statusState) }
                    }
                    // Shown between the test and remove rows, and only while it is non-null.
                    statusState.value?.let {
                        Text(
                            it,
                            Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                            color = Pal.textSecondary,
                            fontSize = 16.sp,
                        )
                    }
                    row("mediaservers_remove", stringResource(R.string.remove)) {
                        screenState.value = MsScreen.ConfirmRemove(server.id)
                    }
                    row("mediaservers_back", stringResource(R.string.devices_cancel)) {
                        // Back to the linked account, else the type's list, else Home.
                        val accountId = server.accountId
                        screenState.value = when {
                            accountId != null && accountsState.value.any { it.id == accountId } ->
                                MsScreen.PlexAccount(accountId)
                            // valueOf is reached only for these two names, which both exist in
                            // ServerType.
                            server.type == "JELLYFIN" || server.type == "EMBY" ->
                                MsScreen.TypeList(ServerType.valueOf(server.type))
                            else -> MsScreen.Home
                        }
                        // Cleared so the next Detail screen opens with no status.
                        statusState.value = null
                    }
                }
            }
            is MsScreen.ConfirmRemove -> {
                Text(stringResource(R.string.mediaservers_remove_confirm), color = Pal.textPrimary, fontSize = 22.sp)
                gap(16)
                row("mediaservers_confirm_no", stringResource(R.string.devices_cancel)) {
                    // Returns to the same server's Detail unchanged.
                    screenState.value = MsScreen.Detail(screen.id)
                }
                row("mediaservers_confirm_yes", stringResource(R.string.remove)) {
                    // Like the disconnect, removal runs on the page scope outside jobState.
                    // removeAndUpdate gets the server list of this composition.
                    scope.launch { removeAndUpdate(registry, servers, screen, jobState, statusState, screenState) }
                }
            }
            is MsScreen.Message -> {
                Text(screen.text, color = Pal.textPrimary, fontSize = 20.sp)
                gap(24)
                row("mediaservers_message_ok", stringResource(R.string.devices_done)) {
                    // The finished job's reference is dropped without cancelling it, then the
                    // screen goes to the message's next.
                    jobState.value = null
                    screenState.value = screen.next
                }
            }
        }
    }
}

/** Leaves the three states as on first open: no job, no status, Home. */
fun clearToHome(job: MutableState<in Job?>, status: MutableState<in String?>, screen: MutableState<in MsScreen>) {
    job.value = null
    status.value = null
    screen.value = MsScreen.Home
}

/**
 * Clears job and status, then shows TypeList(type) while other servers of that type remain
 * (leaving out [excludedId]), else Home.
 */
fun updateTypeScreen(
    servers: List<MediaServerEntity>,
    job: MutableState<in Job?>,
    status: MutableState<in String?>,
    screen: MutableState<in MsScreen>,
    type: ServerType,
    excludedId: String?,
) {
    job.value = null
    status.value = null
    // excludedId lets a caller leave out a server that is still in the list, such as the one just
    // removed. With null, every server of the type counts.
    screen.value = if (servers.any { it.type == type.name && it.id != excludedId }) MsScreen.TypeList(type) else MsScreen.Home
}

/** Starts the plex.tv PIN flow; any previous job is cancelled and replaced. */
fun startPlexPin(
    scope: CoroutineScope,
    pinCode: MutableState<String?>,
    screen: MutableState<MsScreen>,
    job: MutableState<Job?>,
    registry: MediaServerRegistry,
    context: Context,
    noServersText: String,
    pinExpiredText: String,
    servers: List<MediaServerEntity>,
    noNewServersText: String,
    accounts: State<List<MediaAccountEntity>>,
    plexUrl: MutableState<String>,
    plexToken: MutableState<String>,
    selectedIds: MutableState<Set<String>>,
) {
    // Cleared before the job starts, so an old code never shows for a new request.
    pinCode.value = null
    // The PIN screen shows at once, with the starting text until a code arrives.
    screen.value = MsScreen.PlexPin
    job.value?.cancel()
    job.value = scope.launch {
        // One auth client, built from the registry's Plex identity, serves every call in this job.
        val auth = PlexAuth(registry.plexIdentity())
        // Any network error ends the flow with a message that leads to Home.
        fun fail(err: Net.Err) {
            screen.value = MsScreen.Message(failureMessage(context, err.reason, err.detail, "Plex"), MsScreen.Home)
        }
        val pin = when (val r = auth.requestPin()) {
            is Net.Err -> return@launch fail(r)
            is Net.Ok -> r.value
        }
        pinCode.value = pin.code
        // Suspends while waiting for the token. A null result is shown as the expired-PIN message.
        val token = auth.awaitToken(pin)
        if (token == null) {
            screen.value = MsScreen.Message(pinExpiredText, MsScreen.Home)
            return@launch
        }
        val account = when (val r = auth.account(token)) {
            is Net.Err -> return@launch fail(r)
            is Net.Ok -> r.value
        }
        // The account is saved before its servers are fetched, so it is kept even when the server
        // list then fails or is empty.
        registry.saveAccount(account, token)
        val resources = when (val r = auth.servers(token)) {
            is Net.Err -> return@launch fail(r)
            is Net.Ok -> r.value
        }
        if (resources.isEmpty()) {
            screen.value = MsScreen.Message(noServersText, MsScreen.Home)
            return@launch
        }
        // With showAll set, a single new server is added without the pick screen.
        openPlexPick(
            servers, noNewServersText, scope, accounts, screen, job, registry, context, plexUrl, plexToken,
            selectedIds, account, resources, showAll = true,
        )
    }
}

/**
 * Offers the account's servers that are not saved yet. None gives [emptyMessage]; exactly one is
 * added at once when [showAll] is set; otherwise all go to the pick screen, preselected.
 */
fun openPlexPick(
    servers: List<MediaServerEntity>,
    emptyMessage: String,
    scope: CoroutineScope,
    accounts: State<List<MediaAccountEntity>>,
    screen: MutableState<MsScreen>,
    job: MutableState<Job?>,
    registry: MediaServerRegistry,
    context: Context,
    plexUrl: MutableState<String>,
    plexToken: MutableState<String>,
    selectedIds: MutableState<Set<String>>,
    account: PlexAccountInfo,
    resources: List<PlexServerResource>,
    showAll: Boolean,
) {
    val knownIds = servers.map { it.serverUid }.toSet()
    // For example, three resources with one uid already saved leave two.
    val fresh = resources.filter { !knownIds.contains(it.uid) }
    // A saved account returns to its own screen, a new one to Home.
    val back = if (accounts.value.any { it.id == account.id }) MsScreen.PlexAccount(account.id) else MsScreen.Home
    if (fresh.isEmpty()) {
        screen.value = MsScreen.Message(emptyMessage, back)
    } else if (fresh.size == 1 && showAll) {
        // Connecting is shown before the launch, so the job's result replaces it.
        screen.value = MsScreen.Connecting(MsScreen.Home)
        job.value?.cancel()
        // Called from startPlexPin's job, the job cancelled just above is that caller, which has
        // no work left after this call. The new job runs on the page scope, not as its child.
        job.value = scope.launch { openPick(registry, account, fresh, context, plexUrl, plexToken, screen) }
    } else {
        // Every fresh server starts ticked, so "add selected" adds all of them unless some are
        // unticked.
        selectedIds.value = fresh.map { it.uid }.toSet()
        screen.value = MsScreen.PlexPick(fresh, account)
    }
}

/** Shows the outcome of an add; on success the two fields are cleared and rows are refreshed. */
fun handleAddResult(
    context: Context,
    user: MutableState<String>,
    password: MutableState<String>,
    screen: MutableState<MsScreen>,
    result: MediaServerRegistry.AddResult,
    retryScreen: MsScreen,
) {
    screen.value = when (result) {
        is MediaServerRegistry.AddResult.Added -> {
            user.value = ""
            password.value = ""
            // The refresh is started without waiting for it to finish.
            MediaServerRowSync.refreshInBackground(context)
            MsScreen.Message(context.getString(R.string.mediaservers_added, result.server.name), MsScreen.Home)
        }
        // On failure the message leads back to retryScreen.
        is MediaServerRegistry.AddResult.Failed ->
            MsScreen.Message(failureMessage(context, result.reason, result.detail, "Jellyfin"), retryScreen)
    }
}

/** Tests a stored server and writes the outcome into [status]. */
suspend fun mediaServersTest(
    registry: MediaServerRegistry,
    server: MediaServerEntity,
    context: Context,
    status: MutableState<in String?>,
) {
    // The server's type string goes through valueOf to pick the label used for a wrong-type
    // failure.
    status.value = when (val r = registry.test(server.id)) {
        is ConnectionResult.Ok -> context.getString(R.string.mediaservers_test_ok)
        is ConnectionResult.Failed ->
            failureMessage(context, r.reason, r.detail, StreamItemMapper.serverLabel(ServerType.valueOf(server.type)))
    }
}

/** Only WRONG_SERVER_TYPE uses [serverTypeName], and only HTTP_ERROR uses [detail]. */
fun failureMessage(context: Context, reason: FailReason, detail: String?, serverTypeName: String): String =
    when (reason) {
        // A when used as an expression over an enum has to cover every case, so each new
        // FailReason needs a branch here.
        FailReason.INVALID_URL -> context.getString(R.string.mediaservers_err_invalid_url)
        FailReason.UNREACHABLE -> context.getString(R.string.mediaservers_err_unreachable)
        FailReason.TIMEOUT -> context.getString(R.string.mediaservers_err_timeout)
        FailReason.CLEARTEXT_REFUSED -> context.getString(R.string.mediaservers_err_cleartext)
        FailReason.TLS_ERROR -> context.getString(R.string.mediaservers_err_tls)
        FailReason.BAD_CREDENTIALS -> context.getString(R.string.mediaservers_err_credentials)
        FailReason.WRONG_SERVER_TYPE -> context.getString(R.string.mediaservers_err_wrong_type, serverTypeName)
        FailReason.SERVER_CHANGED -> context.getString(R.string.mediaservers_err_changed)
        // A missing HTTP detail shows as "?".
        FailReason.HTTP_ERROR -> context.getString(R.string.mediaservers_err_http, detail ?: "?")
        FailReason.BAD_RESPONSE -> context.getString(R.string.mediaservers_err_bad_response)
        FailReason.STORAGE_ERROR -> context.getString(R.string.mediaservers_err_storage)
    }

fun discoveredLabel(server: DiscoveredServer): String =
    server.name + "  \u00b7  " + server.url.removePrefix("http://").removePrefix("https://")

/**
 * A text field row for the server forms (a native EditText), with LEFT, DOWN and optional UP
 * targets. [externalText] is pushed into the field only when [externalRevision] changes.
 */
@Composable
fun ServerTextInput(
    id: String,
    groupId: String,
    leftTarget: String,
    upTarget: String?,
    downTarget: String,
    initial: String,
    hintText: String,
    kind: InputKind,
    externalText: String? = null,
    externalRevision: Int = 0,
    onChange: (String) -> Unit,
) {
    // Seeded with the revision seen at first composition, so that one is not treated as new.
    val lastRevision = remember { intArrayOf(externalRevision) }
    val context = LocalContext.current
    val focusedId by TVFocusManager.getInstance().focusedId.collectAsState()
    val editTextState = remember { mutableStateOf<EditText?>(null) }
    val editText = editTextState.value
    // Keeps the native EditText's focus in step with the TV focus manager.
    LaunchedEffect(focusedId, editText) {
        val field = editText ?: return@LaunchedEffect
        // Only the field whose id holds TV focus asks for native focus.
        if (focusedId == id) {
            field.requestFocus()
        } else if (field.hasFocus()) {
            field.clearFocus()
            // The keyboard is hidden using the field's window token. The safe call covers a null
            // service.
            context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(field.windowToken, 0)
        }
    }
    // UP is left out when upTarget is null, so a form's first field has no UP rule.
    val targets = buildMap {
        put(NavigationDirection.LEFT, leftTarget)
        put(NavigationDirection.DOWN, downTarget)
        if (upTarget != null) put(NavigationDirection.UP, upTarget)
    }
    Box(
        Modifier.fillMaxWidth().height(56.dp).tvFocusId(id)
            .tvFocusable(
                focusId = id,
                areaId = groupId,
                navigationRules = targets,
                autoActivate = false,
                onActivate = { editTextState.value?.let { it.post(SoftKeyboardRunnable(it, context, 11)) } },
            )
            .glassFieldBackground(Pal.textMuted.copy(alpha = 0.3f), Shp.field),
    ) {
        // The factory builds the EditText once. Later recompositions run only update.
        AndroidView(
            factory = { ctx ->
                EditText(ctx).apply {
                    // initial seeds the text only at creation. Later values of initial never reach
                    // the view.
                    setText(initial)
                    setSelection(text.length)
                    // A single line with IME_ACTION_DONE gives the keyboard a Done key instead of
                    // a newline.
                    setSingleLine(true)
                    hint = hintText
                    setHintTextColor(Color.LTGRAY)
                    inputType = when (kind) {
                        InputKind.URL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                        InputKind.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        InputKind.TEXT -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    }
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.TRANSPARENT)
                    // These are pixels, as the View API takes them.
                    setPadding(32, 0, 32, 0)
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 18f
                    isFocusableInTouchMode = true
                    // Focus brings up the keyboard; Done moves TV focus to downTarget.
                    onFocusChangeListener = FocusHighlightListener(ctx, 1)
                    // Every change is reported to onChange, the setText calls from update
                    // included.
                    doOnTextChanged { t, _, _, _ -> onChange(t.toString()) }
                    setOnEditorActionListener(EditorActionHandler(1, ctx, downTarget))
                    // Storing the view restarts the focus effect above, now with a field to act
                    // on.
                    editTextState.value = this
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                if (externalRevision != lastRevision[0]) {
                    lastRevision[0] = externalRevision
                    if (externalText != null) {
                        view.setText(externalText)
                        view.setSelection(view.text.length)
                    }
                }
            },
        )
    }
}

/** One service card on Home; UP and DOWN are added only when given, the badge only when non-null. */
@Composable
fun ServerTypeCard(
    id: String,
    groupId: String,
    leftTarget: String,
    iconRes: Int,
    title: String,
    subtitle: String?,
    badge: String? = null,
    upTarget: String? = null,
    downTarget: String? = null,
    onClick: () -> Unit,
) {
    val targets = buildMap {
        put(NavigationDirection.LEFT, leftTarget)
        if (upTarget != null) put(NavigationDirection.UP, upTarget)
        if (downTarget != null) put(NavigationDirection.DOWN, downTarget)
    }
    // The card can be activated through TV focus or clicked, and both call onClick.
    SkinCard(
        Modifier.fillMaxWidth().padding(vertical = 8.dp).tvFocusId(id)
            .tvFocusable(
                focusId = id,
                areaId = groupId,
                navigationRules = targets,
                autoActivate = false,
                onActivate = onClick,
                glassShape = Shp.card,
            )
            .trackElementPosition(id)
            .clickable { onClick() },
        Shp.card,
        glassTint(Pal.cardBase.copy(alpha = 0.4f)),
        elevation = glassBorder(4f),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(iconRes), title, Modifier.size(40.dp))
            Spacer(Modifier.width(16.dp))
            // The title column takes the remaining width, which pushes any badge to the right
            // edge.
            Column(Modifier.weight(1f)) {
                Text(title, color = Pal.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                if (subtitle != null) Text(subtitle, color = Pal.textSecondary, fontSize = 14.sp)
            }
            if (badge != null) Text(badge, color = Pal.accent, fontSize = 14.sp)
        }
    }
}
