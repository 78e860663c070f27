/*
 * Loads the entries of the Browse screen's path from the provider registered for that share id,
 * and puts the result into the listing state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.common.Net

internal suspend fun loadBrowseListing(
    registry: ShareRegistry,
    screen: MutableState<ShScreen>,
    listing: MutableState<Net<List<ShareEntry>>?>,
) {
    val path = (screen.value as? ShScreen.Browse)?.path ?: return
    // The listing is cleared first, so old entries are not kept while the new call runs.
    listing.value = null
    val id = (screen.value as ShScreen.Browse).id
    val provider = registry.provider(id)
    // An unknown share id yields an UNREACHABLE error instead of leaving the listing null.
    listing.value = provider?.list(path) ?: Net.Err(FailReason.UNREACHABLE, null)
}
