/*
 * Takes a thrown error and returns without any action.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal class AppsViewModelCatchHandler(private val viewModel: AppsViewModel) {
    suspend fun handle(error: Throwable) {
    }
}
