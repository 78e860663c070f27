/*
 * Keeps a SIMKL row's source id and title derived from its content type, list and network
 * selections, and writes each state only when the built value differs from the current one.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentSource

internal fun syncSimklKeyAndTitle(
    source: MutableState<ContentSource>,
    simklContentType: MutableState<String>,
    simklListId: MutableState<String>,
    simklNetworkId: MutableState<String>,
    sourceId: MutableState<String>,
    title: MutableState<String>,
) {
    // Rows from other sources keep their own id and title.
    if (source.value != ContentSource.SIMKL) return

    val newKey = buildSimklKey(simklContentType.value, simklListId.value, simklNetworkId.value)
    if (sourceId.value != newKey) {
        sourceId.value = newKey
    }

    val generatedTitle = buildSimklLabel(simklContentType.value, simklListId.value, simklNetworkId.value)
    // For SIMKL rows, any title typed by the user is replaced by the generated label.
    if (title.value != generatedTitle) {
        title.value = generatedTitle
    }
}
