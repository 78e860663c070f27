/*
 * Lays out the quick-launch dock as a horizontally scrolling lazy row, one item per visible quick
 * app, each drawn by ItemContentLambda. The caller's LazyListState drives scrolling, so the caller
 * can read or move the position. Items are keyed by package name through ItemKeyLambda, so an item
 * keeps its state when the list is reordered; two entries with the same package name would give
 * duplicate keys, which LazyRow rejects.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

/**
 * Apps carousel - compact zoom cards for quick launch
 * Uses LazyRow for virtualization - only renders visible items
 */
@Composable
internal fun QuickAppsRowContent(
    lazyListState: LazyListState,
    visibleQuickApps: List<AppInfo>,
    appsViewModel: AppsViewModel,
    onAppLaunch: (AppInfo) -> Unit,
    onDismiss: () -> Unit,
    channelsVisible: State<Boolean>,
    channelRows: State<List<*>>
) {
    // The same list is passed as both items and visibleQuickApps, so each index matches its
    // neighbour links. The channel state holders are forwarded unread, so only the items that read
    // them recompose when they change.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = 28.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            itemsIndexed(
                items = visibleQuickApps,
                key = ItemKeyLambda
            ) { index, _ ->
                ItemContentLambda(
                    index = index,
                    items = visibleQuickApps,
                    appsViewModel = appsViewModel,
                    onAppLaunch = onAppLaunch,
                    onDismiss = onDismiss,
                    visibleQuickApps = visibleQuickApps,
                    channelsVisible = channelsVisible,
                    channelRows = channelRows
                )
            }
        }
    )
}
