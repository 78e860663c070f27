/*
 * Swaps an addon's sortOrder with that of the addon right before it, so the two trade places. It
 * runs on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Moves an addon up in the list.
 */
suspend fun AddonRepository.moveAddonUp(addonId: String) {
    withContext(Dispatchers.IO) {
        val addons = observeAllAddons().first().sortedBy { it.sortOrder }
        val index = addons.indexOfFirst { it.id == addonId }
        // An index of -1 (not found) or 0 (already first) returns without writing.
        if (index <= 0) return@withContext
        
        val current = addons[index]
        val previous = addons[index - 1]
        
        addonDao.updateAddon(current.copy(sortOrder = previous.sortOrder))
        addonDao.updateAddon(previous.copy(sortOrder = current.sortOrder))
        
        AppLogger.d("AddonRepo", "Moved addon up: ${current.name}")
    }
}
