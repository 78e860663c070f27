/*
 * Resolves the OMDb key through a fixed chain: secure storage first, then the BuildConfig
 * constant, then the settings DataStore. A source that is null or blank falls through to the next
 * one. A DataStore hit is trimmed, written into secure storage and cleared from the DataStore, so
 * later calls stop at the first step. Any failure ends in null rather than throwing.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.first

/**
 * Looks up the OMDb API key in secure storage, then the bundled key, then the old DataStore entry,
 * which is moved into secure storage when found.
 */
internal class ResolveApiKeyBlock(
    private val service: OMDbService
) {
    suspend operator fun invoke(): String? {
        return try {
            // Tokens are addressed by a service and a name; migration below writes the same pair,
            // so a migrated key is found here on the next call.
            val stored = service.secureStorage.getToken("omdb", "api_key")

            if (!stored.isNullOrBlank()) {
                AppLogger.i(service.tag, "resolveApiKey: key found in secure storage")

                return stored
            }

            // Reading the generated constant is wrapped so that any failure counts as no bundled
            // key.
            val fallback = try {
                com.talvinex.hegemonlauncher.BuildConfig.OMDB_API_KEY
            } catch (e: Exception) {
                null
            }
            // A non-blank bundled key returns here, so the DataStore step runs only when the
            // bundled key is blank or unreadable.
            if (!fallback.isNullOrBlank()) {
                AppLogger.i(service.tag, "resolveApiKey: using bundled fallback key")

                return fallback
            }

            val fromSettings = try {
                // first() takes the flow's current value and stops collecting; a failed read
                // counts as no key.
                service.settingsDataStore.omdbApiKey.first()
            } catch (e: Exception) {
                null
            }
            if (fromSettings.isNullOrBlank()) {
                AppLogger.w(service.tag, "resolveApiKey: no key found in secure storage, bundled fallback, or DataStore")

                return null
            }
            else {
                AppLogger.i(service.tag, "resolveApiKey: key found in DataStore fallback, migrating to secure storage")
                try {
                    // The key is trimmed before saving, e.g. " abc " is stored and returned as
                    // "abc".
                    service.secureStorage.saveToken(
                        "omdb",
                        "api_key",
                        fromSettings.trim()
                    )
                    // The DataStore copy is cleared only after saveToken succeeds, so a failed
                    // save leaves the old entry for the next attempt.
                    try {
                        service.settingsDataStore.clearOmdbApiKey()
                    } catch (clearError: Exception) {
                        // Removing the old DataStore copy is best-effort
                    }
                    AppLogger.i(service.tag, "resolveApiKey: migration to secure storage done")
                } catch (migrationError: Exception) {
                    AppLogger.w(service.tag, "resolveApiKey: migration from DataStore failed")
                }
                // The trimmed key is returned even when migration failed, so the current call
                // still has a key.
                return fromSettings.trim()
            }
        } catch (e: Exception) {
            AppLogger.w(service.tag, "resolveApiKey error")
            null
        }
    }
}
