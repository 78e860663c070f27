/*
 * Builds the tab header above the content. It puts the localized overview label in front of the
 * library names and decides from the current load state whether the server counts as offline.
 * These values, with remembered callbacks for opening the server menu, setting its anchor and
 * selecting a tab, go to CitadelTabBody.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.ui.components.StateLambda
import kotlin.jvm.functions.Function2

internal class CitadelTabContentOverlay(
    val servers: List<MediaServerEntity>,
    val server: MediaServerEntity,
    val type: ServerType,
    val libraries: List<RemoteLibrary>,
    val tab: Int,
    val contentEntry: String,
    val selectedTab: MutableState<String?>,
    val openCollection: MutableState<String?>,
    val load: MutableState<CitadelLoad>,
    val serverMenuOpen: MutableState<Boolean>,
    val serverAnchor: MutableState<Any?>,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    // The overview is always at index 0, so library i has label index i + 1; with no libraries the
    // list holds only the overview label.
    val libNames =
        listOf(stringResource(R.string.citadel_overview)) + libraries.map { it.name }
    val lv = load.value
    // This is the same test CitadelLoadCollector uses for its failure flag, read here straight
    // from the current load value.
    val serverOffline =
        lv is CitadelLoad.Failed || (lv as? CitadelLoad.Rows)?.offline == true
    // Without keys, these two lambdas keep the first serverMenuOpen and serverAnchor objects for
    // as long as they stay in composition.
    val openServerMenu = remember { CitadelLibraryAction(5, serverMenuOpen) }
    val setServerAnchor = remember { CitadelStateSetter(4, serverAnchor) }
    val selectTab =
        remember(selectedTab, openCollection) { StateLambda(selectedTab, openCollection, 5) }
    CitadelTabBody(
        servers,
        server,
        type,
        libNames,
        tab,
        contentEntry,
        "tab_3",
        serverOffline,
        openServerMenu,
        setServerAnchor,
        selectTab,
        null,
    )
  }
}
