/*
 * Turns focus ids into a season index for a produceState scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.ProduceStateScope

import kotlinx.coroutines.flow.FlowCollector

internal class SeasonIndexCollector(
    private val seasonPrefix: String,
    private val scope: ProduceStateScope<Int>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // E.g. with prefix "s_", "s_2" gives 2, while null, another prefix or "s_x" gives -1.
        val idx =
            value
                ?.takeIf { it.startsWith(seasonPrefix) }
                ?.removePrefix(seasonPrefix)
                ?.toIntOrNull() ?: -1
        // Writes only when the index changes.
        if (scope.value != idx) scope.value = idx
    }
}
