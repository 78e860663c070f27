/*
 * Stores the key under omdbApiKeyKey with surrounding whitespace trimmed first.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveOmdbApiKey(apiKey: String) {
  this[omdbApiKeyKey] = apiKey.trim()
}
