package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State

/**
 * Przewija listę do wiersza o aktualnie zaznaczonym id.
 *
 * Każdy wiersz listy ma własny [BringIntoViewRequester], w tej samej kolejności co `ids`.
 */
internal suspend fun bringSelectedIntoView(
    ids: List<String>,
    focusedId: State<String?>,
    requesters: List<BringIntoViewRequester>,
) {
    // A null or unlisted id gives -1 and no scroll; a missing requester at that index is skipped
    // too.
    ids.indexOf(focusedId.value).takeIf { it >= 0 }?.let { idx ->
        requesters.getOrNull(idx)
    }?.bringIntoView()
}
