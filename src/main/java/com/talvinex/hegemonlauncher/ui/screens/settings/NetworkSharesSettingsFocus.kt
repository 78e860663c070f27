package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// Restore focus across screen changes: waits 150ms before requesting the new screen's initial
// target. The first composition does not take focus when it shows the Home screen.
internal suspend fun focusAfterScreenChange(firstShow: BooleanArray, screen: MutableState<ShScreen>) {
    // Exhaustive with no else branch, so a new ShScreen case must be given an initial focus target
    // here.
    val next = when (screen.value) {
        is ShScreen.Home -> "shares_add"
        is ShScreen.Add -> "shares_host"
        is ShScreen.AddWebDav -> "shares_dav_url"
        is ShScreen.Discover -> "shares_discover_back"
        is ShScreen.Browse -> "shares_browse_back"
        is ShScreen.File -> "shares_file_play"
        is ShScreen.ConfirmRemove -> "shares_confirm_no"
        is ShScreen.Connecting -> "shares_cancel_connect"
        is ShScreen.Message -> "shares_message_ok"
        is ShScreen.Fix -> "shares_query"
    }
    // Always store the panel entry target; only the immediate focus request is skipped on the
    // first show.
    PanelEntryTargets.shares = next
    // firstShow is a one-element array used as a mutable flag across calls. It is cleared on the
    // first call whatever the screen, so later returns to Home do take focus.
    if (firstShow[0]) { firstShow[0] = false; if (screen.value is ShScreen.Home) return }
    delay(150)
    TVFocusManager.getInstance().requestFocusNow(next)
}
