/*
 * Turns focus ids into an episode index for a produceState scope.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.ProduceStateScope

import kotlinx.coroutines.flow.FlowCollector

internal class EpisodeIndexCollector(
    private val episodePrefix: String,
    private val scope: ProduceStateScope<Int>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // E.g. with prefix "ep_", "ep_3" gives 3, while null, another prefix or "ep_x" gives -1.
        val idx =
            value
                ?.takeIf { it.startsWith(episodePrefix) }
                ?.removePrefix(episodePrefix)
                ?.toIntOrNull() ?: -1
        // Writes only when the index changes.
        if (scope.value != idx) scope.value = idx
    }
}
