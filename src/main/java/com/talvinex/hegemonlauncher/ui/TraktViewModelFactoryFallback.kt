/*
 * A ViewModel factory whose create call always throws IllegalStateException, with the message of
 * the exception it was built with.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TraktViewModelFactoryFallback(private val exception: Exception) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw IllegalStateException("TraktViewModelFactory not available: ${exception.message}")
    }
}
