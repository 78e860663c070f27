/*
 * Builds the ordered list of focus ids for whichever settings screen is shown and registers it
 * with the focus manager under the tab id. The listing, DLNA devices, indexed roots and search
 * results each add ids only when the matching content exists.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.scan.MediaNameParser
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanner
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun updateFocusChain(
    tabId: String,
    listing: MutableState<Net<List<ShareEntry>>?>,
    screen: MutableState<ShScreen>,
    sharesList: State<List<*>>,
    dlnaDevices: MutableState<List<*>?>,
    computedRoots: State<List<ShareRootEntity>>,
    searchResults: MutableState<List<*>?>,
) {
    // Number of listed entries that get a focus id: directories and video files, at most 400.
    val entries = (listing.value as? Net.Ok)?.value?.filter { it.isDir || MediaNameParser.isVideoFile(it.name) }?.take(400)?.size ?: 0
    // Numbered ids follow list positions, so each list's size sets how many are added. For
    // example, two saved shares on Home add shares_item_0 and shares_item_1 after the four add
    // ids. Any screen not matched here gets an empty chain.
    val chain = when (val s = screen.value) {
        is ShScreen.Home -> listOf("shares_add", "shares_add_dlna", "shares_add_webdav", "shares_add_local") + sharesList.value.indices.map { "shares_item_$it" }
        is ShScreen.Add -> listOf("shares_host", "shares_share", "shares_user", "shares_pass", "shares_connect", "shares_add_cancel")
        is ShScreen.AddWebDav -> listOf("shares_dav_url", "shares_dav_user", "shares_dav_pass", "shares_dav_connect", "shares_dav_cancel")
        is ShScreen.Discover -> (dlnaDevices.value?.indices ?: emptyList()).map { "shares_dlna_$it" } + listOf("shares_discover_back")
        is ShScreen.Browse -> buildList {
            add("shares_browse_back")
            // Trailing slashes are dropped, so a browse path "/movies/" matches a root stored as
            // "/movies".
            val norm = s.path.trimEnd('/')
            // A folder that is already a root gets the unindex id. Any other folder gets the two
            // use-as ids instead.
            if (computedRoots.value.any { it.path == norm }) add("shares_unindex")
            else { add("shares_use_movies"); add("shares_use_shows") }
            // The scan id appears only once at least one root exists.
            if (computedRoots.value.isNotEmpty()) add("shares_scan")
            addAll((0 until entries).map { "shares_entry_$it" })
            // The remove id is added only when the browse path is empty.
            if (s.path.isEmpty()) add("shares_remove")
        }
        is ShScreen.File -> buildList { add("shares_file_play"); if (computedRoots.value.any { ShareScanner.isUnderRoot(s.entry.path, it.path) }) add("shares_file_fix"); add("shares_file_back") }
        is ShScreen.Fix -> buildList { addAll(listOf("shares_query", "shares_search_go")); addAll((0 until (searchResults.value?.size ?: 0)).map { "shares_result_$it" }); add("shares_fix_back") }
        is ShScreen.ConfirmRemove -> listOf("shares_confirm_no", "shares_confirm_yes")
        else -> emptyList()
    }
    TVFocusManager.getInstance().setFocusChain(tabId, chain)
}
