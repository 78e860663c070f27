/*
 * Defers a page request for one list, passing the scroll index first and the list id second to the
 * content manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelRequestVisiblePage(
    private val viewModel: TraktViewModel,
    private val listId: String,
    private val scrollIndex: Int
) {
    suspend fun invoke(): Unit {
        viewModel.contentManager.requestVisiblePage(scrollIndex, listId)
    }
}
