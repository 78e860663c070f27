/*
 * Checks a remote addon manifest and stores it as a new enabled addon at the end of the sort
 * order, returning whether it succeeded. The manifest is fetched through addonClient. It is turned
 * down unless it offers stream or subtitles resources and accepts IMDB IDs. It is then turned into
 * a StremioAddon row, with its JSON kept alongside, and written through addonDao. All work runs on
 * the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Installs an addon from a manifest URL.
 * Validates that it supports streams or subtitles and accepts IMDB IDs.
 */
suspend fun AddonRepository.installAddon(manifestUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            AppLogger.d("AddonRepo", "Installing addon")
            
            // Fetch and parse the manifest
            val manifest = addonClient.fetchManifest(manifestUrl)
            if (manifest == null) {
                AppLogger.w("AddonRepo", "Failed to fetch addon manifest")
                return@withContext false
            }
            
            // Validate the addon supports streams or subtitles
            val hasStreamResource = manifest.hasStreamResource()
            val hasSubtitlesResource = manifest.hasSubtitlesResource()
            
            // Either resource is enough, so the addon is turned down only when it declares
            // neither.
            if (!hasStreamResource && !hasSubtitlesResource) {
                AppLogger.w("AddonRepo", "Addon doesn't support stream or subtitles resources: ${manifest.resources}")
                return@withContext false
            }
            
            // Check if supports IMDB IDs
            val acceptsImdb = manifest.acceptsImdbIds()
            
            if (!acceptsImdb) {
                AppLogger.w("AddonRepo", "Addon doesn't accept IMDB IDs: ${manifest.idPrefixes}")
                return@withContext false
            }
            
            // Build the configuration URL
            val configUrl = manifestUrl.removeSuffix("/manifest.json")
            
            // Serialize manifest to JSON for storage
            val manifestJson = gson.toJson(manifest)
            
            // Get max sort order
            val maxSortOrder = observeAllAddons().first().maxOfOrNull { it.sortOrder } ?: -1
            
            // Parse resources
            val resourceNames = manifest.resources.map { it.name }
            val idPrefixes = manifest.idPrefixes ?: emptyList()
            
            // transportUrl is the manifest URL with a trailing "/manifest.json" removed, so
            // "host/cfg/manifest.json" becomes "host/cfg", and any other URL is kept as is. The
            // new sortOrder is one past the current maximum, so with no addons installed it is -1
            // + 1 = 0.
            val addon = StremioAddon(
                id = manifest.id,
                name = manifest.name,
                version = manifest.version,
                manifestUrl = manifestUrl,
                transportUrl = configUrl,
                description = manifest.description ?: "",
                resources = resourceNames,
                types = manifest.types,
                idPrefixes = idPrefixes,
                manifestJson = manifestJson,
                isEnabled = true,
                sortOrder = maxSortOrder + 1,
                installedAt = System.currentTimeMillis()
            )
            
            addonDao.insertAddon(addon)
            AppLogger.d("AddonRepo", "Installed addon: ${addon.name}")
            true
        } catch (e: Exception) {
            // Any exception from fetching, serializing, reading the addon list or inserting is
            // logged and returned as false rather than thrown.
            AppLogger.e("AddonRepo", "Failed to install addon", e.message)
            false
        }
    }
