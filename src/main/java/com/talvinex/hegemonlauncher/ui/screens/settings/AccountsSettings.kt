/*
 * Builds the Accounts and APIs settings page as a scrollable column of D-pad focusable cards:
 * three tracker accounts (Trakt, Simkl, WeTrakr), two API keys (Fanart.tv and OMDB) and two reset
 * actions. Each card only sets a boolean flag, and the matching dialog is then composed in the
 * same Box, on top of the column. Every dialog puts TVFocusManager into dialog mode while it is
 * shown and leaves it when it is disposed. The small overlays send focus back to the card that
 * opened them, while the full-screen account dialogs take over SettingsMenuNav.closeCategory so
 * that Back closes them first. Key saves and resets run in coroutines on the page's scope and
 * receive the page's MutableState objects, and restartApp relaunches the app and ends the current
 * process.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.extensions.ensureVisibleOnFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.glass.glassElevation
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.elementColor
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import com.talvinex.hegemonlauncher.ui.skin.skinColor
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.launch

/**
 * Entry point of the page. mode is only used to build the sidebar target
 * "app_settings_menu_item_$mode" that LEFT returns to from every card. Trakt needs a view model,
 * but Simkl and WeTrakr may be null. In that case their cards read a remembered false or null
 * state, and their dialogs are never composed, because the blocks near the end also require a
 * non-null view model.
 */
@Composable
fun AccountsSettings(
    mode: Int,
    traktViewModel: TraktViewModel,
    simklViewModel: SimklViewModel?,
    wetrakrViewModel: WeTrakrViewModel?
) {
    val context = LocalContext.current
    // The store is looked up from the application context once and remembered. Recompositions
    // reuse the same instance, and the lookup is not tied to the activity context.
    val settingsDataStore = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // Latch for the jump from the sidebar into this page. It makes sure focus is pulled to the
    // first card only once for each time the direction becomes RIGHT.
    var hasHandledNavigation by remember { mutableStateOf(false) }
    var showSimklDialog by remember { mutableStateOf(false) }
    var showWetrakrDialog by remember { mutableStateOf(false) }
    // The Fanart, OMDB and two reset flags are each kept as a MutableState and also as a delegated
    // var. Local code uses the var, while the save and reset helpers below receive the
    // MutableState itself (fanartInput, omdbInput, resetDatabaseDialog, resetSlmDialog), so they
    // can read or change the flag outside this function.
    val fanartInput = remember { mutableStateOf(false) }
    var showFanartInput by fanartInput
    val omdbInput = remember { mutableStateOf(false) }
    var showOmdbInput by omdbInput
    val resetDatabaseDialog = remember { mutableStateOf(false) }
    var showResetDatabaseDialog by resetDatabaseDialog
    val resetSlmDialog = remember { mutableStateOf(false) }
    var showResetSlmDialog by resetSlmDialog
    rememberNavController()
    // The initial value "" gives the Fanart card a value before the store has emitted. The State
    // object is kept, not just its value, because FanartKeyItem and FanartKeySaveAction are handed
    // the State, while fanartApiKey below reads its current value for comparison.
    val storedFanartKey = settingsDataStore.fanartApiKey.collectAsState(initial = "")
    val fanartApiKey by storedFanartKey
    val secureStorage = remember { SecureStorage.getInstance(context.applicationContext) }

    // The OMDB key is read from SecureStorage once, when this state is first remembered, and a
    // missing token becomes "". After that, the card and the input dialog follow this local state
    // rather than storage, which is why saveOmdbApiKey is given omdbApiKeyState.
    val omdbApiKeyState = remember { mutableStateOf(secureStorage.getToken("omdb", "api_key") ?: "") }
    var omdbApiKey by omdbApiKeyState
    var showTraktDialog by remember { mutableStateOf(false) }

    // This is true only while the focus manager's current navigation direction is RIGHT. Any other
    // direction, or none, gives false.
    val navigationState = TVFocusManager.getInstance().currentNavigationDirection.collectAsState().value == NavigationDirection.RIGHT

    // Gérer la navigation depuis la sidebar vers le premier élément
    LaunchedEffect(navigationState) {
        // The open dialogs are checked inside the effect, at the moment the direction flips.
        // Trace: with no dialog open, RIGHT runs the first branch, sets the latch and focuses
        // trakt_card. A later move UP makes this false and clears the latch. With a dialog open on
        // RIGHT, neither branch runs and focus stays in the dialog.
        val dialogOpen = showSimklDialog || showWetrakrDialog || showFanartInput || showOmdbInput ||
            showResetDatabaseDialog || showResetSlmDialog || showTraktDialog
        // The effect is keyed on the boolean, so it restarts only when the value flips. Several
        // RIGHT moves in a row run it once, and the latch stops a repeat run from stealing focus
        // again.
        if (navigationState && !dialogOpen && !hasHandledNavigation) {
            hasHandledNavigation = true
            TVFocusManager.getInstance().requestFocus("trakt_card")
        } else if (!navigationState) {
            hasHandledNavigation = false
        }
    }

    TVFocusManager.getInstance().currentFocusState.collectAsState()
    // The Trakt status is passed on as State objects, not as read values, so TraktStatusItem reads
    // them itself.
    val traktAuthenticatedState = traktViewModel.isAuthenticated.collectAsState()
    val traktUsernameState = traktViewModel.authManager.username.collectAsState()
    // When the view model is null, the elvis branch supplies a remembered constant state, so the
    // card composes without a Simkl account and shows no user line.
    val simklAuthenticated by simklViewModel?.isAuthenticated?.collectAsState() ?: remember { mutableStateOf(false) }
    val simklUsername by simklViewModel?.userName?.collectAsState() ?: remember { mutableStateOf(null) }
    val wetrakrAuthenticated by wetrakrViewModel?.isAuthenticated?.collectAsState() ?: remember { mutableStateOf(false) }
    val wetrakrUsername by wetrakrViewModel?.userLabel?.collectAsState() ?: remember { mutableStateOf(null) }

    // Keyed on the view model instance: revalidateAccount runs when the page first appears and
    // again if a different WeTrakr view model is passed. With null, the safe call skips it.
    LaunchedEffect(wetrakrViewModel) {
        wetrakrViewModel?.revalidateAccount()
    }

    // Scrollable, because the cards can exceed the screen height. ensureVisibleOnFocus on each
    // card keeps the D-pad target in view.
    // The dialogs below lie over the cards (a Box), not under them in the page's column.
    Box(modifier = Modifier.fillMaxSize()) {
    // verticalScroll comes before padding, so the 16 dp padding is part of the scrolled content
    // and scrolls with the cards.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(16.dp)) {
        // Below the title, the cards form one vertical D-pad chain through their navigationRules:
        // trakt, simkl, wetrakr, fanart, omdb, reset_slm, reset_db. The first card has no UP rule
        // and the last has no DOWN rule. Every card sends LEFT back to the sidebar item for mode,
        // and they all share the area "account_settings_area".
        Text(
            text = stringResource(R.string.accounts_and_apis),
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )

        // Trakt.tv
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("trakt_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "trakt_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.DOWN to "simkl_card"
                    ),
                    onActivate = { coroutineScope.launch { showTraktDialog = true } },
                    shape = Shp.card
                )
                .trackPosition("trakt_card")
                .clickable { showTraktDialog = true },
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.4f)),
            elevation = glassElevation(4.dp)
        ) {
            // Icon, name, and whom the account is connected as (or not connected).
            TraktStatusItem(traktAuthenticatedState, traktUsernameState)
        }

        // Simkl
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("simkl_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "simkl_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "trakt_card",
                        NavigationDirection.DOWN to "wetrakr_card"
                    ),
                    onActivate = {
                        if (simklViewModel != null) {
                            // On the remote, Simkl opens only when a view model exists. The state
                            // write is launched on the page's coroutine scope rather than being
                            // made directly in the key handler, just as for the Trakt card.
                            coroutineScope.launch { showSimklDialog = true }
                        }
                    },
                    shape = Shp.card
                )
                .trackPosition("simkl_card")
                .clickable { showSimklDialog = true },
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.4f)),
            elevation = glassElevation(4.dp)
        ) {
            // Card body: the Simkl title always shows. The user name is added only when signed in,
            // and a null name shows as an empty line through orEmpty.
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = "Simkl", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                if (simklAuthenticated) {
                    Text(text = simklUsername.orEmpty(), color = Pal.textPrimary)
                }
            }
        }

        // WeTrakr
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("wetrakr_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "wetrakr_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "simkl_card",
                        NavigationDirection.DOWN to "fanart_card"
                    ),
                    onActivate = {
                        if (wetrakrViewModel != null) {
                            // On the remote, the WeTrakr dialog is requested only when its view
                            // model exists, in the same launched way as Simkl.
                            coroutineScope.launch { showWetrakrDialog = true }
                        }
                    },
                    shape = Shp.card
                )
                .trackPosition("wetrakr_card")
                .clickable { showWetrakrDialog = true },
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.4f)),
            elevation = glassElevation(4.dp)
        ) {
            // Same layout as the Simkl card, but the signed-in line comes from userLabel. Signed
            // out, only the title shows.
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = "WeTrakr", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                if (wetrakrAuthenticated) {
                    Text(text = wetrakrUsername.orEmpty(), color = Pal.textPrimary)
                }
            }
        }

        // Fanart.tv API Key
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("fanart_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "fanart_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "wetrakr_card",
                        NavigationDirection.DOWN to "omdb_card"
                    ),
                    onActivate = { showFanartInput = true },
                    shape = Shp.card
                )
                .clickable { showFanartInput = true }
                .trackPosition("fanart_card"),
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.4f)),
            elevation = glassElevation(4.dp)
        ) {
            // Icon, name and whether a key is set; the flow may emit null, which reads as not set.
            FanartKeyItem(storedFanartKey)
        }

        // OMDB API Key
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("omdb_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "omdb_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "fanart_card",
                        NavigationDirection.DOWN to "reset_slm_card"
                    ),
                    onActivate = { showOmdbInput = true },
                    shape = Shp.card
                )
                .clickable { showOmdbInput = true },
            shape = Shp.card,
            color = glassColor(Pal.surface.copy(alpha = 0.4f)),
            elevation = glassElevation(4.dp)
        ) {
            // omdbApiKeyState is never null, because a missing token was turned into "" when it
            // was first read.
            OmdbKeyItem(omdbApiKeyState)
        }

        // Icône Reset SLM
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("reset_slm_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "reset_slm_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "omdb_card",
                        NavigationDirection.DOWN to "reset_db_card"
                    ),
                    onActivate = { showResetSlmDialog = true },
                    shape = Shp.card
                )
                .trackPosition("reset_slm_card")
                .clickable { showResetSlmDialog = true },
            shape = Shp.card,
            color = Pal.warning.copy(alpha = 0.25f),
            elevation = glassElevation(4.dp)
        ) {
            // The Reset SLM card uses the warning tint and only opens a confirmation. The reset
            // itself runs only after that dialog's Confirm.
            Text(
                text = "Reset SLM",
                modifier = Modifier.padding(16.dp),
                color = Pal.textPrimary,
                fontWeight = FontWeight.Bold
            )
        }

        // Icône Reset Database
        SkinCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .tvFocusId("reset_db_card")
                .ensureVisibleOnFocus()
                .tvFocusable(
                    focusId = "reset_db_card",
                    areaId = "account_settings_area",
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to "app_settings_menu_item_$mode",
                        NavigationDirection.UP to "reset_slm_card"
                    ),
                    onActivate = { showResetDatabaseDialog = true },
                    shape = Shp.card
                )
                .trackPosition("reset_db_card")
                .clickable { showResetDatabaseDialog = true },
            shape = Shp.card,
            color = Pal.error.copy(alpha = 0.2f),
            elevation = glassElevation(4.dp)
        ) {
            // The Reset database card uses the error tint. As the last card in the chain it has no
            // DOWN rule, and its action also waits for confirmation.
            Text(
                text = "Reset database",
                modifier = Modifier.padding(16.dp),
                color = Pal.textPrimary,
                fontWeight = FontWeight.Bold
            )
        }
    }

    // The dialogs follow the Column inside the same Box, so they are drawn over the cards. Each is
    // composed only while its flag is true. On dismiss, the Trakt dialog clears its flag and then
    // asks for focus on trakt_card itself, because the dialog's own dispose only exits dialog
    // mode.
    if (showTraktDialog) {
        TraktSettingsDialog(
            traktViewModel = traktViewModel,
            simklViewModel = simklViewModel,
            onDismiss = { showTraktDialog = false; TVFocusManager.getInstance().requestFocus("trakt_card") }
        )
    }

    // Both the flag and a non-null view model are required. The Trakt view model is passed along
    // as well.
    if (showSimklDialog && simklViewModel != null) {
        SimklSettingsDialog(
            simklViewModel = simklViewModel,
            traktViewModel = traktViewModel,
            onDismiss = { showSimklDialog = false; TVFocusManager.getInstance().requestFocus("simkl_card") }
        )
    }

    // Shown only with the flag set and a WeTrakr view model present. Dismissing also sends focus
    // back to the WeTrakr card.
    if (showWetrakrDialog && wetrakrViewModel != null) {
        WeTrakrSettingsDialog(
            wetrakrViewModel = wetrakrViewModel,
            onDismiss = { showWetrakrDialog = false; TVFocusManager.getInstance().requestFocus("wetrakr_card") }
        )
    }

    traktViewModel.isResyncInProgress.collectAsState()

    // A null stored key starts the input as "". returnFocusId lets the input put focus back on the
    // Fanart card when it closes.
    if (showFanartInput) {
        SimpleApiKeyInput(
            title = stringResource(R.string.fanart_settings_title),
            currentValue = fanartApiKey ?: "",
            onDismiss = { showFanartInput = false },
            onSave = { newKey ->
                coroutineScope.launch {
                    // Skips the write when the key is unchanged. The flow already reflects the
                    // stored value. A new key is saved, then checked and reported.
                    if (newKey != fanartApiKey) {
                        // Runs only when the trimmed key from SimpleApiKeyInput differs from the
                        // collected value. The action receives the State and the input flag as
                        // well as the store, the key and the context.
                        FanartKeySaveAction(settingsDataStore, newKey, context, storedFanartKey, fanartInput).run()
                    }
                    // The dialog is closed after run() returns, on both paths, so saving an
                    // unchanged key just closes the input.
                    showFanartInput = false
                }
            },
            returnFocusId = "fanart_card"
        )
    }

    // The OMDB input starts from the local mirror, not from storage. Unlike the Fanart save, this
    // lambda does not compare keys or clear showOmdbInput itself; the omdbInput state is handed to
    // saveOmdbApiKey together with the mirror.
    if (showOmdbInput) {
        SimpleApiKeyInput(
            title = stringResource(R.string.omdb_settings_title),
            currentValue = omdbApiKey,
            onDismiss = { showOmdbInput = false },
            onSave = { newKey ->
                coroutineScope.launch {
                    // Saves the trimmed key and updates the local mirror, so the OMDB card follows
                    // the saved value at once; a first key is checked online and reported.
                    saveOmdbApiKey(newKey, secureStorage, settingsDataStore, context, omdbApiKeyState, omdbInput)
                }
            },
            returnFocusId = "omdb_card"
        )
    }

    // The Reset database confirmation sends focus back to reset_db_card when it closes. Cancel
    // only clears the flag.
    if (showResetDatabaseDialog) {
        ResetDatabaseDialog(
            onDismiss = { showResetDatabaseDialog = false },
            onConfirm = {
                coroutineScope.launch {
                    // The flag is cleared first, so the dialog is removed at the next
                    // recomposition, and its dispose exits dialog mode and restores focus while
                    // the reset is running.
                    showResetDatabaseDialog = false
                    // The action receives the context and the dialog's MutableState, so it can
                    // read or set the flag itself.
                    resetDatabaseAction(context, resetDatabaseDialog)
                }
            },
            returnFocusId = "reset_db_card"
        )
    }

    // The Reset SLM confirmation works the same way as the database one, returning focus to
    // reset_slm_card.
    if (showResetSlmDialog) {
        ResetSlmDialog(
            onDismiss = { showResetSlmDialog = false },
            onConfirm = {
                coroutineScope.launch {
                    // As with the database reset, the dialog is hidden before resetSlmAction
                    // starts.
                    showResetSlmDialog = false
                    resetSlmAction(context, resetSlmDialog)
                }
            },
            returnFocusId = "reset_slm_card"
        )
    }
    }
}

/**
 * A confirmation overlay for the database reset, drawn over the whole page. Its lifecycle steps
 * (ready flag, dialog mode, returning focus) match ResetSlmDialog and SimpleApiKeyInput.
 */
@Composable
fun ResetDatabaseDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    returnFocusId: String?
) {
    // isReady splits startup into two passes. The effect below first runs with false and does
    // nothing. Then the effect keyed on Unit sets true, and the effect restarts to enter dialog
    // mode and focus Cancel, one pass after the first composition.
    var isReady by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        isReady = true
    }
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
        // The remote's focus starts on Cancel, as the compiled dialog's default focus.
        if (isReady) TVFocusManager.getInstance().requestFocus("reset_cancel_button")
    }
    // Restore focus on the card that opened the dialog
    DisposableEffect(Unit) {
        // On dispose, dialog mode is exited before focus is requested, so the request for the card
        // is made after the manager has left dialog mode. A null returnFocusId leaves focus where
        // the manager puts it.
        onDispose {
            TVFocusManager.getInstance().exitDialog()
            returnFocusId?.let { TVFocusManager.getInstance().requestFocus(it) }
        }
    }

    // A full-screen scrim at 0.8 alpha over the page. A tap anywhere on it dismisses the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(skinColor(Pal.surface.copy(alpha = 0.8f)))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        val elevation = glassElevation(1.dp)
        // The empty clickable on the card takes taps inside the 500 dp panel, so they do not reach
        // the scrim and dismiss it.
        SkinCard(
            modifier = Modifier
                .width(500.dp)
                .glassEffect(Shp.dialog)
                .clickable { },
            shape = Shp.dialog,
            color = skinColor(Pal.surfaceVariant),
            elevation = elevation
        ) {
            // Icon, title, message and details, then Cancel and Confirm side by side.
            ResetDatabaseContent(onDismiss = onDismiss, onConfirm = onConfirm)
        }
    }
}

/**
 * A confirmation overlay for the SLM reset. It uses the same two-pass ready flag, dialog mode and
 * focus return as ResetDatabaseDialog, with its own buttons shown inline.
 */
@Composable
fun ResetSlmDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    returnFocusId: String?
) {
    // Same two-step start: enterDialog and the focus request on the Cancel button happen only
    // after isReady has been set by the first effect.
    var isReady by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        isReady = true
    }
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
        if (isReady) TVFocusManager.getInstance().requestFocus("reset_slm_cancel_button")
    }
    // Restore focus on the card that opened the dialog
    DisposableEffect(Unit) {
        // Exits dialog mode, then sends focus back to reset_slm_card when the caller passed that
        // id.
        onDispose {
            TVFocusManager.getInstance().exitDialog()
            returnFocusId?.let { TVFocusManager.getInstance().requestFocus(it) }
        }
    }

    // A scrim that dismisses on tap. The inner card's empty clickable stops taps inside it from
    // reaching this handler.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(skinColor(Pal.surface.copy(alpha = 0.8f)))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        val elevation = glassElevation(1.dp)
        SkinCard(
            modifier = Modifier
                .width(500.dp)
                .glassEffect(Shp.dialog)
                .clickable { },
            shape = Shp.dialog,
            color = skinColor(Pal.surfaceVariant),
            elevation = elevation
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Text(text = "Reset SLM?", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                Row {
                    // Cancel and Reset are linked only by RIGHT and LEFT within
                    // "reset_slm_dialog_area". Each button binds the same lambda to onClick and
                    // onActivate, so touch and the remote's select act alike.
                    TextButton(onClick = onDismiss, modifier = Modifier.tvFocusable("reset_slm_cancel_button", "reset_slm_dialog_area", 1, mapOf(NavigationDirection.RIGHT to "reset_slm_confirm_button"), onActivate = onDismiss)) { Text("Cancel") }
                    TextButton(onClick = onConfirm, modifier = Modifier.tvFocusable("reset_slm_confirm_button", "reset_slm_dialog_area", 0, mapOf(NavigationDirection.LEFT to "reset_slm_cancel_button"), onActivate = onConfirm)) { Text("Reset") }
                }
            }
        }
    }
}

/**
 * The full-screen Simkl account dialog. Signed in, it shows sync, logout, the sync toggles and the
 * rating settings. Signed out, it shows Login and the PIN dialogs. It does not return focus on
 * dispose; the caller's onDismiss does that.
 */
@Composable
fun SimklSettingsDialog(
    simklViewModel: SimklViewModel?,
    traktViewModel: TraktViewModel?,
    onDismiss: () -> Unit
) {
    // The ready flag delays enterDialog by one effect pass. Unlike the reset dialogs, no focus
    // request is made here; the branches below set focus after a short delay.
    var isReady by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        isReady = true
    }
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
    }
    DisposableEffect(Unit) {
        // Back closes this dialog, not the settings category under it, while the dialog is shown.
        val closeCategory = SettingsMenuNav.closeCategory
        SettingsMenuNav.closeCategory = onDismiss
        // The handler saved when the effect started is put back on dispose, so a dialog opened
        // over another one restores exactly what it replaced.
        onDispose { SettingsMenuNav.closeCategory = closeCategory; TVFocusManager.getInstance().exitDialog() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
                .glassEffect(MaterialTheme.shapes.small),
            shape = elementShape(SkinElement.DIALOG, MaterialTheme.shapes.small),
            color = elementColor(SkinElement.DIALOG, skinColor(Pal.background))
        ) {
            // Unlike the Trakt and WeTrakr dialogs, this Column scrolls, because the signed-in
            // branch stacks several toggles and a fixed 320 dp rating list.
            Column(modifier = Modifier.padding(24.dp).verticalScroll(rememberScrollState())) {
                // Collected inside the Column, so sign-in or sign-out switches the layout in
                // place. With no view model it stays false and the Login branch shows.
                val isAuthenticated by simklViewModel?.isAuthenticated?.collectAsState() ?: remember { mutableStateOf(false) }
                Text(text = "Simkl", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                if (isAuthenticated) {
                    // Watchlist sync
                    TextButton(onClick = { simklViewModel?.forceResync() }, Modifier.tvFocusable("simkl_resync_button", "simkl_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to "simkl_logout_button"), onActivate = { simklViewModel?.forceResync() })) { Text("Sync watchlist") }
                    // Logout, beside the signed-in user's name ("Loading…" until it is known)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Example: a null, blank or "Unknown User" name shows the loading
                        // placeholder in the label. Any other name is put into the user_label
                        // string as it is.
                        val simklUser by simklViewModel?.userName?.collectAsState() ?: remember { mutableStateOf<String?>(null) }
                        Text(
                            stringResource(R.string.user_label, if (simklUser.isNullOrBlank() || simklUser == "Unknown User") stringResource(R.string.simkl_loading_placeholder) else simklUser ?: ""),
                            Modifier.weight(1f), color = Pal.textPrimary
                        )
                        // Logout sits between the resync button (UP) and the global scrobble
                        // toggle (DOWN) in the D-pad chain.
                        TextButton(onClick = { simklViewModel?.disconnect() }, Modifier.tvFocusable("simkl_logout_button", "simkl_settings_area", navigationRules = mapOf(NavigationDirection.UP to "simkl_resync_button", NavigationDirection.DOWN to "simkl_global_scrobble_toggle"), onActivate = { simklViewModel?.disconnect() })) { Text("Logout") }
                    }
                    // Sync behaviour: global scrobble, calendar and watch-status cards, each stored by the view model
                    simklViewModel?.let { vm ->
                        SimklGlobalScrobbleItem(vm, vm.isGlobalScrobbleEnabled.collectAsState(), mapOf(NavigationDirection.UP to "simkl_logout_button", NavigationDirection.DOWN to "simkl_calendar_toggle"))
                        // The calendar and watch-status items get no navigation map from here. The
                        // global scrobble item is the only one given explicit UP and DOWN targets.
                        SimklCalendarSyncItem(vm, vm.isCalendarSyncEnabled.collectAsState())
                        SimklSyncWatchStatusItem(vm, vm.isSyncWatchStatusEnabled.collectAsState())
                        // Manual / auto rating on SIMKL (RatingPreferences), below the watch-status switch
                        androidx.compose.foundation.lazy.LazyColumn(Modifier.height(320.dp)) { ratingSettingsItems(com.talvinex.hegemonlauncher.rating.RatingService.SIMKL, "simkl_settings_area", "simkl_watch_status_toggle", "simkl_dialog_close_button") }
                        // Signed in, the remote starts on the first sync toggle once the rows are placed
                        LaunchedEffect(Unit) {
                            // The 100 ms delay comes before the request for the first toggle.
                            // Keyed on Unit, it runs once each time this signed-in branch enters
                            // composition, and leaving the branch cancels it.
                            kotlinx.coroutines.delay(100L)
                            TVFocusManager.getInstance().requestFocus("simkl_global_scrobble_toggle")
                        }
                    }
                } else {
                    // What signing in does, above the button that starts it
                    Text(text = stringResource(R.string.synchronization_desc), color = Pal.textSecondary)
                    // Login is the first focus target when signed out. DOWN skips straight to
                    // Close, whose UP rule points back here.
                    TextButton(onClick = { simklViewModel?.startAuthentication() }, Modifier.tvFocusable("simkl_login_button", "simkl_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to "simkl_dialog_close_button"), onActivate = { simklViewModel?.startAuthentication() })) { Text("Login") }
                    // The PIN to enter at SIMKL's address, in the Authorize dialog; the poll then signs the user in.
                    // Done (the code entered) turns it into the Refreshing dialog until SIMKL answers; Back or Cancel
                    // stops the poll.
                    simklViewModel?.userCode?.collectAsState()?.value?.let { code ->
                        var confirmed by remember(code) { mutableStateOf(false) }
                        // confirmed is remembered per code, so a new PIN resets it to false and
                        // the Authorize dialog shows again rather than the Refreshing one.
                        if (!confirmed) {
                            // Back and Cancel both call cancelPolling. Done only flips confirmed
                            // locally and does not itself contact Simkl.
                            GlassDialog(
                                title = "Authorize Simkl",
                                onDismissRequest = { simklViewModel.cancelPolling() },
                                onDismiss = { simklViewModel.cancelPolling() },
                                onConfirm = { confirmed = true },
                                confirmText = "Done",
                            ) {
                                Text("Step 1", color = Pal.textPrimary)
                                // The address comes from the view model's verificationUrl state,
                                // and the PIN is the code this block was entered with.
                                Text("Visit ${simklViewModel.verificationUrl.collectAsState().value} and enter $code", color = Pal.textPrimary)
                            }
                        } else {
                            // Once Done has been pressed, this dialog offers only Cancel, with a
                            // small 8 dp progress indicator. It stays until the code is cleared or
                            // polling is cancelled.
                            GlassDialog(
                                title = "Refreshing Simkl",
                                onDismissRequest = { simklViewModel.cancelPolling() },
                                onDismiss = { simklViewModel.cancelPolling() },
                                dismissText = "Cancel",
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    androidx.compose.material3.CircularProgressIndicator(modifier = Modifier.size(8.dp))
                                }
                            }
                        }
                    }
                    // Signed out, the Login button takes focus 100 ms after this branch enters
                    // composition.
                    LaunchedEffect(Unit) {
                        kotlinx.coroutines.delay(100L)
                        TVFocusManager.getInstance().requestFocus("simkl_login_button")
                    }
                }
                // Close moves UP to the rating list's manual toggle when signed in, and to Login
                // when signed out, matching whichever block is shown above it.
                TextButton(onClick = onDismiss, Modifier.tvFocusable("simkl_dialog_close_button", "simkl_settings_area", navigationRules = mapOf(NavigationDirection.UP to if (isAuthenticated) "simkl_rating_manual_toggle" else "simkl_login_button"), onActivate = onDismiss)) { Text("Close") }
            }
        }
    }
}

/**
 * The full-screen Trakt account dialog. It shows Login or the sync and logout buttons, then
 * TraktIntegrationSettings filling the remaining height, then Close. It swaps closeCategory the
 * same way as the Simkl dialog.
 */
@Composable
fun TraktSettingsDialog(
    traktViewModel: TraktViewModel,
    simklViewModel: SimklViewModel?,
    onDismiss: () -> Unit
) {
    // The ready flag only delays enterDialog by one effect pass. No initial focus request is made
    // here.
    var isReady by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        isReady = true
    }
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
    }
    DisposableEffect(Unit) {
        // Back closes this dialog, not the settings category under it, while the dialog is shown.
        val closeCategory = SettingsMenuNav.closeCategory
        SettingsMenuNav.closeCategory = onDismiss
        // Exits dialog mode on every close. Focus is not sent back to "trakt_card" here. Closed before signed in, a
        // pending code is given up (logout stops its poll), so it signs nobody in later.
        onDispose {
            // Reads isAuthenticated.value directly at dispose time, not the collected state, so
            // the check uses the value at the moment of closing. After it come the restore of
            // closeCategory and the exit from dialog mode.
            if (!traktViewModel.isAuthenticated.value) traktViewModel.authManager.logout()
            SettingsMenuNav.closeCategory = closeCategory; TVFocusManager.getInstance().exitDialog()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
                .glassEffect(MaterialTheme.shapes.small),
            shape = elementShape(SkinElement.DIALOG, MaterialTheme.shapes.small),
            color = elementColor(SkinElement.DIALOG, skinColor(Pal.background))
        ) {
            // The Column does not scroll. TraktIntegrationSettings gets weight(1f), so it takes
            // the height left between the top buttons and Close.
            Column(modifier = Modifier.padding(24.dp)) {
                val isAuthenticated by traktViewModel.isAuthenticated.collectAsState()
                Text(text = "Trakt", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                // Signed in, the buttons chain DOWN from Sync watchlist to Full sync to Logout,
                // and Logout's DOWN points to "trakt_logout_button".
                if (isAuthenticated) {
                    // Watchlist sync
                    TextButton(onClick = { traktViewModel.forceResync() }, Modifier.tvFocusable("trakt_sync_watchlist_button", "trakt_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to "trakt_full_sync_button"), onActivate = { traktViewModel.forceResync() })) { Text("Sync watchlist") }
                    // Full sync
                    TextButton(onClick = { traktViewModel.forceResync() }, Modifier.tvFocusable("trakt_full_sync_button", "trakt_settings_area", navigationRules = mapOf(NavigationDirection.UP to "trakt_sync_watchlist_button", NavigationDirection.DOWN to "trakt_dialog_logout_button"), onActivate = { traktViewModel.forceResync() })) { Text("Full sync") }
                    // Logout
                    TextButton(onClick = { traktViewModel.authManager.logout() }, Modifier.tvFocusable("trakt_dialog_logout_button", "trakt_settings_area", navigationRules = mapOf(NavigationDirection.UP to "trakt_full_sync_button", NavigationDirection.DOWN to "trakt_logout_button"), onActivate = { traktViewModel.authManager.logout() })) { Text("Logout") }
                } else {
                    // Signed out, only this button is added here, and it starts the device-code
                    // sign-in on the auth manager.
                    TextButton(onClick = { traktViewModel.authManager.startDeviceCodeAuthentication() }, Modifier.tvFocusable("trakt_login_button", "trakt_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to "trakt_device_auth_button"), onActivate = { traktViewModel.authManager.startDeviceCodeAuthentication() })) { Text("Login") }
                }
                // The Trakt page: device-code sign-in, or the sync options and the sync debug overlay
                TraktIntegrationSettings(traktViewModel, simklViewModel, Modifier.weight(1f))
                // Close moves UP to the Trakt rating manual toggle when signed in, and otherwise
                // to "trakt_auth_button".
                TextButton(onClick = onDismiss, Modifier.tvFocusable("trakt_dialog_close_button", "trakt_settings_area", navigationRules = mapOf(NavigationDirection.UP to if (isAuthenticated) "trakt_rating_manual_toggle" else "trakt_auth_button"), onActivate = onDismiss)) { Text("Close") }
            }
        }
    }
}

/**
 * The full-screen WeTrakr account dialog. It shows Login with the pending code, or Logout, then
 * WeTrakrIntegrationSettings filling the remaining height, then Close. It keeps the same
 * closeCategory swap and dialog-mode lifecycle as the other account dialogs.
 */
@Composable
fun WeTrakrSettingsDialog(
    wetrakrViewModel: WeTrakrViewModel?,
    onDismiss: () -> Unit
) {
    // Unlike the other dialogs, no focus state is collected here. The ready flag only delays
    // enterDialog, and the effect further down sets focus.
    var isReady by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        isReady = true
    }
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
    }
    DisposableEffect(Unit) {
        // Back closes this dialog, not the settings category under it, while the dialog is shown.
        val closeCategory = SettingsMenuNav.closeCategory
        SettingsMenuNav.closeCategory = onDismiss
        onDispose { SettingsMenuNav.closeCategory = closeCategory; TVFocusManager.getInstance().exitDialog() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .fillMaxHeight(1f)
                .glassEffect(MaterialTheme.shapes.small),
            shape = elementShape(SkinElement.DIALOG, MaterialTheme.shapes.small),
            color = elementColor(SkinElement.DIALOG, skinColor(Pal.background))
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                // With no view model this stays false, so the signed-out layout shows and its
                // actions are skipped by safe calls.
                val isAuthenticated by wetrakrViewModel?.isAuthenticated?.collectAsState() ?: remember { mutableStateOf(false) }
                Text(text = "WeTrakr", color = Pal.textPrimary, fontWeight = FontWeight.Bold)
                if (isAuthenticated) {
                    // Signed in, Logout is the only button added here, and its DOWN target is the
                    // resync button.
                    TextButton(onClick = { wetrakrViewModel?.logout() }, Modifier.tvFocusable("wetrakr_logout_button", "wetrakr_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to "wetrakr_resync_button"), onActivate = { wetrakrViewModel?.logout() })) { Text("Logout") }
                } else {
                    // The DOWN rule reads userCode.value while composing: with a pending code DOWN
                    // goes to the cancel button, otherwise to Close. The collectAsState below
                    // recomposes this scope when the code changes, which refreshes the rule.
                    TextButton(onClick = { wetrakrViewModel?.startAuthentication() }, Modifier.tvFocusable("wetrakr_login_button", "wetrakr_settings_area", navigationRules = mapOf(NavigationDirection.DOWN to if (wetrakrViewModel?.userCode?.value != null) "wetrakr_cancel_button" else "wetrakr_dialog_close_button"), onActivate = { wetrakrViewModel?.startAuthentication() })) { Text("Login") }
                    // The code to enter at WeTrakr's address; the poll then signs the user in
                    wetrakrViewModel?.userCode?.collectAsState()?.value?.let { Text("Visit ${wetrakrViewModel.verificationUrl.collectAsState().value} and enter $it", color = Pal.textPrimary) }
                }
                // The remote starts on the dialog's button (Login, or Logout once signed in)
                LaunchedEffect(isAuthenticated) {
                    // Keyed on isAuthenticated, so signing in or out restarts it and, after 100
                    // ms, moves focus to the button that now exists.
                    kotlinx.coroutines.delay(100L)
                    TVFocusManager.getInstance().requestFocus(if (isAuthenticated) "wetrakr_logout_button" else "wetrakr_login_button")
                }
                // The WeTrakr page: account, resync, the sync option switches and ratings (or the pending code's QR)
                wetrakrViewModel?.let { WeTrakrIntegrationSettings(it, Modifier.weight(1f)) }
                // Close moves UP to the WeTrakr rating manual toggle when signed in, and to Login
                // when signed out.
                TextButton(onClick = onDismiss, Modifier.tvFocusable("wetrakr_dialog_close_button", "wetrakr_settings_area", navigationRules = mapOf(NavigationDirection.UP to if (isAuthenticated) "wetrakr_rating_manual_toggle" else "wetrakr_login_button"), onActivate = onDismiss)) { Text("Close") }
            }
        }
    }
}

/**
 * An overlay for entering one API key. It enters dialog mode, focuses "api_input_field", hands the
 * text to SimpleApiKeyInputLambda and returns focus to returnFocusId on close. onSave always
 * receives the trimmed text.
 */
@Composable
fun SimpleApiKeyInput(
    title: String,
    currentValue: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    returnFocusId: String? = null,
    description: String? = null,
    placeholder: String? = null
) {
    var inputValue by remember { mutableStateOf(currentValue) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val view = LocalView.current
    var isReady by remember { mutableStateOf(false) }
    TVFocusManager.getInstance().currentFocusState.collectAsState()
    rememberScrollState()

    LaunchedEffect(Unit) {
        isReady = true
    }
    // Entering dialog mode and focusing the input field both wait for the pass after isReady
    // becomes true.
    LaunchedEffect(isReady) {
        if (isReady) TVFocusManager.getInstance().enterDialog()
        if (isReady) TVFocusManager.getInstance().requestFocus("api_input_field")
    }
    // Holds an Android EditText, null until set, and is passed to SimpleApiKeyInputLambda together
    // with textState.
    val editTextRef = remember { mutableStateOf<android.widget.EditText?>(null) }
    // Remembered without a key, so the starting text is currentValue as it was when the dialog
    // opened. Later changes to currentValue while it is open do not reset what has been typed.
    val textState = remember { mutableStateOf(currentValue) }
    // Restore focus on the card that opened the dialog
    DisposableEffect(Unit) {
        // Exits dialog mode, then requests focus on the opening card when an id was given, as the
        // reset dialogs do.
        onDispose {
            TVFocusManager.getInstance().exitDialog()
            returnFocusId?.let { TVFocusManager.getInstance().requestFocus(it) }
        }
    }

    // A scrim that dismisses the input on tap. The 600 dp card inside has an empty clickable, so
    // taps on it do not close the input.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(skinColor(Pal.surface.copy(alpha = 0.8f)))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        val elevation = glassElevation(1.dp)
        SkinCard(
            modifier = Modifier
                .width(600.dp)
                .glassEffect(Shp.dialog)
                .clickable { },
            shape = Shp.dialog,
            color = skinColor(Pal.surfaceVariant),
            elevation = elevation
        ) {
            // The text is trimmed before onSave, so " abc " is saved as "abc". A null placeholder
            // is passed on as "".
            SimpleApiKeyInputLambda(title, context, description, editTextRef, currentValue, placeholder ?: "", { onSave(it.trim()) }, textState, onDismiss)
        }
    }
}

/**
 * Relaunches the app through its launcher intent in a new, cleared task, then ends this process.
 * If no launch intent is found, apply is skipped and nothing is started, but the process is still
 * killed.
 */
fun restartApp(context: Context) {
    AppLogger.d("AccountsSettings", "Restarting application")
    try {
        // getLaunchIntentForPackage may return null; the safe call then skips adding the flags,
        // starting the activity and finishing the task.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            // NEW_TASK lets startActivity be called from a non-activity context, and CLEAR_TASK
            // removes the existing activities of that task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(this)
            (context as? Activity)?.finishAffinity()
        }
    } catch (e: Exception) {
        // A failure during the restart is only logged; the finally block below still runs.
        AppLogger.d("AccountsSettings", "Restart failed: ${e.message}")
    } finally {
        // This runs after both the success path and a caught exception, so every call to
        // restartApp ends the current process.
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}

/** Glass panel behind the account dialogs and cards. */
@Composable
private fun Modifier.glassEffect(shape: androidx.compose.ui.graphics.Shape): Modifier = glassBackground(shape)
