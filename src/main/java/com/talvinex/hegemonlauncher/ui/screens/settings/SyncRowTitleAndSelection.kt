/*
 * Derives the edit-row dialog's title, and for Simkl its content type, list and network selection,
 * from the selected source and source id. The function finds the id in the collection that belongs
 * to that source and writes the result back into the MutableState holders it is given. Nothing
 * changes when the source id is empty, and several branches keep an existing title rather than
 * overwrite it.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.service.TmdbListService
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList
import com.talvinex.hegemonlauncher.util.AppLogger

internal fun syncRowTitleAndSelection(
    userLists: List<TraktList>,
    availableLists: List<TmdbListService.TmdbList>,
    context: Context,
    weTrakrUserLists: List<WeTrakrList>,
    weTrakrPublicLists: List<WeTrakrList>,
    sourceIdState: MutableState<String>,
    sourceState: MutableState<ContentSource>,
    titleState: MutableState<String>,
    simklContentTypeState: MutableState<String>,
    simklListIdState: MutableState<String>,
    simklNetworkIdState: MutableState<String>
) {
    AppLogger.d("EditRowDialog", "Syncing title and selection - sourceId: ${sourceIdState.value}, source: ${sourceState.value}, userLists count: ${userLists.size}")
    // An empty id means nothing is selected yet, so every state is left as it is and only the
    // final title is logged.
    if (sourceIdState.value.isNotEmpty()) {
        AppLogger.d("EditRowDialog", "Syncing: sourceId=${sourceIdState.value}, source=${sourceState.value}")

        when (sourceState.value) {
            ContentSource.TMDB -> {
                val list = availableLists.find { it.id == sourceIdState.value }
                AppLogger.d("EditRowDialog", "Found TMDB list: $list")
                // A TMDB id that is not in availableLists clears the title to an empty string
                // instead of keeping the old one.
                titleState.value = list?.name ?: ""
                AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
            }
            ContentSource.TRAKT -> {
                // Maps trakt_watch_history onto the history key, so it gets the same built-in
                // title as history; every other id passes through unchanged.
                val selectedId = if (sourceIdState.value == "trakt_watch_history") "history" else sourceIdState.value
                val viewKeys =
                    listOf(
                        "watchlist",
                        "in_progress",
                        "history",
                        "hidden_gems",
                        "personal_lists",
                        "because_you_watched"
                    )
                AppLogger.d("EditRowDialog", "Trakt mode: viewKeys=$viewKeys, sourceId=${sourceIdState.value}, selectedId=$selectedId")
                // The personal and public list pickers take their title from a separate selection,
                // not from the source id, so the else branch below handles them.
                if (selectedId != "personal_lists" && selectedId != "public_lists") {
                    if (viewKeys.contains(selectedId)) {
                        val option =
                            listOf(
                                context.getString(R.string.spotlight_source_watchlist) to "watchlist",
                                context.getString(R.string.in_progress) to "in_progress",
                                context.getString(R.string.watch_history) to "history",
                                context.getString(R.string.hidden_gems) to "hidden_gems",
                                context.getString(R.string.personal_lists) to "personal_lists",
                                context.getString(R.string.because_you_watched) to "because_you_watched"
                            ).find { it.second == selectedId }
                        AppLogger.d("EditRowDialog", "Built-in option: $option")
                        AppLogger.d("EditRowDialog", "Title before built-in: ${titleState.value}")
                        // The match is on the key, so the title is the string resolved from the
                        // given Context; an unmatched key would give an empty title.
                        titleState.value = option?.first.orEmpty()
                        AppLogger.d("EditRowDialog", "Set title to built-in: ${titleState.value}")
                    } else {
                        // Any other id is the slug of one of the user's own Trakt lists
                        val list = userLists.find { it.ids.slug == sourceIdState.value }
                        AppLogger.d("EditRowDialog", "Found Trakt list: $list")
                        titleState.value = list?.name ?: ""
                        AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
                    }
                } else {
                    val selectedList =
                        when (selectedId) {
                            "personal_lists" -> userLists.firstOrNull { it.ids.slug == getSelectedPersonalListId() }?.name
                            else -> getSelectedPublicList()?.name
                        }
                    // A null or blank name keeps the current title instead of clearing it.
                    if (!selectedList.isNullOrBlank()) {
                        titleState.value = selectedList
                    }
                    AppLogger.d("EditRowDialog", "Title after personal/public branch: ${titleState.value}")
                }
            }
            ContentSource.ANDROID_CHANNEL -> {
                // Only fills a blank title, so an Android channel row that already has a title
                // keeps it.
                if (titleState.value.isBlank()) {
                    titleState.value = context.getString(R.string.android_channel)
                }
                AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
            }
            ContentSource.YOUTUBE -> {
                // YouTube rows always get this fixed literal, which replaces any earlier title.
                titleState.value = "YouTube"
                AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
            }
            ContentSource.HEGEMON -> {
                AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
            }
            ContentSource.SIMKL -> {
                val selection = parseSimklRowSelection(sourceIdState.value)
                // Each Simkl state is compared before it is assigned, so a value that already
                // matches the parsed selection is not written again.
                if (simklContentTypeState.value != selection.contentType) {
                    simklContentTypeState.value = selection.contentType
                }
                if (simklListIdState.value != selection.listId) {
                    simklListIdState.value = selection.listId
                }
                // A null or blank network id leaves the previous network selection in place.
                selection.networkId?.takeIf { it.isNotBlank() }?.let {
                    if (simklNetworkIdState.value != it) {
                        simklNetworkIdState.value = it
                    }
                }
                // The title is always rebuilt from the parsed parts, which replaces any earlier
                // title.
                titleState.value = buildSimklLabel(selection.contentType, selection.listId, selection.networkId)
                AppLogger.d("EditRowDialog", "Set title to: ${titleState.value}")
            }
            ContentSource.WETRAKR -> {
                val presetLabel = resolveWeTrakrLabel(context, sourceIdState.value)
                if (presetLabel != null) {
                    // For the category ids wetrakr_my_lists and wetrakr_public_lists the preset
                    // label is not applied, so the title stays as it was.
                    if (sourceIdState.value != "wetrakr_my_lists" && sourceIdState.value != "wetrakr_public_lists") {
                        titleState.value = presetLabel
                    }
                } else {
                    // Ids are matched as wetrakr_list_ plus the list id. User lists come first, so
                    // the user's list wins when an id is duplicated, and a null name keeps the
                    // current title.
                    val list = (weTrakrUserLists + weTrakrPublicLists).find { "wetrakr_list_" + it.id == sourceIdState.value }
                    if (list != null) {
                        titleState.value = list.name ?: titleState.value
                    }
                }
            }
            ContentSource.LOCAL -> { }
        }
    }
    AppLogger.d("EditRowDialog", "Final title: ${titleState.value}")
}
