/*
 * Results reported after content-row work: one row loaded (by id), rows registered for focus, all
 * data loaded, or an error message.
 */
package com.talvinex.hegemonlauncher.viewmodel

sealed class ContentRowSideEffect {
    data class RowContentLoaded(val rowId: String) : ContentRowSideEffect()

    object RowsRegisteredToFocusManager : ContentRowSideEffect()

    object AllDataLoaded : ContentRowSideEffect()

    data class Error(val message: String) : ContentRowSideEffect()
}
