/*
 * Builds ContentRowViewModel instances with the application and a shared TraktViewModel passed in
 * by the caller.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for ContentRowViewModel.
 */
class ContentRowViewModelFactory(
    private val application: Application,
    private val traktViewModel: TraktViewModel,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a supertype request such as ViewModel; any unrelated class
        // reaches the throw below.
        if (modelClass.isAssignableFrom(ContentRowViewModel::class.java)) {
            return ContentRowViewModel(application, traktViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
