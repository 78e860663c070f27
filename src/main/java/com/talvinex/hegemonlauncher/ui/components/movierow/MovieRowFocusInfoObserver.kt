/*
 * Streams focus changes from the shared focus manager through RowFocusCollector, publishing
 * whether this row holds focus and at which item.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import androidx.compose.runtime.ProduceStateScope

internal suspend fun ProduceStateScope<Pair<Boolean, Int>>.observeRowFocus(ownItemPrefix: String) {
    TVFocusManager.getInstance().currentFocusState.collect(RowFocusCollector(ownItemPrefix, this))
}
