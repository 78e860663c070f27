/*
 * Applies an icon style selection in three steps. It drops style ids that the catalog no longer
 * offers, then publishes the filtered selection and the per-style card-mode and title maps to
 * AppImageUi. The catalog and store reads run on the IO dispatcher. Icons reload only when the
 * filtered selection differs from the view model's stored one, which is updated before the reload
 * is requested.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.iconstyle.BuiltInIconStyles
import com.talvinex.hegemonlauncher.iconstyle.IconStyleCatalog
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class AppsViewModelSelectionCollector(private val viewModel: AppsViewModel) : FlowCollector<IconStyleSelection> {
    override suspend fun emit(selection: IconStyleSelection) {
        val filteredSelection = withContext(AppDispatchers.getIO(), {
            val entries = IconStyleCatalog.buildEntries(viewModel.getApplication())
            selection.filterAvailable(entries.map { it.id }.toSet())
        })
        // This is set before the maps are built, so AppImageUi briefly holds the new selection
        // with the previous card modes and titles.
        AppImageUi.selection = filteredSelection
        
        val cardModes = withContext(AppDispatchers.getIO(), {
            val store = IconStyleCatalog.loadStore(viewModel.getApplication())
            buildMap {
                // Built-in styles go in first, so a stored style with the same id overwrites its
                // entry.
                BuiltInIconStyles.styles.forEach { (key, style) -> put(key, style.cardMode) }
                store.listIds().forEach { id ->
                    store.loadStyle(id)?.let { put(id, it.cardMode) }
                }
            }
        })
        AppImageUi.cardModes = cardModes

        val showTitles = withContext(AppDispatchers.getIO(), {
            val store = IconStyleCatalog.loadStore(viewModel.getApplication())
            buildMap {
                BuiltInIconStyles.styles.forEach { (key, style) -> put(key, style.showTitle) }
                store.listIds().forEach { id ->
                    store.loadStyle(id)?.let { put(id, it.showTitle) }
                }
            }
        })
        AppImageUi.showTitles = showTitles

        // Only reload icons when the effective selection changed
        if (filteredSelection != viewModel.styleSelection) {
            viewModel.styleSelection = filteredSelection
            viewModel.reloadIconsForStyle()
        }
    }
}
