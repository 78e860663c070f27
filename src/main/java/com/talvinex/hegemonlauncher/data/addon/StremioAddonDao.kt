/*
 * Two methods stream addon lists, all addons or only enabled ones; the suspending methods add,
 * replace, toggle or remove one addon.
 */
package com.talvinex.hegemonlauncher.data.addon

import kotlinx.coroutines.flow.Flow

/**
 * Installed Stremio addons, ordered by sortOrder then newest install.
 */
interface StremioAddonDao {
    fun observeAllAddons(): Flow<List<StremioAddon>>

    fun observeEnabledAddons(): Flow<List<StremioAddon>>

    suspend fun insertAddon(addon: StremioAddon)

    suspend fun updateAddon(addon: StremioAddon)

    suspend fun setAddonEnabled(id: String, enabled: Boolean)

    suspend fun deleteAddonById(id: String)
}
