/*
 * Builds a SpotlightViewModel from the stored Application whenever a ViewModelProvider asks this
 * factory for a view model.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

@Suppress("UNCHECKED_CAST")
class SpotlightViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // The modelClass and extras are not read, so each call returns a new SpotlightViewModel,
        // cast to T without a check.
        return SpotlightViewModel(application) as T
    }
}
