/*
 * Maps the current media-servers sub-screen to a focus key and records it as the panel's entry
 * target. After a short wait, it asks the TV focus manager to focus that key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/** Picks the initial focus target for the current sub-screen and requests focus on it. */
internal suspend fun syncFocusToScreen(firstShow: BooleanArray, screen: MutableState<MsScreen>) {
    // The when has no else, so each MsScreen subtype needs its own key here.
    val target = when (screen.value) {
        is MsScreen.Home         -> "mediaservers_card_jellyfin"
        is MsScreen.Add          -> "mediaservers_url"
        is MsScreen.Connecting   -> "mediaservers_cancel_connect"
        is MsScreen.PlexPin      -> "mediaservers_plex_manual_btn"
        is MsScreen.PlexPick     -> "mediaservers_plex_server_0"
        is MsScreen.PlexAccount  -> "mediaservers_acct_add"
        is MsScreen.ConfirmDisconnect -> "mediaservers_disc_no"
        is MsScreen.PlexManual   -> "mediaservers_plex_url"
        is MsScreen.TypeList     -> "mediaservers_ts_0"
        is MsScreen.Detail       -> "mediaservers_test"
        is MsScreen.ConfirmRemove -> "mediaservers_confirm_no"
        is MsScreen.Message      -> "mediaservers_message_ok"
    }
    // The entry target is stored even when the function returns early below. firstShow is a
    // one-element array shared across calls, and it is cleared on the first call whatever the
    // screen.
    PanelEntryTargets.mediaServers = target
    // On first show the Home screen keeps its initial focus.
    if (firstShow[0]) { firstShow[0] = false; if (screen.value is MsScreen.Home) return }
    // The 150 ms wait is cancellable, so a cancelled caller skips the focus request.
    delay(150)
    TVFocusManager.getInstance().requestFocusNow(target)
}
