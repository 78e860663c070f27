/*
 * Builds the source dropdown for editing a row, grouped into discovery lists, Android channels and
 * Hegemon lists. Each group gets a disabled header item only when that group is non-empty. Each
 * selectable item writes source, source id and title into the shared state and closes the menu by
 * setting the expanded flag false. When the combined list is empty, a single placeholder item is
 * shown instead of any group.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList

@Composable
internal fun ColumnScope.EditRowSourceMenuContent(
    combinedLists: List<String>,
    tmdbListExpanded: MutableState<Boolean>,
    discoveryLists: State<List<DynamicDiscoveryList>>,
    source: MutableState<String>,
    sourceId: MutableState<String>,
    title: MutableState<String>,
    androidChannels: State<List<Pair<String, String>>>,
    hegemonLists: State<List<String>>,
    prefixes: State<List<String>>,
) {
    if (combinedLists.isEmpty()) {
        // The placeholder's click sets the expanded flag true, so the menu stays open.
        DropdownMenuItem(
            onClick = {
                tmdbListExpanded.value = true
            },
            content = { Text("No lists available") },
        )
    } else {
        // TMDB discovery lists
        if (discoveryLists.value.isNotEmpty()) {
            // Section header, not selectable
            DropdownMenuItem(
                onClick = {},
                enabled = false,
                content = { Text("Discovery") },
            )
            // A discovery entry uses its key as both source id and title, with source "trakt".
            discoveryLists.value.forEach { pair ->
                DropdownMenuItem(
                    onClick = {
                        source.value = "trakt"
                        sourceId.value = pair.key
                        title.value = pair.key
                        tmdbListExpanded.value = false
                    },
                    content = {
                        EditRowDiscoveryItemContent(pair, sourceId)
                    },
                )
            }
        }
        // Android channels
        if (androidChannels.value.isNotEmpty()) {
            // Section header, not selectable
            DropdownMenuItem(
                onClick = {},
                enabled = false,
                content = { Text("Android channels") },
            )
            // A channel pair supplies its first element as the source id and its second as the
            // title, with source "android".
            androidChannels.value.forEach { pair ->
                DropdownMenuItem(
                    onClick = {
                        source.value = "android"
                        sourceId.value = pair.first
                        title.value = pair.second
                        tmdbListExpanded.value = false
                    },
                    content = {
                        EditRowAndroidChannelContent(pair, sourceId)
                    },
                )
            }
        }
        // HegemonLauncher lists
        if (hegemonLists.value.isNotEmpty()) {
            // Section header, not selectable
            DropdownMenuItem(
                onClick = {},
                enabled = false,
                content = { Text("Hegemon lists") },
            )
        }
        // These items sit outside the header check, so an empty list simply adds no items.
        hegemonLists.value.forEach { list ->
            DropdownMenuItem(
                onClick = {
                    val matching = androidChannels.value.find { it.second == list }
                    val finalSourceId = matching?.first ?: discoveryLists.value.find { it.key == list }?.key ?: prefixes.value.firstOrNull() ?: "all"
                    val finalSource = if (matching != null) "android" else if (discoveryLists.value.any { it.key == list }) "trakt" else "hegemon"
                    sourceId.value = finalSourceId
                    source.value = finalSource
                    title.value = list
                    tmdbListExpanded.value = false
                },
                content = {
                    EditRowHegemonListContent(list, androidChannels, discoveryLists, prefixes, sourceId)
                },
            )
        }
    }
}
