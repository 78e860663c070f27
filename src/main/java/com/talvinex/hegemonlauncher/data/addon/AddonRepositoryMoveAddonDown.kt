/*
 * Swaps an addon's sortOrder with that of the addon right after it. It reads the current list once
 * and writes both rows through addonDao on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Moves an addon down in the list.
 */
suspend fun AddonRepository.moveAddonDown(addonId: String) {
    withContext(Dispatchers.IO) {
        val addons = observeAllAddons().first().sortedBy { it.sortOrder }
        val index = addons.indexOfFirst { it.id == addonId }
        // An unknown id (index -1) or the last addon returns without writing.
        if (index < 0 || index >= addons.size - 1) return@withContext
        
        val current = addons[index]
        val next = addons[index + 1]
        
        addonDao.updateAddon(current.copy(sortOrder = next.sortOrder))
        addonDao.updateAddon(next.copy(sortOrder = current.sortOrder))
        
        AppLogger.d("AddonRepo", "Moved addon down: ${current.name}")
    }
}
