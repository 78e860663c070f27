/*
 * Deletes the stored addon with the given id through addonDao on the IO dispatcher, logging the id
 * first.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Removes an addon by ID.
 */
suspend fun AddonRepository.removeAddon(addonId: String) {
    withContext(Dispatchers.IO) {
        AppLogger.d("AddonRepo", "Removing addon: $addonId")
        addonDao.deleteAddonById(addonId)
    }
}
