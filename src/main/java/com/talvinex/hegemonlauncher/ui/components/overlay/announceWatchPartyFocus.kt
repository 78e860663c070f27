/*
 * Chooses the main-page element to focus first from the loaded room view, then passes its id to
 * TVFocusManager after a 250 ms pause.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.rec.WatchPartyView
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

// ─── Initial focus ───────────────────────────────────────────────────────

/** Выбирает стартовый элемент главной страницы и передаёт его id в TVFocusManager. */
internal suspend fun announceWatchPartyFocus(
    isTv: Boolean,
    page: MutableState<Page>,
    loaded: MutableState<Boolean>,
    view: MutableState<WatchPartyView?>,
) {
    // Returns at once until the main page is shown and loading has finished.
    if (page.value != Page.MAIN || !loaded.value) return
    delay(250)
    val v = view.value
    val id = when {
        // With no room view, the id depends only on isTv.
        v == null -> if (isTv) "wp_season" else "wp_date"
        // A scheduled party whose viewer is not master must be matched here, before the general
        // scheduled case. Any other status, or a null party, falls through to wp_enter.
        v.party?.status == WatchPartyStatus.SCHEDULED && !v.iAmMaster -> "wp_join_toggle"
        v.party?.status == WatchPartyStatus.SCHEDULED -> "wp_start"
        else -> "wp_enter"
    }
    TVFocusManager.getInstance().requestFocus(0L, id)
}
