/*
 * Launches a coroutine in viewModelScope that loads one row's content through loadRowAction inside
 * intent.
 */
package com.talvinex.hegemonlauncher.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ContentRowViewModel.getItemsForRow(rowId: String) {
    viewModelScope.launch {
        intent {
            loadRowAction(rowId)
        }
    }
}
