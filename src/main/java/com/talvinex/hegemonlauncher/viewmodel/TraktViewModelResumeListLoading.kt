/*
 * Defers resuming the loading of the list named by listId in the content manager.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class TraktViewModelResumeListLoading(
    private val viewModel: TraktViewModel,
    private val listId: String
) {
    suspend fun invoke(): Unit {
        viewModel.contentManager.resumeListLoading(listId)
    }
}
