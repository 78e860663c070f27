/*
 * Writes an addon's enabled flag through addonDao on the IO dispatcher, logging the id and the new
 * value before the write.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sets addon enabled/disabled state.
 */
suspend fun AddonRepository.setAddonEnabled(addonId: String, enabled: Boolean) {
    withContext(Dispatchers.IO) {
        AppLogger.d("AddonRepo", "Setting addon enabled: $addonId = $enabled")
        addonDao.setAddonEnabled(addonId, enabled)
    }
}
