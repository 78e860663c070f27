/*
 * A suspend wrapper that passes a row id on to loadRowContent unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun ContentRowViewModel.loadRowAction(rowId: String) {
    loadRowContent(rowId)
}
