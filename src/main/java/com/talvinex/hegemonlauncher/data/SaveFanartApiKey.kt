/*
 * Stores the Fanart API key exactly as given, without trimming whitespace.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveFanartApiKey(apiKey: String) {
  this[fanartApiKeyKey] = apiKey
}
