/*
 * Moves skins in and out of the app through a D-pad overlay, where one state value picks the
 * screen and each screen is rebuilt on every recomposition as a list of label-and-action rows. The
 * URL screen is the exception: it shows an embedded text field with Go and Back buttons instead of
 * rows. Row actions write to shared MutableState holders (screen, status line, busy flag, cached
 * lists) kept in the overlay's composition, and each write recomposes the overlay. Imports from a
 * listed file, the host's picker or a URL all end in importSkin, which validates the text, saves
 * it under a fresh id and refreshes the exportable list. Focus ids come from row positions and are
 * chained up and down, and the focus manager's back trigger walks the screens toward the menu,
 * closing the overlay from there.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.annotation.SuppressLint
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.doAfterTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.social.ReceivedSkin
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.ui.SkinSharingHost
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.premium.findActivity
import com.talvinex.hegemonlauncher.ui.skin.store.SaveResult
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Focus group id shared by every row and every URL control; it is removed from the focus manager
 * when the overlay leaves composition.
 */
private const val AREA = "overlay_ss_area"
private const val URL_BACK = "overlay_ss_url_back"
private const val URL_GO = "overlay_ss_url_go"
private const val URL_INPUT = "overlay_ss_url_input"

/**
 * "Skin sharing" overlay: import a skin from a file or a link, open the skins
 * received from friends, export a skin through the host, or send one to a friend.
 * Every screen is a single list of D-pad rows; only the link screen has a text field.
 */
@SuppressLint("AutoboxingStateCreation")
@Composable
fun SkinSharingOverlay(
    visible: Boolean,
    host: SkinSharingHost,
    onClose: () -> Unit,
) {
    // Returning before any remember drops all overlay state while hidden, so showing it again
    // starts at the menu with freshly loaded lists.
    if (!visible) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = TVFocusManager.getInstance()
    // Reading the focused id as state makes every focus move recompose the overlay, which redraws
    // the focused row's frame.
    val focusedId by focusManager.currentFocusState.collectAsState()
    // One-shot flag: the effect below resets it after handling, so the next back press can flip it
    // again.
    val backPressed by focusManager.closeOverlayTrigger.collectAsState()

    // Rooted at the profile-scoped "skins" folder under filesDir and remembered, so imports and
    // exports use the same store instance.
    val store = remember {
        SkinStore(File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins")))
    }
    // Starts at MENU each time the overlay becomes visible.
    val screen = remember { mutableStateOf(Screen.MENU) }
    // Status line under the current screen; cleared whenever the screen changes.
    val importMessage = remember { mutableStateOf<String?>(null) }
    // True while a file import or a send is running.
    val busy = remember { mutableStateOf(false) }
    // Skin (id to name) picked on the send screen, waiting for a friend to be chosen.
    val sendTarget = remember { mutableStateOf<Pair<String, String>?>(null) }
    // Holds the received skin opened from the inbox.
    val pendingReceived = remember { mutableStateOf<ReceivedSkin?>(null) }
    // Text typed into the URL field.
    val pendingUrl = remember { mutableStateOf("") }
    // Pairs of skin id to display name, loaded synchronously on first composition and reloaded
    // after an import or an accepted received skin.
    val exportedSkins = remember { mutableStateOf(SkinFactorySession.listExportableSkins(context)) }
    val friends = remember { mutableStateOf(emptyList<SkinFriend>()) }
    val received = remember { mutableStateOf(emptyList<ReceivedSkin>()) }
    val files = remember { mutableStateOf(emptyList<File>()) }

    // Runs once when the overlay enters composition; until it finishes, the friend list is empty
    // and the inbox row shows a count of 0.
    LaunchedEffect(Unit) {
        friends.value = SkinFactorySession.listKnownFriends(context)
        received.value = SkinFactorySession.listReceivedSkins(context)
    }

    // The focus manager's back key steps one screen back.
    LaunchedEffect(backPressed) {
        // The effect also runs when the flag goes back to false after the reset, and that run does
        // nothing.
        if (backPressed) {
            focusManager.resetCloseOverlay()
            hideKeyboard(context)
            navigateBack(onClose, screen, importMessage)
        }
    }

    // One selectable line of the current screen.
    data class Row(val label: String, val primary: Boolean, val onClick: () -> Unit)

    // Rebuilt from the current screen on every recomposition, so rows always reflect the latest
    // lists; each row's index becomes its focus id below.
    val actions = mutableListOf<Row>()
    when (screen.value) {
        Screen.MENU -> {
            // Primary marks the row that is the default focus and gets the emphasized button
            // style.
            actions += Row(context.getString(R.string.skin_share_import_file), true) {
                // The folder is listed at the moment this row is chosen, so files added later
                // appear on the next visit.
                files.value = SkinFactorySession.listImportFiles(context)
                navigateTo(screen, importMessage, Screen.FILES)
            }
            actions += Row(context.getString(R.string.skin_share_import_url), false) {
                navigateTo(screen, importMessage, Screen.URL)
            }
            // The label embeds the pending count; with 3 received skins the string is formatted
            // with 3.
            actions += Row(context.getString(R.string.skin_share_received, received.value.size), false) {
                navigateTo(screen, importMessage, Screen.INBOX)
            }
            actions += Row(context.getString(R.string.skin_share_export), false) {
                navigateTo(screen, importMessage, Screen.EXPORT)
            }
            actions += Row(context.getString(R.string.skin_share_send), false) {
                navigateTo(screen, importMessage, Screen.SEND_SKIN)
            }
        }
        Screen.SEND_FRIEND -> {
            friends.value.forEach { friend ->
                actions += Row(friend.name, false) {
                    // Only sends when a skin was picked on SEND_SKIN; otherwise choosing a friend
                    // does nothing.
                    val target = sendTarget.value
                    if (target != null) {
                        scope.launch {
                            setFlag(busy, true)
                            // The message string returned by sendSkin becomes the status line,
                            // while the busy line shows during the call.
                            importMessage.value = SkinFactorySession.sendSkin(context, friend, target.first)
                            setFlag(busy, false)
                        }
                    }
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.INBOX_ITEM -> {
            // With no opened item the screen shows only its Back row.
            val item = pendingReceived.value
            if (item != null) {
                actions += Row(context.getString(R.string.skin_share_accept), true) {
                    scope.launch {
                        // Accepting can add a skin and change both friends and received, so all
                        // three lists are reloaded before returning to the inbox.
                        val message = SkinFactorySession.acceptReceived(context, item)
                        exportedSkins.value = SkinFactorySession.listExportableSkins(context)
                        friends.value = SkinFactorySession.listKnownFriends(context)
                        received.value = SkinFactorySession.listReceivedSkins(context)
                        navigateTo(screen, importMessage, Screen.INBOX)
                        // Set after navigateTo, because navigateTo clears the status line.
                        importMessage.value = message
                    }
                }
                actions += Row(context.getString(R.string.skin_share_refuse), false) {
                    scope.launch {
                        // Refusing adds no skin, so only friends and received are reloaded.
                        val message = SkinFactorySession.refuseReceived(context, item)
                        friends.value = SkinFactorySession.listKnownFriends(context)
                        received.value = SkinFactorySession.listReceivedSkins(context)
                        navigateTo(screen, importMessage, Screen.INBOX)
                        importMessage.value = message
                    }
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.FILES -> {
            files.value.forEach { file ->
                actions += Row(file.name, false) {
                    scope.launch {
                        setFlag(busy, true)
                        // Reads on the IO dispatcher, and any read failure becomes null, which
                        // importSkin reports as a read error.
                        val text = withContext(Dispatchers.IO) { runCatching { file.readText() }.getOrNull() }
                        // Cleared before importSkin, which then runs on the composition's main
                        // thread.
                        setFlag(busy, false)
                        importSkin(context, store, importMessage, exportedSkins, screen, text)
                    }
                }
            }
            actions += Row(context.getString(R.string.skin_share_browse), false) {
                // The picker's text takes the same import path. A null text reports a read error.
                // False means the host has no picker, so the user gets a message instead.
                if (!host.pickSkin { text -> importSkin(context, store, importMessage, exportedSkins, screen, text) }) {
                    importMessage.value = context.getString(R.string.skin_share_no_picker)
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.EXPORT -> {
            // Each row exports one stored skin; its status comes from the host callback or from
            // the fallback write.
            exportedSkins.value.forEach { (id, name) ->
                actions += Row(name, false) {
                    exportSkinFile(context, store, host, id, name, importMessage)
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.SEND_SKIN -> {
            exportedSkins.value.forEach { (id, name) ->
                actions += Row(name, false) {
                    // Remembered before moving to the friend list; going back from SEND_FRIEND
                    // returns here.
                    sendTarget.value = id to name
                    navigateTo(screen, importMessage, Screen.SEND_FRIEND)
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.INBOX -> {
            received.value.forEach { skin ->
                actions += Row(context.getString(R.string.skin_share_from, skin.name, skin.fromName), false) {
                    pendingReceived.value = skin
                    navigateTo(screen, importMessage, Screen.INBOX_ITEM)
                }
            }
            actions += Row(context.getString(R.string.back), false) { navigateBack(onClose, screen, importMessage) }
        }
        Screen.URL -> Unit // the URL input is laid out below, not an action list
    }

    // Focus ids of the current screen, top to bottom.
    val ids = if (screen.value == Screen.URL) {
        // Fixed order that matches the UP and DOWN chain built in UrlImportFields.
        listOf(URL_INPUT, URL_GO, URL_BACK)
    } else {
        // Ids are positional: row 0 is "overlay_ss_row_0", so the same id names different rows on
        // different screens.
        actions.indices.map { "overlay_ss_row_$it" }
    }

    DisposableEffect(Unit) {
        // Keyed on Unit, so it runs only when this effect leaves composition, including when the
        // overlay is hidden through the early return.
        onDispose { focusManager.removeArea(AREA) }
    }

    // Re-keyed on screen and row count, so entering a screen or a change in list length moves
    // focus to the first id, e.g. the URL field on the URL screen.
    LaunchedEffect(screen.value, actions.size) {
        ids.firstOrNull()?.let { focusManager.requestFocus(it) }
    }

    val title = stringResource(
        when (screen.value) {
            Screen.MENU -> R.string.skin_share_title
            Screen.SEND_FRIEND -> R.string.skin_share_pick_friend
            // Both inbox screens share one title.
            Screen.INBOX_ITEM, Screen.INBOX -> R.string.skin_share_received_title
            Screen.FILES -> R.string.skin_share_files_title
            Screen.EXPORT -> R.string.skin_share_export
            Screen.SEND_SKIN -> R.string.skin_share_pick_skin
            Screen.URL -> R.string.skin_share_import_url
        },
    )

    // The dialog is 560 dp wide, and rows and the field are 504 dp.
    showFactoryDialog(560.dp) {
        Column {
            Text(title, color = Color.White, fontSize = 24.sp)
            // No file to list: where skin files are looked for (from the compiled SkinSharingOverlayContent.kt).
            if (screen.value == Screen.FILES && files.value.isEmpty()) Text(
                text = stringResource(R.string.skin_share_files_empty, SkinTransfer.skinDirectory(context)?.absolutePath.orEmpty()),
                color = FactoryColors.text,
                fontSize = 14.sp,
            )
            // Shown only while busy is set; a picker import never sets it.
            if (busy.value) Text(
                text = stringResource(R.string.skin_share_working),
                color = FactoryColors.text,
                fontSize = 15.sp,
            )
            Spacer(Modifier.height(12.dp))
            // The URL screen replaces the row list with the field and its two buttons.
            if (screen.value == Screen.URL) {
                UrlImportFields(
                    pendingUrl = pendingUrl.value,
                    onUrlChange = { pendingUrl.value = it },
                    focusedId = focusedId,
                    onConfirm = {
                        hideKeyboard(context)
                        scope.launch {
                            setFlag(busy, true)
                            // fetchSkinText reads the address from the state holder on IO, and
                            // only the first part of its result is used as the skin text.
                            val text = withContext(Dispatchers.IO) { fetchSkinText(pendingUrl) }.first
                            setFlag(busy, false)
                            importSkin(context, store, importMessage, exportedSkins, screen, text)
                        }
                    },
                    onBack = {
                        hideKeyboard(context)
                        navigateBack(onClose, screen, importMessage)
                    },
                )
            } else {
                // The row index ties each row to its id and to its neighbors' ids.
                actions.forEachIndexed { index, row ->
                    SkinFactoryPanel(
                        row.label,
                        focusedId == ids[index],
                        row.onClick,
                        id = ids[index],
                        directionMap = buildMap {
                            // Neighbors come from adjacent ids, so the first row has no UP, the
                            // last (Back) has no DOWN, and focus does not wrap.
                            ids.getOrNull(index - 1)?.let { put(NavigationDirection.UP, it) }
                            ids.getOrNull(index + 1)?.let { put(NavigationDirection.DOWN, it) }
                        },
                        defaultFocus = row.primary,
                        groupId = AREA,
                        modifier = Modifier.width(504.dp),
                    )
                }
            }
            // The status line is drawn after the rows or the URL controls, only when a message is
            // set.
            importMessage.value?.let {
                Spacer(Modifier.height(12.dp))
                Text(it, color = Color.White, fontSize = 18.sp)
            }
        }
    }
}

/** Goes one screen back; from the menu it closes the overlay. */
private fun navigateBack(
    onClose: () -> Unit,
    screen: MutableState<Screen>,
    importMessage: MutableState<String?>,
) {
    // SEND_FRIEND returns to SEND_SKIN and INBOX_ITEM to INBOX; every other non-menu screen
    // returns to MENU, and each step clears the status line.
    when (screen.value) {
        Screen.MENU -> onClose()
        Screen.SEND_FRIEND -> { screen.value = Screen.SEND_SKIN; importMessage.value = null }
        Screen.INBOX_ITEM -> { screen.value = Screen.INBOX; importMessage.value = null }
        else -> { screen.value = Screen.MENU; importMessage.value = null }
    }
}

/** Small helper to move between screens and clear the status line. */
private fun navigateTo(
    screen: MutableState<Screen>,
    importMessage: MutableState<String?>,
    target: Screen,
) {
    // Because the message is cleared here, a caller that wants to show a message on the new screen
    // must set it after this call.
    screen.value = target
    importMessage.value = null
}


/**
 * Validates [text] and saves it as a new skin, reporting the outcome through
 * [importMessage]. A null [text] means the source could not be read. On success the
 * skin list is refreshed and the overlay returns to the menu.
 */
private fun importSkin(
    context: Context,
    store: SkinStore,
    importMessage: MutableState<String?>,
    exportedSkins: MutableState<List<Pair<String, String>>>,
    screen: MutableState<Screen>,
    text: String?,
) {
    // A null text means the source could not be read, so no validation is tried.
    if (text == null) {
        importMessage.value = context.getString(R.string.skin_share_err_read)
        return
    }
    // prepareSkin decides validity; Bad carries a Reason that errorText turns into a message.
    when (val prep = SkinTransfer.prepareSkin(text)) {
        is SkinTransfer.Prep.Bad -> importMessage.value = errorText(context, prep.reason)
        is SkinTransfer.Prep.Ok -> {
            val prepared = prep.skin
            // The id is derived from the skin's name and the store's current ids.
            when (store.saveSkin(
                SkinFactoryController.uniqueSkinId(prepared.name, store.listSkinIds()),
                prepared.json,
            )) {
                is SaveResult.Saved -> {
                    // Reloaded so the new skin appears on the export and send screens.
                    exportedSkins.value = SkinFactorySession.listExportableSkins(context)
                    importMessage.value = context.getString(R.string.skin_share_imported, prep.skin.name)
                    navigateTo(screen, importMessage, Screen.MENU)
                    // navigateTo cleared the message set just above, so it is set again to stay
                    // visible on the menu.
                    importMessage.value = context.getString(R.string.skin_share_imported, prep.skin.name)
                }
                is SaveResult.Rejected -> importMessage.value = context.getString(R.string.skin_share_err_not_skin)
            }
        }
    }
}

/**
 * Maps each Reason to its own message; NOT_A_SKIN shares its text with a store rejection in
 * importSkin.
 */
private fun errorText(context: Context, reason: SkinTransfer.Reason): String = context.getString(
    when (reason) {
        SkinTransfer.Reason.EMPTY -> R.string.skin_share_err_empty
        SkinTransfer.Reason.TOO_LARGE -> R.string.skin_share_err_too_large
        SkinTransfer.Reason.NOT_JSON -> R.string.skin_share_err_not_json
        SkinTransfer.Reason.NEWER_VERSION -> R.string.skin_share_err_newer
        SkinTransfer.Reason.NOT_A_SKIN -> R.string.skin_share_err_not_skin
        SkinTransfer.Reason.DOWNLOAD_FAILED -> R.string.skin_share_err_download
        SkinTransfer.Reason.NOT_HTTPS -> R.string.skin_share_err_https
    },
)

/**
 * URL field with its Go and Back buttons, one vertical D-pad chain in [AREA]:
 * field → Go → Back. [focusedId] is the focus manager's current id.
 */
@Composable
private fun UrlImportFields(
    pendingUrl: String,
    onUrlChange: (String) -> Unit,
    focusedId: String?,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // The EditText behind the field, kept so a click can bring up the keyboard on it.
    val editText = remember { mutableStateOf<EditText?>(null) }
    // This box carries the field's focus id, draws its focus frame and handles D-pad moves for it.
    Box(
        modifier = Modifier
            .width(504.dp)
            .height(52.dp)
            .factoryFocusFrame(FactoryColors.surface, focusedId == URL_INPUT, FactoryColors.accent, FactoryColors.outline)
            .tvFocusable(
                URL_INPUT,
                AREA,
                0,
                mapOf(NavigationDirection.DOWN to URL_GO),
                {},
                false,
                {
                    // When the focus system activates the field, it focuses the EditText and shows
                    // the keyboard; nothing happens before the view exists.
                    editText.value?.let { view ->
                        view.requestFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
                    }
                },
            )
            .clickable {
                // A touch click does the same as the D-pad activation above.
                editText.value?.let { view ->
                    view.requestFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 0)
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // The factory runs once, so the field is filled from pendingUrl only at creation, and
        // later state changes are not pushed back into the view.
        AndroidView(
            factory = { viewContext ->
                EditText(viewContext).apply {
                    setText(pendingUrl)
                    // Every edit copies the text into the state; a null editable becomes an empty
                    // string.
                    doAfterTextChanged { onUrlChange(it?.toString().orEmpty()) }
                    editText.value = this
                }
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        )
    }
    // Go is the URL screen's default focus, between the field above and Back below.
    SkinFactoryPanel(
        stringResource(R.string.skin_share_url_go),
        focusedId == URL_GO,
        onConfirm,
        id = URL_GO,
        directionMap = mapOf(NavigationDirection.UP to URL_INPUT, NavigationDirection.DOWN to URL_BACK),
        defaultFocus = true,
        groupId = AREA,
        modifier = Modifier.width(504.dp),
    )
    // Back ends the chain, so it has only an UP neighbor.
    SkinFactoryPanel(
        stringResource(R.string.back),
        focusedId == URL_BACK,
        onBack,
        id = URL_BACK,
        directionMap = mapOf(NavigationDirection.UP to URL_GO),
        groupId = AREA,
        modifier = Modifier.width(504.dp),
    )
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun hideKeyboard(context: Context) {
    // Hiding needs a window token, so without an activity this returns without hiding.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val window = findActivity(context)?.window ?: return
    // Uses the focused view's token when one exists, otherwise the decor view's token.
    val token = window.currentFocus?.windowToken ?: window.decorView.windowToken
    imm.hideSoftInputFromWindow(token, 0)
}

/**
 * Hands the skin's JSON to the host's document creator; when the host cannot take it, writes the
 * file to the export folder. A skin the store cannot export does nothing.
 */
private fun exportSkinFile(context: Context, store: SkinStore, host: SkinSharingHost, id: String, name: String, status: MutableState<String?>) {
    // A skin with no readable JSON is left alone, and no status is shown.
    val json = store.readSkinJson(id) ?: return
    // The same file name is offered to the host and used for the fallback file.
    val fileName = SkinTransfer.toSkinFileName(name)
    // The host reports its outcome later through this callback, showing only the file name on
    // success.
    val onResult: (Boolean) -> Unit = { ok ->
        status.value = if (ok) context.getString(R.string.skin_share_exported, fileName) else context.getString(R.string.skin_share_err_write)
    }
    // A false return means the host did not take the export, so the skin is written to the export
    // folder instead.
    if (!host.exportSkin(fileName, json, onResult)) {
        val file = try {
            // A missing folder yields a null file and is reported as a write error, the same as an
            // IOException.
            SkinTransfer.skinDirectory(context)?.let { dir -> File(dir, fileName).also { it.writeText(json) } }
        } catch (e: java.io.IOException) {
            null
        }
        // On success the fallback message shows the file's full path.
        status.value = if (file != null) context.getString(R.string.skin_share_exported, file.absolutePath) else context.getString(R.string.skin_share_err_write)
    }
}

/** One sharing row: a [FactoryButton] in the sharing area; [defaultFocus] rows get the emphasis. */
@Composable
private fun SkinFactoryPanel(
    label: String,
    focused: Boolean,
    onClick: () -> Unit,
    id: String,
    directionMap: Map<NavigationDirection, String>,
    defaultFocus: Boolean = false,
    groupId: String,
    modifier: Modifier,
) = FactoryButton(label, focused, onClick, id, directionMap, emphasis = defaultFocus, area = groupId, modifier = modifier)
