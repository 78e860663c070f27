/*
 * Stores the citadel layout id under citadelLayoutIdKey without validation.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setCitadelLayoutId(id: String) {
  this[citadelLayoutIdKey] = id
}
