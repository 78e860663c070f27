/*
 * Maps each emitted focus ID to a pair: true and the parsed item index when the ID starts with
 * this row's prefix, otherwise false and -1. The pair is stored in the produce-state scope only
 * when it differs from the current value.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.ui.focus.FocusIdParser
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.flow.FlowCollector

internal class RowFocusCollector<T>(
    private val ownItemPrefix: String,
    private val scope: ProduceStateScope<Pair<Boolean, Int>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val focusId = value as String?
        val isOwn = focusId?.startsWith(ownItemPrefix) == true
        val index = if (isOwn) {
            FocusIdParser.parse(requireNotNull(focusId)).itemIndex
        } else {
            -1
        }
        val newState = isOwn to index
        if (scope.value != newState) {
            scope.value = newState
        }
    }
}
