/*
 * Creates a custom smart list from a typed name and rebuilds the shown custom lists. The name is
 * normalized and prefixed, then saved only if absent. Its prefix is registered in the DataStore so
 * the refresh filter picks the list up.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.toDisplayName
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first

private suspend fun createCustomList(
    listName: String,
    context: Context,
    customLists: MutableState<List<Pair<String, String>>>,
    showCreateDialog: MutableState<Boolean>,
    newListName: MutableState<String>,
) {
    try {
        val prefix = "custom_"
        // Trims, lowercases and turns each single space into an underscore, so " Movie Night "
        // becomes "movie_night" and "custom_movie_night"; runs of spaces give repeated
        // underscores.
        val sanitized = listName.trim().lowercase().replace(" ", "_")
        val fullName = "$prefix$sanitized"
        val manager = SmartListManagerProvider.getInstance()
        val existing = manager.getAll()
        if (!existing.contains(fullName)) {
            manager.save(fullName, "custom", emptyList())

            // Auto-add this list's prefix to DataStore if missing
            val ds = SettingsDataStore.getInstance(context)
            val allPrefixes = ds.hegemonListPrefixes.first().toMutableSet()
            if (prefix !in allPrefixes) {
                allPrefixes.add(prefix)
                ds.setHegemonListPrefixes(allPrefixes)
                AppLogger.d("SettingsScreen", "Auto-added prefix '$prefix' to DataStore")
            }

            // Refresh
            val currentPrefixes = ds.hegemonListPrefixes.first()
            val names = manager.getAll().filter { name -> currentPrefixes.any { name.startsWith(it) } }
            customLists.value = names.map { fullList ->
                val matchedPrefix = currentPrefixes.firstOrNull { fullList.startsWith(it) }
                // Only the first matching prefix is stripped; "custom_movie_night" yields
                // "movie_night" before display formatting.
                val rawName = if (matchedPrefix != null) fullList.removePrefix(matchedPrefix) else fullList
                fullList to toDisplayName(rawName)
            }
            AppLogger.d("SettingsScreen", " Created list: $fullName")
        } else {
            AppLogger.d("SettingsScreen", " List already exists: $fullName")
        }
        // Reached whether or not the list was new; an exception skips this and leaves the dialog
        // open.
        showCreateDialog.value = false
        newListName.value = ""
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.e("SettingsScreen", " Failed to create list: ${e.message}")
    }
}
