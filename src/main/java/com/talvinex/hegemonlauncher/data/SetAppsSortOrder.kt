/*
 * Stores the apps sort order string unchanged, with no validation here.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setAppsSortOrder(sortOrder: String) {
  this[appsSortOrderKey] = sortOrder
}
