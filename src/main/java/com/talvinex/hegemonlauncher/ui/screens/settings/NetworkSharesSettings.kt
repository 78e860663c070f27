/*
 * Builds the network shares settings screen as a small state machine: the `screen` state holds a
 * `ShScreen` value and the `when` below draws one pane for it. There are panes for the share list,
 * the SMB and WebDAV forms, connecting, messages, removal, browsing, a file and fixing a match.
 * Three effects keyed on the screen move focus, load the folder listing and rebuild the focus
 * chain. Actions launch coroutines on the composition's scope that call helpers given `screen`,
 * `listing` or `results`. `errorMessage` turns a failed operation's `FailReason` into one of the
 * texts that are resolved here during composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.scan.MediaNameParser
import com.talvinex.hegemonlauncher.fileshare.scan.MovieServiceSearcher
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanner
import com.talvinex.hegemonlauncher.fileshare.scan.TmdbCandidate
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** Maps a failed share operation to the message shown to the user. */
internal fun errorMessage(
    txtErrShare: String,
    txtErrCredentials: String,
    txtErrTimeout: String,
    txtErrInvalid: String,
    txtErrStorage: String,
    txtErrUnreachable: String,
    err: Net.Err,
): String = when (err.reason) {
    // Each of these five reasons has its own text, so TIMEOUT gives txtErrTimeout; any other
    // reason falls back to txtErrShare.
    FailReason.BAD_CREDENTIALS -> txtErrCredentials
    FailReason.TIMEOUT -> txtErrTimeout
    FailReason.INVALID_URL -> txtErrInvalid
    FailReason.STORAGE_ERROR -> txtErrStorage
    FailReason.UNREACHABLE -> txtErrUnreachable
    else -> txtErrShare
}

/**
 * Network shares page (page 14): saved SMB / WebDAV / local shares, adding one, browsing one (a folder used
 * for movies or shows, the share scanned, a file played), and removing one after a confirmation.
 */
@Composable
fun NetworkSharesSettings(menuIndex: Int) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once per composition from the application context, so the registry is not tied to this
    // Activity.
    val registry = remember { ShareRegistry.getOrCreate(context.applicationContext) }
    // Kept as a State object as well as delegated, because updateFocusChain takes the State
    // itself; until the flow emits, the share list is empty.
    val connectionsState = registry.observeConnections().collectAsState(initial = emptyList())
    val connections by connectionsState
    // Starts at Home, which is drawn by the else branch of the pane switch.
    val screen = remember { mutableStateOf<ShScreen>(ShScreen.Home) }
    // Null means the current folder has not been loaded yet and is drawn as an ellipsis.
    val listing = remember { mutableStateOf<Net<List<ShareEntry>>?>(null) }
    // Holds the running connect or open coroutine so the Connecting pane's cancel item can stop
    // it.
    val job = remember { mutableStateOf<Job?>(null) }
    // A one-element array is a flag that can be changed without causing recomposition; it is
    // passed to focusAfterScreenChange.
    val firstShow = remember { booleanArrayOf(true) }
    // This page finds no DLNA servers: that list stays empty. The Fix pane's match search fills results.
    val none = remember { mutableStateOf<List<*>?>(null) }
    // Null means no search has run, so nothing is listed; an empty list shows the no-results text.
    val results = remember { mutableStateOf<List<TmdbCandidate>?>(null) }
    val query = remember { mutableStateOf("") }
    val searcher = remember { MovieServiceSearcher(context) }
    // The share whose roots are read: the one browsed, or the one whose file is shown or fixed.
    val browseId = when (val s = screen.value) { is ShScreen.Browse -> s.id; is ShScreen.File -> s.id; is ShScreen.Fix -> s.id; else -> null }
    // Keyed on browseId, so a new flow is only made when the share changes, and moving between
    // Browse, File and Fix of one share keeps it; with no share the roots are an empty list.
    val roots = remember(browseId) { browseId?.let { registry.observeRoots(it) } ?: flowOf(emptyList<ShareRootEntity>()) }.collectAsState(initial = emptyList())
    // These four form values are shared by the SMB and WebDAV forms, and host holds the URL in the
    // WebDAV form; nothing here clears them, so they are still filled when a form is reopened.
    val host = remember { mutableStateOf("") }
    val shareName = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    // Resolved during composition because stringResource is composable; the plain strings are then
    // passed into coroutines.
    val errShare = stringResource(R.string.mediaservers_err_bad_response)
    val errCredentials = stringResource(R.string.mediaservers_err_credentials)
    val errTimeout = stringResource(R.string.mediaservers_err_timeout)
    val errInvalid = stringResource(R.string.mediaservers_err_invalid_url)
    val errStorage = stringResource(R.string.mediaservers_err_storage)
    val errUnreachable = stringResource(R.string.mediaservers_err_unreachable)
    val area = "app_settings_shares_area"
    // Pressing left on any item of this page moves focus back to this page's menu entry.
    val back = mapOf(NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex")
    SharesAddDispose()
    // Both effects restart on every screen change, cancelling the previous run.
    LaunchedEffect(screen.value) { focusAfterScreenChange(firstShow, screen) }
    LaunchedEffect(screen.value) { loadBrowseListing(registry, screen, listing) }
    // The focus chain is rebuilt whenever the pane, the listing, the shares, the roots or the
    // search results change, so new rows become reachable.
    LaunchedEffect(screen.value, listing.value, connections, roots.value, results.value) {
        updateFocusChain(area, listing, screen, connectionsState, none, roots, results as MutableState<List<*>?>)
    }

    // A focusable text row; priority 1 is given to the first action of each pane, and activation
    // runs onActivate.
    @Composable
    fun item(id: String, text: String, priority: Int = 0, onActivate: () -> Unit) {
        Text(text, color = Pal.textPrimary, modifier = Modifier.fillMaxWidth().tvFocusable(id, area, priority, back, onActivate = onActivate))
    }

    // A labelled input; up and down name the neighbouring ids in this pane's vertical order, and
    // null for up marks the top field.
    @Composable
    fun field(id: String, label: String, state: MutableState<String>, up: String?, down: String, kind: InputKind = InputKind.TEXT) {
        Text(label, color = Pal.textSecondary)
        ServerTextInput(id, area, "app_settings_menu_item_$menuIndex", up, down, state.value, label, kind) { state.value = it }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(stringResource(R.string.shares_title), color = Pal.textPrimary)
        when (val s = screen.value) {
            is ShScreen.Add, is ShScreen.AddWebDav -> {
                // Both forms share this branch; only the fields and the id prefix differ.
                val webDav = s is ShScreen.AddWebDav
                // The WebDAV form's ids are its own (shares_dav_*), as the focus chain names them.
                val p = if (webDav) "shares_dav_" else "shares_"
                // The WebDAV form starts with a URL field and goes straight to the user field,
                // while the SMB form has a host and a share name.
                if (webDav) field("shares_dav_url", stringResource(R.string.shares_field_webdav_url), host, null, "shares_dav_user", InputKind.URL)
                else field("shares_host", stringResource(R.string.shares_field_host), host, null, "shares_share")
                if (!webDav) field("shares_share", stringResource(R.string.shares_field_share), shareName, "shares_host", "shares_user")
                // Up from the user field goes to whichever field sits above it in this form.
                field("${p}user", stringResource(R.string.shares_field_user), user, if (webDav) "shares_dav_url" else "shares_share", "${p}pass")
                field("${p}pass", stringResource(R.string.mediaservers_field_password), pass, "${p}user", "${p}connect", InputKind.PASSWORD)
                // The screen switches to Connecting first, keeping the form it came from, so
                // cancelling returns to this form with its values.
                item("${p}connect", "OK", 1) {
                    screen.value = ShScreen.Connecting(s)
                    // The job is kept so the connect attempt can be cancelled from the Connecting
                    // pane.
                    job.value = scope.launch {
                        if (webDav) connectWebDav(registry, context, host, user, pass, screen,
                            errShare, errCredentials, errTimeout, errInvalid, errStorage, errUnreachable)
                        else connectShare(registry, context, host, shareName, user, pass, screen,
                            errShare, errCredentials, errTimeout, errInvalid, errStorage, errUnreachable)
                    }
                }
                // Each form has its own cancel id, matching the ids the focus chain uses for it.
                item(if (webDav) "shares_dav_cancel" else "shares_add_cancel", "Cancel") { screen.value = ShScreen.Home }
            }
            is ShScreen.Connecting -> item("shares_cancel_connect", "\u2026") { job.value?.cancel(); screen.value = s.backTo }
            is ShScreen.Message -> {
                Text(s.text, color = Pal.textPrimary)
                item("shares_message_ok", "OK", 1) { screen.value = s.next }
            }
            is ShScreen.ConfirmRemove -> {
                // Falls back to the id when the share is no longer in the list.
                val name = connections.firstOrNull { it.id == s.id }?.name ?: s.id
                // Cancel returns to the top level of the share, where the remove item lives.
                item("shares_confirm_no", "Cancel", 1) { screen.value = ShScreen.Browse(s.id, "") }
                item("shares_confirm_yes", "\u2715 $name") { scope.launch { removeShareRoot(registry, s, screen) } }
            }
            is ShScreen.Browse -> {
                Text("${connections.firstOrNull { it.id == s.id }?.name ?: s.id}/${s.path}", color = Pal.textSecondary)
                // Up one folder; at the top level it leads back to the list of shares.
                item("shares_browse_back", stringResource(R.string.shares_up), 1) {
                    // Example: path "a/b" goes to "a", and "a" goes to "" because there is no
                    // slash; an empty path leaves the share for Home.
                    screen.value = if (s.path.isEmpty()) ShScreen.Home else ShScreen.Browse(s.id, s.path.substringBeforeLast('/', ""))
                }
                // Each of these replaces itself: the focus goes to the one that takes its place.
                val focus = TVFocusManager.getInstance()
                // Only an exact match on the slash-trimmed path counts, so "/Movies/" matches root
                // "Movies", while a subfolder of a root still offers both uses.
                if (roots.value.any { it.path == s.path.trim('/') }) {
                    // Focus is asked for the item that replaces this one once the roots flow drops
                    // the removed root.
                    item("shares_unindex", stringResource(R.string.shares_unindex)) { scope.launch { registry.removeRoot(s.id, s.path); focus.requestFocus("shares_use_movies") } }
                } else {
                    item("shares_use_movies", stringResource(R.string.shares_use_movies)) { scope.launch { scanMovieFolder(registry, s, s.path); focus.requestFocus("shares_unindex") } }
                    item("shares_use_shows", stringResource(R.string.shares_use_shows)) { scope.launch { scanShowFolder(registry, s, s.path); focus.requestFocus("shares_unindex") } }
                }
                // A scan is offered only when the share has at least one root, and it starts the
                // scan service for this share.
                if (roots.value.isNotEmpty()) item("shares_scan", stringResource(R.string.shares_scan)) { ShareScanService.getOrCreate(context).start(s.id) }
                when (val l = listing.value) {
                    null -> Text("\u2026", color = Pal.textSecondary)
                    is Net.Err -> Text(stringResource(R.string.shares_err_share), color = Pal.textSecondary)
                    is Net.Ok -> {
                        // Folders are browsed, files are opened; the same 400 entries as the focus chain.
                        val entries = l.value.filter { it.isDir || MediaNameParser.isVideoFile(it.name) }.take(400)
                        // Shown when nothing in the folder is a directory or a video file.
                        if (entries.isEmpty()) Text(stringResource(R.string.shares_empty_folder), color = Pal.textSecondary)
                        // Ids carry the index, so entry i here is entry i in the focus chain.
                        entries.forEachIndexed { i, e ->
                            item("shares_entry_$i", if (e.isDir) "${e.name}/" else e.name) {
                                // A directory is opened one level deeper with its own path; a file
                                // opens the file pane.
                                screen.value = if (e.isDir) ShScreen.Browse(s.id, e.path) else ShScreen.File(s.id, e)
                            }
                        }
                    }
                }
                // Removal is offered only at the share's top level.
                if (s.path.isEmpty()) item("shares_remove", stringResource(R.string.shares_remove)) { screen.value = ShScreen.ConfirmRemove(s.id) }
            }
            is ShScreen.File -> {
                Text(s.entry.name, color = Pal.textPrimary)
                item("shares_file_play", stringResource(R.string.shares_play), 1) {
                    // When no connection matches, the name "SMB" is used.
                    context.findActivity()?.playShareFile(s.id, connections.find { it.id == s.id }?.name ?: "SMB", s.entry.name, s.entry.path)
                }
                // A file under a folder used for movies or shows can have its match fixed: the search starts from its
                // stored title (else its name without the extension), for shows when its folder is used for shows.
                val root = roots.value.firstOrNull { ShareScanner.isUnderRoot(s.entry.path, it.path) }
                // Offered only when the file lies under one of the share's roots.
                if (root != null) item("shares_file_fix", stringResource(R.string.shares_fix)) {
                    scope.launch {
                        // Reads the share's file rows once, not as a live subscription, to find
                        // this file's stored title.
                        val row = registry.observeFiles(s.id).first().firstOrNull { it.path == s.entry.path }
                        // Example: with no stored title, "Movie.2010.mkv" gives "Movie.2010"; a
                        // name without a dot is used whole.
                        query.value = row?.title?.takeIf { it.isNotBlank() } ?: s.entry.name.substringBeforeLast('.', s.entry.name)
                        // Old results are cleared so the Fix pane opens with no result list until
                        // a search runs.
                        results.value = null
                        // The search is for shows only when the matching root's kind is "SHOWS".
                        screen.value = ShScreen.Fix(s.id, s.entry, root.kind == "SHOWS")
                    }
                }
                // Returns to the folder that holds the file, or to the share's top level when the
                // path has no slash.
                item("shares_file_back", stringResource(R.string.shares_up)) { screen.value = ShScreen.Browse(s.id, s.entry.path.substringBeforeLast('/', "")) }
            }
            is ShScreen.Fix -> {
                Text(s.entry.name, color = Pal.textPrimary)
                // The query field is the top of this pane and leads down to the search item.
                field("shares_query", stringResource(R.string.shares_field_query), query, null, "shares_search_go")
                // fixSearchResults is given the results state and the current query text.
                item("shares_search_go", stringResource(R.string.shares_search)) { scope.launch { fixSearchResults(results, s, searcher, query.value) } }
                // Each result pins its match to the file.
                results.value?.let { found ->
                    if (found.isEmpty()) Text(stringResource(R.string.shares_no_results), color = Pal.textSecondary)
                    // Result ids carry their index, as the focus chain names them.
                    found.forEachIndexed { i, c ->
                        item("shares_result_$i", c.title + (c.year?.let { " ($it)" } ?: "")) { scope.launch { matchShareEntry(registry, s, c, context, screen) } }
                    }
                }
                // Goes back to the same file's pane, not to the folder.
                item("shares_fix_back", stringResource(R.string.shares_up)) { screen.value = ShScreen.File(s.id, s.entry) }
            }
            else -> {
                // The home pane lists the three ways to add a share, then every saved share.
                item("shares_add", stringResource(R.string.shares_add), 1) { screen.value = ShScreen.Add }
                item("shares_add_webdav", stringResource(R.string.shares_add_webdav)) { screen.value = ShScreen.AddWebDav }
                // A folder picked in the system's folder picker (e.g. on a USB drive) is added as a local share.
                item("shares_add_local", stringResource(R.string.shares_add_local)) {
                    // A null uri, when the picker is dismissed, leaves the page as it is; launched
                    // is false when no activity is found or the picker is not started.
                    val launched = context.findActivity()?.launchShareFolderPicker { uri ->
                        if (uri != null) {
                            // Cancelling this connect returns to Home, since there is no form to
                            // go back to.
                            screen.value = ShScreen.Connecting(ShScreen.Home)
                            job.value = scope.launch { openLocalFolder(registry, uri, context, errUnreachable, screen) }
                        }
                    } ?: false
                    // Without a picker a message is shown, and its OK leads back to Home.
                    if (!launched) screen.value = ShScreen.Message(context.getString(R.string.shares_no_picker), ShScreen.Home)
                }
                // Selecting a saved share browses it; its top level offers the removal.
                connections.forEachIndexed { i, c ->
                    item("shares_item_$i", "${c.protocol}  ${c.name}/${c.shareName}") {
                        // Opens the share at its top level, an empty path.
                        screen.value = ShScreen.Browse(c.id, "")
                    }
                }
            }
        }
    }
}
