/*
 * Maps each emitted set of JSON strings to a list of DynamicDiscoveryList, parsing each string on
 * its own.
 */
package com.talvinex.hegemonlauncher.data

import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<Set<String>>.dynamicDiscoveryLists(): Flow<List<DynamicDiscoveryList>> =
    map { strings ->
        strings.mapNotNull { string ->
            try {
                DynamicDiscoveryList.fromJson(string)
            } catch (e: Exception) {
                AppLogger.e("SettingsDataStore", "Failed to parse DynamicDiscoveryList: ${e.message}")
                // A string that fails to parse is logged and dropped, so a set of three with one
                // malformed entry yields a list of two.
                null
            }
        }
    }
