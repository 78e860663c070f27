package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Builds the dialog's focus-navigation order from the sections that are shown
 *  (Simkl network picker, Trakt personal-list picker or public-list fields,
 *  server-type picker, WeTrakr list fields) and registers it with the focus
 *  manager for the dialog's area. */
internal fun setupEditRowFocusChain(
    dialogAreaId: String,
    source: MutableState<ContentSource>,
    simklListId: MutableState<String>,
    sourceId: MutableState<String>,
    publicDiscoveryMethod: MutableState<String>,
    weTrakrCategory: MutableState<String>,
) {
    val manager = TVFocusManager.getInstance()
    val chain = mutableListOf<String>()
    // List order is the navigation order; title and source always come first.
    chain.add("edit_row_title")
    chain.add("edit_row_source")
    when (source.value) {
        ContentSource.SIMKL -> {
            chain.add("edit_row_dropdown_list")
            chain.add("edit_row_simkl_list")
            // The network picker joins the chain only while the "networks" list is chosen.
            if (simklListId.value == "networks")
                chain.add("edit_row_simkl_network")
        }
        ContentSource.TRAKT -> {
            chain.add("edit_row_dropdown_list")
            // Trakt source IDs other than these two add only the dropdown.
            when (sourceId.value) {
                "personal_lists" ->
                    chain.add("edit_row_personal_list")
                "public_lists" -> {
                    chain.add("edit_row_public_discovery")
                    // Browse shows the list picker; otherwise the search field and its results.
                    if (publicDiscoveryMethod.value == "browse") {
                        chain.add("edit_row_public_browser")
                    } else {
                        chain.add("edit_row_public_search_field")
                        chain.add("edit_row_public_search_results")
                    }
                }
            }
        }
        // Hegemon server rows also have a server-type picker.
        ContentSource.TMDB, ContentSource.HEGEMON, ContentSource.ANDROID_CHANNEL, ContentSource.YOUTUBE -> {
            // For Hegemon server lists the server-type picker precedes the list dropdown; the
            // other sources here get only the dropdown.
            if (source.value == ContentSource.HEGEMON && com.talvinex.hegemonlauncher.mediaserver.MediaServerRows.isServerListId(sourceId.value))
                chain.add("edit_row_server_type")
            chain.add("edit_row_dropdown_list")
        }
        ContentSource.WETRAKR -> {
            chain.add("edit_row_dropdown_list")
            // Other WeTrakr categories add no list field after the dropdown.
            when (weTrakrCategory.value) {
                "wetrakr_my_lists" ->
                    chain.add("edit_row_wetrakr_list")
                "wetrakr_public_lists" -> {
                    // Search comes before the list so focus reaches the query first.
                    chain.add("edit_row_wetrakr_search")
                    chain.add("edit_row_wetrakr_list")
                }
            }
        }
        else -> {}
    }
    // Every source ends with display type, rating and Cancel, in that order.
    chain.add("edit_row_display_type")
    chain.add("edit_row_show_rating")
    chain.add("edit_row_cancel")
    manager.setFocusChain(dialogAreaId, chain)
}
