/*
 * Supplies ContentRowViewModel instances to the lifecycle library, passing in the stored
 * Application and TraktViewModel.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class HomeScreenSettingsFactory(
    private val application: Application,
    private val traktViewModel: TraktViewModel
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Ignores modelClass and extras; the cast is unchecked, so this factory suits only
        // requests for ContentRowViewModel.
        return ContentRowViewModel(application, traktViewModel) as T
    }
}
