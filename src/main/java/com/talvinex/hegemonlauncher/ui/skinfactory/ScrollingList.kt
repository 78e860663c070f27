package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The editor dialogs' scrolling list: one bring-into-view requester per entry id (aliases map other
 * ids, e.g. a row's delete button, onto an entry), and the focused entry (or [refocusTarget]) kept in view.
 */
@Composable
internal fun ScrollingList(
    entryIds: List<String>,
    focusedId: String?,
    refocusTarget: String? = null,
    aliases: Map<String, String> = emptyMap(),
    content: @Composable (ListRequesters) -> Unit,
) {
    val requesters = remember(entryIds, aliases) { ListRequesters(ArrayList(entryIds), aliases) }
    val target = refocusTarget ?: focusedId
    LaunchedEffect(target) { requesters.request(target) }
    Column(
        Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) { content(requesters) }
}
