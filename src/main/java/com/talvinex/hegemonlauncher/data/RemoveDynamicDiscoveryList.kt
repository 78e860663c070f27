/*
 * Rewrites the stored set of dynamic discovery list JSON strings without any entry whose parsed id
 * equals listId.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList

internal suspend fun MutablePreferences.removeDynamicDiscoveryList(listId: String) {
  // A missing key reads as an empty set, which is then written back.
  val current = this[discoveryDynamicListsKey].orEmpty()
  this[discoveryDynamicListsKey] =
    current
      .filterNot { raw ->
        // Entries that fail to parse are kept
        try {
          DynamicDiscoveryList.fromJson(raw).id == listId
        } catch (e: Exception) {
          false
        }
      }
      .toSet()
}
