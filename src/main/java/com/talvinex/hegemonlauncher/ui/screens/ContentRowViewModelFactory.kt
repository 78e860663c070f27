/*
 * Builds a ContentRowViewModel from the stored Application and TraktViewModel, so the view model
 * can receive constructor arguments that the default provider cannot pass.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

internal class ContentRowViewModelFactory(
    private val application: Application,
    private val traktViewModel: TraktViewModel
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read: every request gets a ContentRowViewModel, cast to T unchecked.
        return ContentRowViewModel(application, traktViewModel) as T
    }
}
