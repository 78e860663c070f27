/*
 * Supplies a ContentRowViewModel built from the given Application and TraktViewModel to a
 * ViewModelProvider.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

class AppSettingsContentRowFactory(
    private val application: Application,
    private val traktViewModel: TraktViewModel,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so every request yields a ContentRowViewModel, and the cast to T is
     * unchecked at this point.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        ContentRowViewModel(application, traktViewModel) as T
}
