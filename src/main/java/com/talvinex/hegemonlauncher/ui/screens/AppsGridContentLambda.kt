/*
 * Fills a lazy grid with one item per app in list order. Keys come from AppsKeyOrDisposeLambda in
 * mode 0, which maps each index to the app's package name. Each item's content is built by an item
 * lambda that gets the same screen state plus the item's index.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import com.talvinex.hegemonlauncher.model.AppInfo

internal class AppsGridContentLambda(
    private val apps: List<AppInfo>,
    private val columns: Int,
    private val viewModel: com.talvinex.hegemonlauncher.viewmodel.AppsViewModel,
    private val query: String,
    private val selectedIndex: State<Int>,
    private val focusedId: State<String?>,
    private val menuApp: MutableState<AppInfo?>,
    private val onAppClick: () -> Unit,
    private val lastDpadTime: MutableState<Long>,
    private val dpadKeyStreak: MutableState<Int>
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Lazy grid keys must be unique, so each package name should appear at most once in apps.
        // The index passed on is the position in apps.
        grid.items(apps.size, key = AppsKeyOrDisposeLambda(apps, 0)) { globalIndex ->
            // The item content lives in the compiled AppsScreen item lambda
            `AppsScreenKt$AppsScreen$23$1$1$1$1$2`(
                apps, columns, viewModel, query, selectedIndex, focusedId, menuApp, onAppClick,
                lastDpadTime, dpadKeyStreak
            ).invoke(this, globalIndex, currentComposer, 0)
        }
    }
}
