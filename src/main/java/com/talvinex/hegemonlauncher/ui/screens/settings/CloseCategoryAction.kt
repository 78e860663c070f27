/*
 * Wraps closeCategory in a () -> Unit object that holds the open-category, selection and preview
 * state plus a coroutine scope, so the call can be passed as a plain callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Closes the open settings category. */
internal class CloseCategoryAction(
    private val openCategory: MutableState<Int?>,
    private val selectedMenuIndex: MutableState<Int>,
    private val previewCategory: MutableState<Int>,
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        closeCategory(openCategory, selectedMenuIndex, previewCategory, coroutineScope)
    }

}
