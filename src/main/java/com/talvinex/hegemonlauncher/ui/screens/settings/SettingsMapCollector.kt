/*
 * Casts each emitted value to a List and passes on whether it is non-empty; a value that is not a
 * List fails the cast.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import kotlinx.coroutines.flow.FlowCollector

class SettingsMapCollector<T>(val thisUnsafeFlow: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        thisUnsafeFlow.emit(!(value as List<*>).isEmpty())
    }
}
