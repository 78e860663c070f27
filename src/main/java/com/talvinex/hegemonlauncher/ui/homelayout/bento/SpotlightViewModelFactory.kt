/*
 * Supplies the ViewModel provider with a SpotlightViewModel bound to the stored application.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/** Creates a [SpotlightViewModel] for the given application. */
internal class SpotlightViewModelFactory(private val application: Application) :
    ViewModelProvider.Factory {
    /**
     * Ignores modelClass and extras and builds a new instance on each call; the cast holds only
     * when SpotlightViewModel was requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        SpotlightViewModel(application) as T
}
