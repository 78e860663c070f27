/*
 * Adds a list's JSON string to the stored set; an identical string already present leaves the set
 * unchanged.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.saveDynamicDiscoveryList(listJson: String) {
  val current = this[discoveryDynamicListsKey].orEmpty()
  this[discoveryDynamicListsKey] = current + listJson
}
