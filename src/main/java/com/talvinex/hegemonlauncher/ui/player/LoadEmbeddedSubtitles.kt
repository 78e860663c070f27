/*
 * Puts the given embedded subtitles, wrapped as SubtitleSource.Embedded, at the front of the
 * available subtitle list, with the existing entries kept after them.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.EmbeddedSubtitle
import com.talvinex.hegemonlauncher.util.SubtitleSource

internal fun loadEmbeddedSubtitles(
    embeddedSubs: List<EmbeddedSubtitle>,
    availableSubtitles: MutableState<List<SubtitleSource>>
) {
    val embeddedSources = embeddedSubs.map { SubtitleSource.Embedded(it) }
    availableSubtitles.value = embeddedSources + availableSubtitles.value
}
